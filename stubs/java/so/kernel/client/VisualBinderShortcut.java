/* Stand-in for the host framework's desktop entry of a binder shortcut (so.kernel.client); not the real product code. */
package so.kernel.client;

import javax.swing.JMenu;

import so.kernel.core.BinderShortcut;

/** A desktop menu of one binder shortcut; its items start the binder's operations. */
public class VisualBinderShortcut extends JMenu {
	private final BinderShortcut shortcut;

	public VisualBinderShortcut(BinderShortcut shortcut, String title) {
		super(title);
		this.shortcut = shortcut;
	}

	public BinderShortcut getBinderShortcut() {
		return shortcut;
	}
}

/* Stand-in for the host framework's binder shortcut (so.kernel.core); not the real product code. */
package so.kernel.core;

public class BinderShortcut {
	private final String binderName;
	private final int shortcutId;

	public BinderShortcut(String binderName, int shortcutId) {
		this.binderName = binderName;
		this.shortcutId = shortcutId;
	}

	public String getBinderName() {
		return binderName;
	}

	public int getShortcutId() {
		return shortcutId;
	}
}

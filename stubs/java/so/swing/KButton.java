/* Stand-in for the host desktop framework's button (so.swing); not the real product code. */
package so.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;

/**
 * A button; built without a listener it is its own listener, so a subclass reacts by overriding actionPerformed.
 * The label doubles as the name of an icon "img/&lt;label&gt;.gif" when one exists.
 */
public class KButton extends JButton implements ActionListener {
	private static final long serialVersionUID = 1L;

	public KButton(String label) {
		this(label, null);
		addActionListener(this);
	}

	public KButton(String label, ActionListener l) {
		super(label);
		setActionCommand(label);
		if (IconResourcer.getIcon("img/" + label + ".gif") != null) {
			setIcon(IconResourcer.getIcon("img/" + label + ".gif"));
			setText(null);
			setToolTipText(label);
		}
		if (l != null) addActionListener(l);
	}

	/** Takes the focus, so the field being edited commits its value before the click is handled. */
	public void actionPerformed(ActionEvent e) { requestFocusInWindow(); }
}

/* Stand-in for the host desktop framework's end-of-transaction dialog (so.kernel.client); not the real product
   code. */
package so.kernel.client;

import java.awt.Component;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import so.swing.KOptionPane;

/**
 * Tells the user a transaction ended. Type 1 only informs (OK); other types also offer to close the document:
 * getOption() is then 1 for "Close" and 0 for "Continue". Headless, it is printed and answered like KOptionPane.
 */
public class KEndOfTransactionDialog {
	public static final int CONTINUE = 0, CLOSE = 1;
	private final Component parent;
	private final String message;
	private final int type;
	private final JLabel info;
	private int option = -1;

	public KEndOfTransactionDialog(Component parent, String message, int type) { this(parent, message, type, null); }

	public KEndOfTransactionDialog(Component parent, String message, int type, JLabel info) {
		this.parent = parent;
		this.message = message;
		this.type = type;
		this.info = info;
	}

	public void show() {
		String title = "End of transaction";
		if (KOptionPane.recordHeadless(title, info == null || info.getText() == null ? message : message + " " + info.getText())) {
			option = KOptionPane.headlessAnswer();
			return;
		}
		String[] opts = type == 1 ? new String[] { "OK" } : new String[] { "Continue", "Close" };
		Object msg = info == null ? message : new Object[] { message, info };
		option = JOptionPane.showOptionDialog(parent, msg, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, opts, opts[0]);
	}

	/** The chosen option (-1 before show or when the dialog was closed). */
	public int getOption() { return option; }
}

/* Stand-in for the platform's end-of-transaction dialog helper (un.kernel.client); not the real product code. */
package un.kernel.client;

import java.awt.Component;
import javax.swing.JLabel;
import so.kernel.client.KEndOfTransactionDialog;

public class KEndOfTransactionDialogDisplayer {
	public static KEndOfTransactionDialog createKEndOfTransactionDialog(Component parent, String message, int type, JLabel info) {
		return new KEndOfTransactionDialog(parent, message, type, info);
	}

	/** Shows the dialog and returns the option chosen. */
	public static int showKEndOfTransaction(KEndOfTransactionDialog dlg) {
		dlg.show();
		return dlg.getOption();
	}
}

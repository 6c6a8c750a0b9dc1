package un.asyman.Bol.client.rules;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

/**
 * Asks, as Gen R_DeleteConfirmation does, before the final actions a subclass names run on the selected
 * waybill; any answer but OK cancels the action.
 */
abstract class OpConfirmation extends Rule {
	private DataSet doc;

	/** doc: the waybill asked about; null for the document the final action was requested on. */
	OpConfirmation(DataSet doc) {
		this.doc = doc;
	}

	/** The question for that operation id (a message key with {0} for the waybill), or null. */
	protected abstract String question(int op);

	protected void apply(KernelEvent e) {
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
		String msg = question(ev.getOperation().getID());
		DataSet doc = this.doc;
		// A rule made without a waybill asks about the one selected in the finder.
		if (doc == null)
			doc = ev.getFinderSelectedDocument();
		if (msg == null || doc == null)
			return;
		String data = doc.ds("IDE").de("REF").getString("").trim() + " (" + doc.ds("IDE").ds("CUO").de("COD").getString("").trim()
				+ ", " + doc.ds("IDE").de("VOY").getString("").trim() + ")";
		int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), MessageFormat.format(lng(msg), data),
				lng("Confirmation"), 2, 3, null);
		if (answer != 0)
			ev.consume();
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

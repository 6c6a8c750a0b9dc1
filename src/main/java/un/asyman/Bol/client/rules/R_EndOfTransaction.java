/*
 * Runs when an operation is done. It shows a dialog with the operation's human name, the waybill
 * reference, the manifest office and voyage, and a label holding BOL.STA. When the user picks
 * Close, it fires a DoCloseEvent on the document.
 */
package un.asyman.Bol.client.rules;

import java.text.MessageFormat;

import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;

import un.asyman.Bol.client.VD_Bol;
import un.kernel.client.KEndOfTransactionDialogDisplayer;

/**
 * As amend R_EndOfTransaction: the end-of-transaction dialog names the operation, the waybill and its
 * manifest, and the waybill closes when the user chooses to.
 */
public class R_EndOfTransaction extends Rule {
	private VD_Bol vd;

	public R_EndOfTransaction(VD_Bol vd) {
		this.vd = vd;
	}

	protected void apply(KernelEvent e) {
		// The cast assumes that only an OperationDoneEvent reaches this rule; any other event type
		// would throw ClassCastException.
		OperationDoneEvent ev = (OperationDoneEvent) e;
		// The fields come from the view's document, not from the event.
		Document doc = vd.getDocument();
		DataSet ide = doc.ds("IDE");
		// Blank fields print as empty text through getString(""); for example, a blank voyage
		// leaves only the office after "Manifest:".
		String msg = MessageFormat.format(lng("{0} is done!"), ev.getFinalAction().getHumanName()) + "\n\n"
				+ MessageFormat.format(lng("Waybill: {0}"), ide.de("REF").getString("")) + "\n"
				+ MessageFormat.format(lng("Manifest: {0} {1}"), ide.ds("CUO").de("COD").getString(""), ide.de("VOY").getString(""));
		KEndOfTransactionDialog dlg = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(DesktopMain.sharedInstance(),
				msg, 3, new JLabel(doc.ds("BOL").de("STA").getString("")));
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		// Option 1 is "Close"; "Continue" leaves the waybill open.
		if (dlg.getOption() == 1)
			doc.fire(new DoCloseEvent(doc));
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

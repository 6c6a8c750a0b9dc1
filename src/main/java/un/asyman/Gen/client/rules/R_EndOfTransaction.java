/*
 * Closes a transaction on the manifest. The YEA and NBR values from the REG segment of the
 * server's data set are first copied into GEN.REG, so the label shows the registration the server
 * gave. An end-of-transaction dialog is then built whose title comes from the final action's human
 * name and whose content is an office/manifest label. A DoCloseEvent is fired only when the user
 * picks option 1.
 */
package un.asyman.Gen.client.rules;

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

import un.asyman.Gen.client.VD_Gen;
import un.kernel.client.KEndOfTransactionDialogDisplayer;

/**
 * Ends the transaction on the manifest: keeps the registration the server gave, shows the
 * end-of-transaction dialog and closes the manifest when the user chooses to.
 */
public class R_EndOfTransaction extends Rule {

	private VD_Gen vd;

	public R_EndOfTransaction(VD_Gen vd) {
		this.vd = vd;
	}

	public void apply(KernelEvent e) {
		OperationDoneEvent ev = (OperationDoneEvent) e;
		// The document is taken from the visual document when the rule runs, not when it is built.
		Document doc = vd.getDocument();
		// the registration the server gave the manifest
		DataSet reg = ev.getServerEvent().getDataSet() == null ? null : ev.getServerEvent().getDataSet().ds("REG");
		// The copy happens only when the server set has REG with a non-null YEA; NBR is copied
		// along without its own null check. Otherwise the label shows the document's existing
		// registration, which may be empty.
		if (reg != null && reg.de("YEA") != null && reg.de("YEA").getContent() != null) {
			doc.ds("GEN").ds("REG").de("YEA").tryToSetContent(reg.de("YEA").getContent());
			doc.ds("GEN").ds("REG").de("NBR").tryToSetContent(reg.de("NBR").getContent());
		}
		// The label text is padded with two spaces on each side.
		JLabel labelInfo = new JLabel("  " + MessageFormat.format(lng("OFFICE {0}, MANIFEST {1}/{2}"),
				doc.ds("IDE").ds("CUO").de("COD").getString(""),
				doc.ds("GEN").ds("REG").de("YEA").getString(""),
				doc.ds("GEN").ds("REG").de("NBR").getString("")) + "  ");
		KEndOfTransactionDialog dlg = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(DesktopMain.sharedInstance(),
				MessageFormat.format(lng("{0} is done!"), ev.getFinalAction().getHumanName()), 3, labelInfo);
		// The option is read only after showKEndOfTransaction returns.
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		// option 1: close the manifest
		if (dlg.getOption() == 1)
			doc.fire(new DoCloseEvent(doc));
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

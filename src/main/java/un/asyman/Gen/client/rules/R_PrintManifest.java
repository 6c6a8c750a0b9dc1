/*
 * Prints the manifest. The office code, voyage and departure date must all be filled, or a warning
 * is shown and the server is not called. Otherwise a print dialog is started and the three keys
 * are sent with server event 2026. The dialog is ended once the server returns. The PDF bytes from
 * the result are passed to showZippedPDFPrint, or an error dialog is shown.
 */
package un.asyman.Gen.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asyman.Gen.D_Gen;
import un.kernel.util.JasperPrintingToolClient;

/**
 * Prints the manifest: the server makes the PDF of the manifest named by office, voyage and
 * departure date, shown by the print tool.
 */
public class R_PrintManifest extends Rule {

	private D_Gen doc;

	public R_PrintManifest(D_Gen doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent event) {
		// A blank office code or voyage (after trimming) or a null date stops printing before any
		// dialog or server call.
		if (doc.ds("IDE").ds("CUO").de("COD").getString("").trim().equals("")
				|| doc.ds("IDE").de("VOY").getString("").trim().equals("")
				|| doc.ds("IDE").de("DAT").getContent() == null) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
					lng("Please fill the manifest customs office code, voyage number and departure date"), lng("Warning"), 1);
			return;
		}
		// The returned pid identifies the started dialog, so the same value must be passed to
		// endPrintDialog below.
		final int pid = JasperPrintingToolClient.startPrintDialog();
		DataSet source = new DataSet();
		// The contents are copied as they stand, so DAT keeps its stored object type.
		source.seg("IDE").add("VOY").tryToSetContent(doc.ds("IDE").de("VOY").getContent());
		source.ds("IDE").add("DAT").tryToSetContent(doc.ds("IDE").de("DAT").getContent());
		source.ds("IDE").seg("CUO").add("COD").tryToSetContent(doc.ds("IDE").ds("CUO").de("COD").getContent());
		// server event making the PDF, as for the assessment print
		TransactionEvent te = doc.applyMiddleEvent(2026, source);
		// pdf stays null when there is an exception, no result, or no PDF field.
		byte[] pdf = null;
		if (te.getException() == null && te.getResult() != null && te.getResult().de("PDF") != null)
			pdf = (byte[]) te.getResult().de("PDF").getContent();
		// The print dialog is ended on both the success path and the error path, before the result
		// is shown.
		JasperPrintingToolClient.endPrintDialog(pid);
		// On failure the exception's message is preferred over the generic report error text.
		if (pdf != null)
			JasperPrintingToolClient.showZippedPDFPrint(pdf);
		else
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
					te.getException() != null ? te.getException().getMessage() : lng("ERROR on creating the report"),
					lng("ERROR on creating the report"), 0);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

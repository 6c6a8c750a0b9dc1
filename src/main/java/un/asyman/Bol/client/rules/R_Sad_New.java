/*
 * Fills a fresh printing document with the manifest keys, the waybill reference as SIN_BOL, and
 * SSAD. It then runs Print (700) on the server and opens the returned PDF; any failure becomes an
 * error dialog.
 */
package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asyman.printing.D_Printing;
import un.kernel.util.JasperPrintingToolClient;

/**
 * A new simplified declaration of the waybill on screen: the server's print of this one waybill with its
 * simplified declaration asked (the printing binder's Print, 700) is shown.
 */
public class R_Sad_New extends Rule {
	protected void apply(KernelEvent e) {
		DataSet ide = e.getData().getDocument().ds("IDE");
		D_Printing print = new D_Printing();
		print.ds("CUO").de("COD").tryToSetContent(ide.ds("CUO").de("COD").getContent());
		print.de("VOY").tryToSetContent(ide.de("VOY").getContent());
		print.de("DAT").tryToSetContent(ide.de("DAT").getContent());
		print.de("SIN_BOL").tryToSetContent(ide.de("REF").getContent());
		print.de("SSAD").tryToSetContent(Boolean.TRUE);
		try {
			// The call returns the server's result directly, and its PDF field is taken as the
			// bytes of a zipped PDF for JasperPrintingToolClient.
			DataSet res = ConnectionToServer.getConnection().finalAction(print, new Operation(700, "Print", "Print", lng("Print"))).getDataSet();
			JasperPrintingToolClient.showZippedPDFPrint((byte[]) res.de("PDF").getContent());
		} catch (Exception x) {
			// String.valueOf turns a null exception message into "null" before it is looked up as
			// a text key.
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng(String.valueOf(x.getMessage())), lng("Error"), 0);
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

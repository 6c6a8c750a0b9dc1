/*
 * Runs on the end of the coloader validation; the event is cast to OperationDoneEvent. The message
 * is built from the localized final action name, the office code, the registration year and
 * number, and the count in BOL.TOT.NBR of the server's data set. The message is shown in an
 * information dialog, and a DoCloseEvent for the manifest is fired once that call returns.
 */
package un.asyman.Gen.client.rules;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.swing.KOptionPane;

import un.asyman.Gen.C_Gen;
import un.asyman.Gen.D_Gen;

/**
 * Ends the coloader validation: tells how many waybills of the manifest the server validated and
 * closes the manifest.
 */
public class R_EndOfColoaderValidation extends Rule implements C_Gen {

	private D_Gen doc;

	public R_EndOfColoaderValidation(D_Gen doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		OperationDoneEvent ev = (OperationDoneEvent) e;
		// Placeholders: {0} is the action name passed through lng, {1} the office code, {2}/{3}
		// the registration year and number, and {4} the validated count.
		String message = MessageFormat.format(lng("{0} is done : OFFICE {1}, MANIFEST {2}/{3}, {4} waybill(s) validated"),
				lng(ev.getFinalAction().getName()),
				doc.ds("IDE").ds("CUO").de("COD").getString(""),
				doc.ds("GEN").ds("REG").de("YEA").getString(""),
				doc.ds("GEN").ds("REG").de("NBR").getString(""),
				ev.getServerEvent().getDataSet().ds("BOL").ds("TOT").de("NBR").getContentInteger());
		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message, lng("Information"), 1);
		doc.fire(new DoCloseEvent(doc));
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

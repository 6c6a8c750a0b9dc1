/*
 * Shows in a dialog the packages and weight written off the waybill, next to the remaining values
 * held in OPE.PKA and OPE.WGA.
 */
package un.asyman.Bol.client.rules;

import java.math.BigDecimal;
import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

/**
 * Shows what of the waybill is written off: the declared packages and weight less the remaining ones.
 */
public class R_Load_HisWriteOff extends Rule {
	protected void apply(KernelEvent e) {
		DataSet bol = e.getData().getDocument().ds("BOL");
		DataSet ope = bol.ds("OPE");
		String msg;
		// Example: 100 packages and 12.5 kg declared, with 40 packages and 2.3 kg remaining, show
		// 60 packages and 10.2 kg written off. BigDecimal.valueOf keeps 12.5 minus 2.3 at exactly
		// 10.2.
		if (ope.de("PKA").getContent() == null && ope.de("WGA").getContent() == null)
			msg = lng("Nothing is written off this waybill");
		else
			msg = MessageFormat.format(lng("Written off: {0} packages, {1} kg; remaining: {2} packages, {3} kg"),
					bol.ds("PCK").de("NBR").getInt(0) - ope.de("PKA").getInt(0),
					BigDecimal.valueOf(bol.de("GRS").getDouble(0)).subtract(BigDecimal.valueOf(ope.de("WGA").getDouble(0))),
					ope.de("PKA").getInt(0), BigDecimal.valueOf(ope.de("WGA").getDouble(0)));
		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), msg, lng("Write-off history"), 1);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

/*
 * After confirmation, empties the onward declaration fields through R_ManageSADExForm.clearOnward,
 * the same eight fields that are cleared when the nature is neither 24 nor 28.
 */
package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asyman.Bol.client.VD_Bol;

/**
 * Deletes the onward declaration data of the waybill after confirmation.
 */
public class R_Sad_Del extends Rule {
	private VD_Bol vd;

	public R_Sad_Del(VD_Bol vd) {
		this.vd = vd;
	}

	protected void apply(KernelEvent e) {
		// Only an answer of 0 clears anything; any other answer leaves the data as it is.
		if (KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Please confirm the delete!"), "", 2, -1) == 0)
			R_ManageSADExForm.clearOnward(vd.getDocument().ds("BOL").ds("OPE").ds("ONW"));
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

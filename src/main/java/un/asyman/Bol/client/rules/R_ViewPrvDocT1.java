/*
 * Shows the master waybill's transit reference in an information dialog. Lookups.master gives the
 * master's data set, and a null return is treated as "no master". The reference is read from
 * BOL.OPE.ONW.TRS.REF. One of three messages is chosen: no master, a blank reference, or the PRV
 * value with the reference.
 */
package un.asyman.Bol.client.rules;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asyman.Bol.D_Bol;
import un.asyman.Bol.client.VD_Bol;

/**
 * Shows the T1 (transit document) reference of the master waybill (1127).
 */
public class R_ViewPrvDocT1 extends Rule {
	private D_Bol doc;

	public R_ViewPrvDocT1(VD_Bol vd, D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		DataSet master = Lookups.master(doc);
		// PRV is read here only so it can be shown in the messages; an empty field gives an empty
		// string.
		String prv = doc.ds("BOL").de("PRV").getString("").trim();
		String msg;
		// The null check must come first, because the next branch reads a field of master.
		if (master == null)
			msg = lng("Master waybill does not exist");
		else if (Lookups.blank(master.findDataField("BOL.OPE.ONW.TRS.REF")))
			msg = MessageFormat.format(lng("No T1 document for master waybill {0}"), prv);
		else
			msg = MessageFormat.format(lng("T1 of master waybill {0}: {1}"), prv, master.findDataField("BOL.OPE.ONW.TRS.REF").getString(""));
		// The same dialog call shows each of the three messages under the "Information" title.
		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), msg, lng("Information"), 1);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

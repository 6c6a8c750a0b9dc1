package un.asyman.Bol.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyman.Bol.client.VD_Bol;

/**
 * The onward (transit 24, transhipment 28) declaration data follows the waybill nature: for any other
 * nature it is cleared.
 */
public class R_ManageSADExForm extends Rule {
	private VD_Bol vd;

	public R_ManageSADExForm(VD_Bol vd) {
		this.vd = vd;
	}

	protected void apply(KernelEvent e) {
		String nat = vd.getDocument().ds("BOL").de("NAT").getString("").trim();
		if (!"24".equals(nat) && !"28".equals(nat))
			clearOnward(vd.getDocument().ds("BOL").ds("OPE").ds("ONW"));
	}

	static void clearOnward(DataSet onw) {
		for (String p : new String[] { "TRS.COD", "TRS.NAM", "TRS.REF", "TSH.LOC.COD", "TSH.LOC.NAM", "TSH.DIS", "CAR.COD", "CAR.NAM" })
			onw.findDataField(p).tryToSetContent(null);
	}
}

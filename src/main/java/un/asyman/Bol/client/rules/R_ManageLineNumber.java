package un.asyman.Bol.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyman.Bol.D_Bol;

/**
 * With manual numbering a house waybill takes the line of its master waybill (1127) and the next sub line
 * after the master's degrouped waybills; without a master the sub line is cleared.
 */
public class R_ManageLineNumber extends Rule {
	private D_Bol doc;

	public R_ManageLineNumber(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		DataSet bol = doc.ds("BOL");
		if (Lookups.blank(bol.de("PRV"))) {
			bol.de("SLI").tryToSetContent(null);
			return;
		}
		DataSet master = Lookups.master(doc);
		if (master == null)
			return;
		bol.de("LIN").tryToSetContent(master.ds("BOL").de("LIN").getContent());
		bol.de("SLI").tryToSetContent(master.ds("BOL").de("SUB").getInt(0) + 1);
	}
}

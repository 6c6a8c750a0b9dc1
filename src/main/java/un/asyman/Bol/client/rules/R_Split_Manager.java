package un.asyman.Bol.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyman.Bol.client.VD_Bol;

/**
 * Split of the waybill: 2629 starts it, the remaining packages and weight being all that is declared,
 * and shows them; 2630 drops the remaining values.
 */
public class R_Split_Manager extends Rule {
	private VD_Bol vd;

	public R_Split_Manager(VD_Bol vd) {
		this.vd = vd;
	}

	protected void apply(KernelEvent e) {
		DataSet bol = vd.getDocument().ds("BOL");
		boolean start = e.getID() == 2629;
		bol.ds("OPE").de("PKA").tryToSetContent(start ? bol.ds("PCK").de("NBR").getContent() : null);
		bol.ds("OPE").de("WGA").tryToSetContent(start ? bol.de("GRS").getContent() : null);
		if (start)
			vd.getWaybillPage().showRemainingField(true);
	}
}

package un.asyman.Bol.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyman.Bol.client.VD_Bol;

/**
 * While a waybill is split, a form coming to the front shows the remaining packages and weight when
 * they are known, else the pointer to the split.
 */
public class R_ManageSplitVisualEvent extends Rule {
	private VD_Bol vd;

	public R_ManageSplitVisualEvent(VD_Bol vd) {
		this.vd = vd;
	}

	protected void apply(KernelEvent e) {
		if (!"Split BL".equals(vd.getDocument().getOperationClassName()))
			return;
		DataSet ope = vd.getDocument().ds("BOL").ds("OPE");
		vd.getWaybillPage().showRemainingField(ope.de("PKA").getContent() != null || ope.de("WGA").getContent() != null);
	}
}

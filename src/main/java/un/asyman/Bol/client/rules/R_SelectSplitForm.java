package un.asyman.Bol.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyman.Bol.client.VD_Bol;

/**
 * A waybill opened to be split opens on the waybill form, where its remaining values are.
 */
public class R_SelectSplitForm extends Rule {
	private VD_Bol vd;

	public R_SelectSplitForm(VD_Bol vd) {
		this.vd = vd;
	}

	protected void apply(KernelEvent e) {
		if ("Split BL".equals(vd.getDocument().getOperationClassName()))
			vd.setSelectedForm(vd.getVisualFormAt(0));
	}
}

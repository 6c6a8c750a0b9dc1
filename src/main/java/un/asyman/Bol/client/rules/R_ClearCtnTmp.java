package un.asyman.Bol.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyman.Bol.D_Bol;
import un.asyman.Bol.client.VD_Bol;

/**
 * Right before the waybill is sent the container entry row is emptied, and the entry field and the
 * container table are open again.
 */
public class R_ClearCtnTmp extends Rule {
	private VD_Bol vd;

	public R_ClearCtnTmp(VD_Bol vd) {
		this.vd = vd;
	}

	protected void apply(KernelEvent e) {
		DataSet tmp = vd.getDocument().ds("TMP");
		D_Bol.fillCtn(null, tmp);
		tmp.de("IDT").setEnabled(true);
		vd.getContainerPage().getTable().setEnabled(true);
	}
}

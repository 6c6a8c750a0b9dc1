package un.asyman.Bol.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyman.Bol.client.VD_Bol;

/**
 * The container form is shown unless the waybill type carries no containers (TRD_CTN "N" in UN_TRD_TAB).
 */
public class R_HideShow_Ctn extends Rule {
	private VD_Bol vd;

	public R_HideShow_Ctn(VD_Bol vd) {
		this.vd = vd;
	}

	protected void apply(KernelEvent e) {
		String typ = vd.getDocument().ds("BOL").ds("TYP").de("COD").getString("");
		vd.setFormVisible(vd.getForm("Containers"), !"N".equals(Lookups.ref(vd.getDocument(), "UN_TRD_TAB", typ, "TRD_CTN")));
	}
}

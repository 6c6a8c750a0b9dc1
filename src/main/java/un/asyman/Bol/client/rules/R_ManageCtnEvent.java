package un.asyman.Bol.client.rules;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;

import un.asyman.Bol.client.VD_Bol;

/**
 * After the container list changed (FLG), the number of containers of the waybill follows the list, on
 * the change itself or when a form comes to the front.
 */
public class R_ManageCtnEvent extends Rule {
	private VD_Bol vd;

	public R_ManageCtnEvent(VD_Bol vd) {
		this.vd = vd;
	}

	protected void apply(KernelEvent e) {
		Document doc = vd.getDocument();
		if (!doc.de("FLG").getBoolean(false))
			return;
		doc.ds("BOL").de("CTN").tryToSetContent(((SubDataSet) doc.ds("CTN")).countDocuments());
		doc.de("FLG").tryToSetContent(Boolean.FALSE);
	}
}

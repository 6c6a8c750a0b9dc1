package un.asyman.Bol.client.rules;

import java.util.Enumeration;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.swing.KComboBox;

import un.asyman.Bol.client.VD_Bol;
import un.asyman.Bol.client.VF_BolCtn;
import un.asyman.Bol.client.VP_BolCtn;

/**
 * When the container form comes to the front with an empty master container list, the containers of
 * the master waybill (1127) are listed in it and the list replaces the number field.
 */
public class R_FindCtnList extends Rule {
	private VD_Bol vd;

	public R_FindCtnList(VD_Bol vd) {
		this.vd = vd;
	}

	protected void apply(KernelEvent e) {
		VP_BolCtn vp = vd.getContainerPage();
		KComboBox combo = vp.getFld_CtnIdt2();
		if (!(vd.getSelectedForm() instanceof VF_BolCtn) || combo.getItemCount() > 0)
			return;
		DataSet master = Lookups.master(vd.getDocument());
		if (master == null)
			return;
		for (Enumeration en = ((SubDataSet) master.ds("CTN")).getAllElements(); en.hasMoreElements();) {
			DataSet ctn = (DataSet) ((SubDataSet) ((DataSet) en.nextElement()).ds("normal").ds("CTN")).getAllAt(0);
			combo.insertItemAt(ctn.ds("normal").de("IDT").getContentString(), combo.getItemCount());
		}
		combo.setVisible(combo.getItemCount() > 0);
		vp.getFld_CtnIdt().setVisible(combo.getItemCount() == 0);
	}
}

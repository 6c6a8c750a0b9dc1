package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;
import so.swing.KOptionPane;

import un.asyman.Bol.D_Bol;
import un.asyman.Bol.client.VD_Bol;
import un.asyman.Bol.client.VP_BolCtn;

/**
 * As amend R_DeleteCtn: removes the containers selected in the container table ("Remove", 2625) after
 * confirmation, the last selected first.
 */
public class R_Ctn_Del extends Rule {
	private VD_Bol vd;

	public R_Ctn_Del(VD_Bol vd) {
		this.vd = vd;
	}

	protected void apply(KernelEvent e) {
		if (!(e.getData() instanceof D_Bol))
			return;
		D_Bol doc = (D_Bol) e.getData();
		VP_BolCtn vp = vd.getContainerPage();
		int[] rows = vp.getTable().getSelectedRows();
		if (rows == null || rows.length == 0) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("No container is selected"));
			return;
		}
		if (KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Please confirm the delete!"), "", 2, -1) != 0)
			return;
		SubDataSet ctn = (SubDataSet) doc.ds("CTN");
		for (int i = rows.length - 1; i >= 0; i--)
			ctn.deleteDocument((DocumentInterface) ctn.getAllAt(rows[i]));
		DataSet tmp = doc.ds("TMP");
		// A container loaded for editing may be among the removed ones: the entry row starts again.
		if (!tmp.de("IDT").isEnabled()) {
			D_Bol.fillCtn(null, tmp);
			tmp.de("IDT").setEnabled(true);
			vp.getTable().setEnabled(true);
		}
		doc.de("FLG").tryToSetContent(Boolean.TRUE);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

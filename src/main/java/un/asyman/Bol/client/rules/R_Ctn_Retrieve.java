package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.asyman.Bol.D_Bol;
import un.asyman.Bol.client.VD_Bol;
import un.asyman.Bol.client.VP_BolCtn;

/**
 * As amend R_RetrieveCtn: the container selected in the table ("Update", 2626) goes into the entry row
 * for editing; its number and the table stay closed until R_Ctn_Update (2627) writes it back.
 */
public class R_Ctn_Retrieve extends Rule {
	private VD_Bol vd;

	public R_Ctn_Retrieve(VD_Bol vd) {
		this.vd = vd;
	}

	protected void apply(KernelEvent e) {
		if (!(e.getData() instanceof D_Bol))
			return;
		D_Bol doc = (D_Bol) e.getData();
		VP_BolCtn vp = vd.getContainerPage();
		int row = vp.getTable().getSelectedRow();
		if (row < 0) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("No container is selected"));
			return;
		}
		doc.ds("TMP").clearMessages(KernelEventConstants.IMPOSSIBLE_EVENT);
		D_Bol.fillCtn(D_Bol.container(((SubDataSet) doc.ds("CTN")).getAllAt(row)), doc.ds("TMP"));
		doc.ds("TMP").de("IDT").setEnabled(false);
		vp.getTable().setEnabled(false);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

/*
 * Moves the rows selected in the page's selected table from the TEMP sub-dataset back to SEL, the
 * reverse of R_SelectBL. For each selected row, apply copies the first three table columns and the
 * INSTANCE_ID of the matching TEMP entry into a new SEL line, then deletes those TEMP entries. It
 * acts only when the event data is the agent release document, and it warns when no row is
 * selected.
 */
package un.asyman.agentrelease.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;
import so.swing.KOptionPane;

import un.asyman.agentrelease.C_AgentRelease;
import un.asyman.agentrelease.D_AgentRelease;
import un.asyman.agentrelease.client.VD_AgentRelease;
import un.asyman.agentrelease.client.VP_AgentRelease;

public class R_UnselectBL extends Rule implements C_AgentRelease {

    private VD_AgentRelease vd;

	public R_UnselectBL(VD_AgentRelease vd) {
    	super ();
		this.vd = vd;
	}

	public void apply(KernelEvent e) {
		if(e.getData() instanceof D_AgentRelease) {
			D_AgentRelease doc = ((D_AgentRelease)e.getData());
			VisualForm vf = this.vd.getSelectedForm();
			VP_AgentRelease vp = (VP_AgentRelease) vf.getSelectedPage();
			int selectedRow[] = vp.getSelectedTable().getSelectedRows();
			if (selectedRow.length == 0) {
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), R_UnselectBL.lng("No waybill is selected to remove"));
				return;
			}
			
			// TEMP entries are removed only after all copies are made, and from the last selected
			// row to the first, since getSelectedRows is ascending and deleting a lower position
			// first could move entries still to be deleted.
			SubDataSet current = (SubDataSet) doc.ds("TEMP");
			// Copy the removed waybills back to the available list
			for (int j=0; j < selectedRow.length; j++) {
				String ref = (String) vp.getSelectedTable().getValueAt(selectedRow[j], 0);
				String line = (String) vp.getSelectedTable().getValueAt(selectedRow[j], 1);
				String con = (String) vp.getSelectedTable().getValueAt(selectedRow[j], 2);
				// The row index doubles as the TEMP position, so the selected table must list TEMP
				// in its own order.
				DataSet cur = (DataSet) current.getAllAt(selectedRow[j]);
				String id = cur.de("INSTANCE_ID").getString("").trim();
				KNumberedSubDataSet bl_sds = (KNumberedSubDataSet) doc.ds("SEL");
				// New lines are appended, so returned waybills land at the end of SEL rather than
				// at their earlier place.
				KNumberedSubDocument bl_doc = bl_sds.at(bl_sds.countDocuments() + 1);
				bl_doc.ds("normal").ds("IDE").de("REF").tryToSetContent(ref);
				bl_doc.ds("normal").ds("BOL").de("LIN").tryToSetContent(line);
				bl_doc.ds("normal").ds("BOL").ds("CON").de("NAM").tryToSetContent(con);
				bl_doc.ds("normal").de("INSTANCE_ID").tryToSetContent(id);
			}
			// Remove the copied waybills from the selected list
			for (int index = selectedRow.length - 1; index >= 0; index--)
				current.deleteDocument((DocumentInterface)current.getAllAt(selectedRow[index]));
		}
	}

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }
}

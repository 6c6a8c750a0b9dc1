/*
 * Moves the rows selected in the source table of the current page from the SEL sub-dataset to the
 * TEMP sub-dataset. For each selected row, apply copies the first three table columns and the
 * INSTANCE_ID of the matching SEL entry into a new TEMP line, then deletes those SEL entries. It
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

public class R_SelectBL extends Rule implements C_AgentRelease {

    private VD_AgentRelease vd;

	public R_SelectBL(VD_AgentRelease vd) {
    	super ();
		this.vd = vd;
	}

	public void apply(KernelEvent e) {
		if(e.getData() instanceof D_AgentRelease) {
			D_AgentRelease doc = ((D_AgentRelease)e.getData());
			VisualForm vf = this.vd.getSelectedForm();
			VP_AgentRelease vp = (VP_AgentRelease) vf.getSelectedPage();
			int selectedRow[] = vp.getSourceTable().getSelectedRows();
			if (selectedRow.length == 0) {
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), R_SelectBL.lng("No waybill is selected for agent release"));
				return;
			}

			// SEL entries are deleted only after every copy is made, and from the last selected
			// row to the first, because getSelectedRows lists rows in ascending order and removing
			// a lower one first could shift the positions of the rest.
			SubDataSet current = (SubDataSet) doc.ds("SEL");
			// Copy the selected waybills to the temporary list
			for (int j=0; j < selectedRow.length; j++) {
				String ref = (String) vp.getSourceTable().getValueAt(selectedRow[j], 0);
				String line = (String) vp.getSourceTable().getValueAt(selectedRow[j], 1);
				String con = (String) vp.getSourceTable().getValueAt(selectedRow[j], 2);
				// The table row index is used directly as the getAllAt position, so the table rows
				// and SEL entries must be in the same order.
				DataSet cur = (DataSet) current.getAllAt(selectedRow[j]);
				String id = cur.de("INSTANCE_ID").getString("").trim();
				KNumberedSubDataSet bl_sds = (KNumberedSubDataSet) doc.ds("TEMP");
				KNumberedSubDocument bl_doc = bl_sds.at(bl_sds.countDocuments() + 1);
				bl_doc.ds("normal").ds("IDE").de("REF").tryToSetContent(ref);
				bl_doc.ds("normal").ds("BOL").de("LIN").tryToSetContent(line);
				bl_doc.ds("normal").ds("BOL").ds("CON").de("NAM").tryToSetContent(con);
				bl_doc.ds("normal").de("INSTANCE_ID").tryToSetContent(id);
			}
			// Remove the copied waybills from the source list
			for (int index = selectedRow.length - 1; index >= 0; index--)
				current.deleteDocument((DocumentInterface)current.getAllAt(selectedRow[index]));
		}
	}

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }
}

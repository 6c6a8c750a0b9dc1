package un.asyman.amend.client.rules;

import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.amend.C_Amend;
import un.asyman.amend.D_Amend;
import un.asyman.amend.client.VD_Amend;
import un.asyman.amend.client.VP_AmendActions;
import un.asyman.amend.client.VP_AmendManifestGsg;
import un.asyman.amend.client.VP_AmendVehicle;

/**
 * Shows the chosen action (or sub-line) on the selected amendment page and puts the action's id in
 * the entry row (VAL.ACT) that the table rule adds.
 */
public class R_ShowSelectedAction extends Rule implements C_Amend
{
	private VD_Amend vd;

	/** The entry set is found from the verified field, so only the visual document is kept. */
	public R_ShowSelectedAction(D_Amend doc, VD_Amend vd)
	{
		this.vd = vd;
	}

	protected void apply(KernelEvent e)
	{
		DataSet tmp = e.getDataField().getParent();
		if ("VAL".equals(tmp.getName()))
			tmp = tmp.getParent();
		C_Amend.ACTION action = C_Amend.ACTION.get(tmp.de("ACT").getContent());
		tmp.ds("VAL").de("ACT").tryToSetContent(action == null ? null : Integer.valueOf(action.getActionID()));

		VisualForm form = vd.getSelectedForm();
		AWVisualTemplate page = form == null ? null : form.getVisualPageAt(0);
		if (page instanceof VP_AmendManifestGsg)
			((VP_AmendManifestGsg) page).updateActionFields(false);
		else if (page instanceof VP_AmendActions)
			((VP_AmendActions) page).updateActionFields();
		else if (page instanceof VP_AmendVehicle)
			((VP_AmendVehicle) page).updateActionFields();
	}
}

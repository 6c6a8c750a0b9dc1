package un.asyman.amend.client.rules;

import so.kernel.client.VisualForm;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyman.amend.D_Amend;
import un.asyman.amend.client.VD_Amend;
import un.asyman.amend.client.VF_AddBol;
import un.asyman.amend.client.VF_AddContainer;
import un.asyman.amend.client.VF_AmendContainer;
import un.asyman.amend.client.VF_AmendManifestGsg;
import un.asyman.amend.client.VF_AmendVehicle;
import un.asyman.amend.client.VF_AmendWaybill;
import un.asyman.amend.client.VF_DischargeBol;

/**
 * Shows only the forms matching the selected amendment types.
 */
public class R_ManageViewForms extends Rule
{
    /**
    * Document.
    */
    private D_Amend doc;

    /**
     * VisualDocument.
     */
    private VD_Amend vd;

    /**
     * Is the ctor
     * @param doc is the D_Amend
     * @param vd is the VD_Amend.
     */
    public R_ManageViewForms(D_Amend doc, VD_Amend vd)
    {
        this.doc = doc;
        this.vd = vd;
    }

    /**
     * <p>Decides what to do when the action is performed. This is the method
     * that must be implemented in concrete rules.</p>
     * @param e is the KernelEvent.
     */
    protected void apply(KernelEvent e)
    {
        // Each lookup yields null when the document has no form of that class.
        VisualForm waybillForm = getForm(VF_AmendWaybill.class);
		VisualForm containerForm = getForm(VF_AmendContainer.class);
		VisualForm manifestForm = getForm(VF_AmendManifestGsg.class);
		VisualForm addBolForm = getForm(VF_AddBol.class);
        VisualForm dischargeBolForm = getForm(VF_DischargeBol.class);
	    VisualForm vehicleForm = getForm(VF_AmendVehicle.class);
	    VisualForm addContainerForm = getForm(VF_AddContainer.class);

	    // A form is shown only when its TYP flag is true, and an unset flag hides it. Several
	    // forms can be visible at once.
	    vd.setFormVisible(waybillForm, doc.ds("TYP").de("BOL").getBoolean(false));
	    vd.setFormVisible(containerForm, doc.ds("TYP").de("CTN").getBoolean(false));
	    vd.setFormVisible(manifestForm, doc.ds("TYP").de("GSG").getBoolean(false));
        vd.setFormVisible(addBolForm, doc.ds("TYP").de("ADD").getBoolean(false));
        vd.setFormVisible(dischargeBolForm, doc.ds("TYP").de("DIS").getBoolean(false));
        vd.setFormVisible(vehicleForm, doc.ds("TYP").de("VEH").getBoolean(false));
	    vd.setFormVisible(addContainerForm, doc.ds("TYP").de("ADD_CTN").getBoolean(false));
    }

    /**
     * Returns the first form of the visual document that is an instance of the given class.
     * @param form
     * @return the form, or null if there is none
     */
    private VisualForm getForm(Class<?> form)
    {
        int totalForms = vd.getVisualFormCount();
        // The first form that matches wins. A form whose class extends the requested class also
        // matches, so form order matters in that case.
        for (int i = 0; i < totalForms; i++)
        {
            VisualForm visualFormAt = vd.getVisualFormAt(i);
            if (form.isInstance(visualFormAt))
                return visualFormAt;
        }
        return null;
    }
}

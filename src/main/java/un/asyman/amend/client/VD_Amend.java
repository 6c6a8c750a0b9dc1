/*
 * Builds the visual side of the amendment: the constructor sets the title, and initializeForms
 * adds nine forms in a fixed order. When the document was started with the "New" operation, the
 * respond form is then hidden. VF_Respond is kept in a local variable so it can be hidden after
 * being added.
 */
package un.asyman.amend.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;
import so.kernel.core.AbstractOperation;

import un.adtcommons.client.visual.KVisualDocument;

public class VD_Amend extends KVisualDocument implements Zoomable
{
	private static final long serialVersionUID = 1L;
	
	public VD_Amend()
	{
		super();
		
		super.setTitle(lng("Amend"));
	}
	
	@Override
	public void initializeForms()
	{
		super.addForm(new VF_Request());
		VF_Respond formRespond=new VF_Respond();
		super.addForm(formRespond);
		VF_AmendManifestGsg formManifestGsg=new VF_AmendManifestGsg();
		super.addForm(formManifestGsg);
		super.addForm(new VF_AmendWaybill());
		super.addForm(new VF_AmendContainer());
		super.addForm(new VF_AddBol());
		super.addForm(new VF_DischargeBol());
		super.addForm(new VF_AmendVehicle());
		super.addForm(new VF_AddContainer());
		
		// Forms are added before this check, so VF_Respond still exists for every operation and is
		// only hidden for "New"; a null operation leaves it visible.
		final AbstractOperation op = super.getDocument().getStartedOperation();
		if(op != null && "New".equals(op.getName()))
		{
			super.setFormVisible(formRespond, false);
		}
	}

	private static String lng(String label)
	{
		return IntlObj.createMessage("un.asyman", label);
	}

}

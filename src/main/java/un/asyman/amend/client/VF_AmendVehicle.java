/*
 * Form named Amend Vehicle(s) from the un.asyman message bundle. Its only page is a
 * VP_AmendVehicle, built when the form initializes its pages.
 */
package un.asyman.amend.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Form to amend vehicles.
 */
public class VF_AmendVehicle extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_AmendVehicle()
	{
		super();
		super.setName(lng("Amend Vehicle(s)"));
	}

	@Override
	public void initializePages()
	{
		super.addPage(new VP_AmendVehicle());
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

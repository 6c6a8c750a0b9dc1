/*
 * Form named Discharge Waybill(s) from the un.asyman bundle. Its only page is a VP_BolList over
 * the DIS table, which receives event ids 1133 and 1134.
 */
package un.asyman.amend.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Form to discharge waybills.
 */
public class VF_DischargeBol extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_DischargeBol()
	{
		super();
		super.setName(lng("Discharge Waybill(s)"));
	}

	@Override
	public void initializePages()
	{
		super.addPage(new VP_BolList("DIS", 1133, 1134));
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

/*
 * Form named Add Waybill(s) from the un.asyman bundle. Its only page is a VP_BolList over the ADD
 * table, which receives event ids 1143 and 1142.
 */
package un.asyman.amend.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Form to add waybills to the registered manifest.
 */
public class VF_AddBol extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_AddBol()
	{
		super();
		super.setName(lng("Add Waybill(s)"));
	}

	@Override
	public void initializePages()
	{
		super.addPage(new VP_BolList("ADD", 1143, 1142));
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

/*
 * Form named Amend Waybill(s). Its only page is VP_AmendActions on the BOL set with action type 1,
 * adding with event 1126 and removing with 1127.
 */
package un.asyman.amend.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Form to amend waybills.
 */
public class VF_AmendWaybill extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_AmendWaybill()
	{
		super();
		super.setName(lng("Amend Waybill(s)"));
	}

	@Override
	public void initializePages()
	{
		super.addPage(new VP_AmendActions("BOL", 1, 1126, 1127));
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

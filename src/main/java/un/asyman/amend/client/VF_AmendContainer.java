/*
 * Form named Amend Container(s). Its only page is VP_AmendActions on the CTN set with action type
 * 2, adding with event 1128 and removing with 1129.
 */
package un.asyman.amend.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Form to amend containers.
 */
public class VF_AmendContainer extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_AmendContainer()
	{
		super();
		super.setName(lng("Amend Container(s)"));
	}

	@Override
	public void initializePages()
	{
		super.addPage(new VP_AmendActions("CTN", 2, 1128, 1129));
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

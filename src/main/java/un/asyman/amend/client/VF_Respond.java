/*
 * Form named Response from the un.asyman message bundle. Its only page is a VP_Respond, built when
 * the form initializes its pages.
 */
package un.asyman.amend.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Form of the response to the amendment.
 */
public class VF_Respond extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_Respond()
	{
		super();
		super.setName(lng("Response"));
	}

	@Override
	public void initializePages()
	{
		super.addPage(new VP_Respond());
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

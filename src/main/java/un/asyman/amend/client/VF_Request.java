/*
 * Form named Request from the un.asyman message bundle. Its only page is a VP_Request, built when
 * the form initializes its pages.
 */
package un.asyman.amend.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Form of the amendment request.
 */
public class VF_Request extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_Request()
	{
		super();
		super.setName(lng("Request"));
	}

	@Override
	public void initializePages()
	{
		super.addPage(new VP_Request());
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

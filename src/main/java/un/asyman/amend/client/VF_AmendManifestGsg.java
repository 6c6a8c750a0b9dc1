/*
 * Form named Amend Manifest from the un.asyman message bundle. Its only page is a
 * VP_AmendManifestGsg, built when the form initializes its pages.
 */
package un.asyman.amend.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Form to amend the manifest.
 */
public class VF_AmendManifestGsg extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_AmendManifestGsg()
	{
		super();
		super.setName(lng("Amend Manifest"));
	}

	@Override
	public void initializePages()
	{
		super.addPage(new VP_AmendManifestGsg());
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

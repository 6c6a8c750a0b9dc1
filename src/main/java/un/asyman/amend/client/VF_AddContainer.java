/*
 * A form named "Add Container(s)" through the "un.asyman" message lookup. It holds one page,
 * VP_AddContainer, and answers false to isTabbedPaneAlwaysVisible.
 */
package un.asyman.amend.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Form to add containers.
 */
public class VF_AddContainer extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_AddContainer() 
	{	
		super();
		super.setName(lng("Add Container(s)"));
	}
	
	@Override
	public void initializePages()
	{
		super.addPage(new VP_AddContainer());
	}
	
	@Override
	public boolean isTabbedPaneAlwaysVisible()
	{
		return false;
	}
	
	private static String lng(String label)
	{
		return IntlObj.createMessage("un.asyman", label);
	}
}

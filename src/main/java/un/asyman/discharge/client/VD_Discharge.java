/*
 * Builds the discharge window. Its one form is named Discharge and holds only VP_Discharge. The
 * window title and the form name both come from the un.asyman messages, with the English text as
 * the key.
 */
package un.asyman.discharge.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;

public class VD_Discharge extends KVisualDocument implements Zoomable
{
	private static final long serialVersionUID = 1L;

	public VD_Discharge()
	{
		super();
		super.setTitle(lng("Discharge"));
	}

	/**
	 * One form holding the single discharge page.
	 */
	@Override
	public void initializeForms()
	{
		super.addForm(new VisualForm() {
			private static final long serialVersionUID = 1L;
			{
				setName(lng("Discharge"));
			}

			@Override
			public void initializePages()
			{
				super.addPage(new VP_Discharge());
			}

			// Not forced visible, because the form holds a single page.
			@Override
			public boolean isTabbedPaneAlwaysVisible()
			{
				return false;
			}
		});
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

/*
 * Builds the agent-release window: a visual document titled from the un.asyman message bundle,
 * whose single form holds one VP_AgentRelease page.
 */
package un.asyman.agentrelease.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;

public class VD_AgentRelease extends KVisualDocument implements Zoomable
{
	private static final long serialVersionUID = 1L;

	public VD_AgentRelease()
	{
		super();
		super.setTitle(lng("Agent release"));
	}

	/**
	 * One form holding the single agent-release page.
	 */
	@Override
	public void initializeForms()
	{
		super.addForm(new VisualForm() {
			private static final long serialVersionUID = 1L;
			{
				setName(lng("Agent release"));
			}

			@Override
			public void initializePages()
			{
				super.addPage(new VP_AgentRelease());
			}

			@Override
			public boolean isTabbedPaneAlwaysVisible()
			{
				// With a single page there is nothing to switch between, so the tab strip is
				// hidden.
				return false;
			}
		});
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

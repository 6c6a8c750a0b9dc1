package un.asyman.Gen.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.client.Zoomable;
import so.kernel.core.AbstractOperation;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.adtcommons.client.visual.KVisualDocument;

/**
 * The manifest screen: the general information form and the coloaders form.
 */
public class VD_Gen extends KVisualDocument implements Zoomable
{
	private static final long serialVersionUID = 1L;

	public VD_Gen()
	{
		super();
		super.setTitle(lng("Manifest"));
	}

	/**
	 * The coloader validation has no coloader rules, so its coloaders form is hidden.
	 */
	@Override
	public void initializeForms()
	{
		super.addForm(new VF_Gen(lng("General Information"), new VP_Gen()));
		VF_Gen coloaders = new VF_Gen(lng("Coloaders"), new VP_GenColoaders());
		super.addForm(coloaders);
		AbstractOperation op = super.getDocument().getStartedOperation();
		if (op != null && "COLoader - Validate Waybills".equals(op.getName()))
			super.setFormVisible(coloaders, false);
	}

	/** A form holding one page of the manifest. */
	private static class VF_Gen extends VisualForm
	{
		private static final long serialVersionUID = 1L;
		private transient AWVisualTemplate page;

		VF_Gen(String name, AWVisualTemplate page)
		{
			super();
			super.setName(name);
			this.page = page;
		}

		@Override
		public void initializePages()
		{
			super.addPage(page);
		}

		@Override
		public boolean isTabbedPaneAlwaysVisible()
		{
			return false;
		}
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

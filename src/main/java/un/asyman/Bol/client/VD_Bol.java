/*
 * Builds the waybill window from three forms, in the order waybill, containers, vehicles; the page
 * getters rely on that order and on each form's first page.
 */
package un.asyman.Bol.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.adtcommons.client.visual.KVisualDocument;

/**
 * The waybill's forms: the waybill itself, its containers and its vehicles.
 */
public class VD_Bol extends KVisualDocument implements Zoomable {
	private static final long serialVersionUID = 1L;

	public VD_Bol() {
		super();
		super.setTitle(lng("Waybill"));
	}

	@Override
	public void initializeForms() {
		// getWaybillPage reads form 0, so the waybill form must stay first.
		super.addForm(form(lng("Waybill"), new VP_Bol()));
		super.addForm(new VF_BolCtn());
		super.addForm(form(lng("Vehicles"), new VP_BolVeh()));
	}

	/**
	 * Wraps a single page in a form whose tab bar stays hidden.
	 */
	private static VisualForm form(String name, final AWVisualTemplate page) {
		VisualForm f = new VisualForm() {
			private static final long serialVersionUID = 1L;

			@Override
			public void initializePages() {
				addPage(page);
			}

			@Override
			public boolean isTabbedPaneAlwaysVisible() {
				return false;
			}
		};
		f.setName(name);
		return f;
	}

	/** The page of the waybill form. */
	public VP_Bol getWaybillPage() {
		return (VP_Bol) getVisualFormAt(0).getVisualPageAt(0);
	}

	/** The page of the "Containers" form. */
	public VP_BolCtn getContainerPage() {
		// Relies on VF_BolCtn putting VP_BolCtn at page 0.
		return (VP_BolCtn) getForm("Containers").getVisualPageAt(0);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

/*
 * Holds the VP_BolCtn page as a single-page form with its tab bar hidden.
 */
package un.asyman.Bol.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * The "Containers" form of the waybill; its page 0 is VP_BolCtn.
 */
public class VF_BolCtn extends VisualForm {
	private static final long serialVersionUID = 1L;

	public VF_BolCtn() {
		super();
		super.setName(lng("Containers"));
	}

	@Override
	public void initializePages() {
		// Page 0 must be VP_BolCtn, as VD_Bol.getContainerPage casts it so.
		super.addPage(new VP_BolCtn());
	}

	@Override
	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

/*
 * Builds the transhipment window. The title is set first because its only form, a VF_Ide, takes
 * getTitle() as its name.
 */
package un.asyman.transhipment.client;

import so.i18n.IntlObj;

import un.adtcommons.client.visual.KVisualDocument;
import un.asyman.client.VF_Ide;

public class VD_Transhipment extends KVisualDocument {
	private static final long serialVersionUID = 1L;

	@Override
	public void initializeForms() {
		setTitle(lng("Transhipment"));
		addForm(new VF_Ide(getTitle()));
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

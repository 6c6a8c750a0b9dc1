package un.asyman.Bol.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyman.Bol.D_Bol;

/**
 * Prepares a newly opened waybill on the client: no container change pending, and for a new waybill the
 * office of a user who has only one.
 */
public class R_Init_Document_Client extends Rule {
	private D_Bol doc;

	public R_Init_Document_Client(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		doc.de("FLG").tryToSetContent(Boolean.FALSE);
		Object cuos = doc.ds("USR").ds("PRP").de("CUO").getContent();
		if ("New".equals(doc.getOperationClassName()) && Lookups.blank(doc.ds("IDE").ds("CUO").de("COD"))
				&& cuos instanceof String[] && ((String[]) cuos).length == 1)
			doc.ds("IDE").ds("CUO").de("COD").tryToSetContent(((String[]) cuos)[0].trim());
	}
}

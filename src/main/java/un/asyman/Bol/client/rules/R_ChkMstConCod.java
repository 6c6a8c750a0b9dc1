/*
 * Looks up the TRD_MST value of the waybill type through Lookups.ref and refuses a blank consignee
 * code when that value reads "Y".
 */
package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.asyman.Bol.D_Bol;

/**
 * A master waybill (a type marked TRD_MST in UN_TRD_TAB) names its consignee by code.
 */
public class R_ChkMstConCod extends Rule {
	private D_Bol doc;

	public R_ChkMstConCod(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		DataField con = doc.ds("BOL").ds("CON").de("COD");
		// Cleared first, so a consignee code filled in since the last check drops the earlier
		// error.
		con.clearMessages(KernelEventConstants.DOCUMENT_VERIFY);
		// Writing "Y".equals(...) lets a null lookup result count as "not a master" instead of
		// failing.
		if ("Y".equals(Lookups.ref(doc, "UN_TRD_TAB", doc.ds("BOL").ds("TYP").de("COD").getString(""), "TRD_MST")) && Lookups.blank(con))
			setError(con, lng("The consignee code of a master waybill is mandatory"), KernelEventConstants.DOCUMENT_VERIFY);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

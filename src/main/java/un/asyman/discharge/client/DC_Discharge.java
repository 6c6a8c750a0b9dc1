package un.asyman.discharge.client;

import so.kernel.client.ClientDocument;
import so.kernel.client.Zoomable;
import so.kernel.core.KernelEventConstants;

import un.asyman.discharge.C_Discharge;
import un.asyman.discharge.D_Discharge;
import un.asyman.discharge.client.rules.R_ChkDischargeType;
import un.asyman.discharge.client.rules.R_GetWaybills;
import un.asyman.discharge.client.rules.R_SelectBL;
import un.asyman.discharge.client.rules.R_SelectByBarcode;
import un.asyman.discharge.client.rules.R_SelectByReference;
import un.asyman.discharge.client.rules.R_UnselectBL;

/**
 * Client-side document for the discharge. Every rule uses the visual document, so all are
 * registered once it exists.
 */
public class DC_Discharge extends ClientDocument implements Zoomable, C_Discharge {
	public DC_Discharge() {
	}

	/**
	 * R_ChkDischargeType runs on SEL_TYP's DATA_VERIFY so that the errors it sets without a kind
	 * get that kind too and are cleared when the user fills the field.
	 */
	void initRules(D_Discharge doc, VD_Discharge vd) {
		doc.de("SEL_TYP").addRule(new R_ChkDischargeType(doc, vd), KernelEventConstants.DATA_VERIFY);
		doc.addRule(new R_GetWaybills(doc, vd), GET_WAYBILLS);
		doc.addRule(new R_SelectBL(vd), SELECT_BL);
		doc.addRule(new R_UnselectBL(vd), UNSELECT_BL);
		doc.de("BAR").addRule(new R_SelectByBarcode(doc, vd), KernelEventConstants.DATA_CHANGED);
		doc.de("BOL_REF").addRule(new R_SelectByReference(doc, vd), KernelEventConstants.DATA_CHANGED);
	}
}

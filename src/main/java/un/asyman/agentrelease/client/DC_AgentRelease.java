/*
 * Registers the agent-release rules on a D_AgentRelease document in two calls. The first initRules
 * ties the final-action request, document verification and operation-done events to their rules.
 * The second, which also takes the visual document, binds the page's button event ids from
 * C_AgentRelease and the data-changed events of the BAR and LIN fields to the waybill rules.
 */
package un.asyman.agentrelease.client;

import so.kernel.client.ClientDocument;
import so.kernel.client.Zoomable;
import so.kernel.core.KernelEventConstants;

import un.asyman.agentrelease.C_AgentRelease;
import un.asyman.agentrelease.D_AgentRelease;
import un.asyman.agentrelease.client.rules.R_DocumentVerify;
import un.asyman.agentrelease.client.rules.R_Final_Action;
import un.asyman.agentrelease.client.rules.R_GetWaybills;
import un.asyman.agentrelease.client.rules.R_OperationDone;
import un.asyman.agentrelease.client.rules.R_SelectBL;
import un.asyman.agentrelease.client.rules.R_SelectByBarcode;
import un.asyman.agentrelease.client.rules.R_SelectByLineNumber;
import un.asyman.agentrelease.client.rules.R_UnselectBL;

/**
 * Client-side document for the agent release: the final-action checks and the page's events.
 */
public class DC_AgentRelease extends ClientDocument implements Zoomable, C_AgentRelease {
	public DC_AgentRelease() {
	}

	void initRules(D_AgentRelease doc) {
		doc.addRule(new R_Final_Action(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		doc.addRule(new R_DocumentVerify(doc), KernelEventConstants.DOCUMENT_VERIFY);
		doc.addRule(new R_OperationDone(doc), KernelEventConstants.OPERATION_DONE);
	}

	void initRules(D_AgentRelease doc, VD_AgentRelease vd) {
		doc.addRule(new R_GetWaybills(doc, vd), GET_WAYBILLS);
		doc.addRule(new R_SelectBL(vd), SELECT_BL);
		doc.addRule(new R_UnselectBL(vd), UNSELECT_BL);
		// Scanning a barcode or typing a line number fires DATA_CHANGED on BAR or LIN, so the
		// selection rules run as soon as the value changes, with no button press.
		doc.de("BAR").addRule(new R_SelectByBarcode(doc, vd), KernelEventConstants.DATA_CHANGED);
		doc.de("LIN").addRule(new R_SelectByLineNumber(doc, vd), KernelEventConstants.DATA_CHANGED);
	}
}

package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.asyman.Bol.D_Bol;
import un.kernel.util.R_ApplyAfterUpgrade;

/**
 * As Gen R_ChkBPICuo for the manifest: at the port office BBBBP a waybill's manifest (1125) carries the
 * port BPI voyage id, for documents the upgrade control applies to.
 */
public class R_ChkBPIRequirements extends Rule {
	private D_Bol doc;

	public R_ChkBPIRequirements(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		DataField cuo = doc.ds("IDE").ds("CUO").de("COD");
		// On verification the error gets a kind of its own, so other checks of the office keep theirs.
		int kind = e.getID() == KernelEventConstants.DATA_VERIFY ? e.getID() : KernelEventConstants.DOCUMENT_ALWAYS_VERIFY;
		cuo.clearMessages(kind);
		if (!new R_ApplyAfterUpgrade(doc.ds("GEN").ds("REG").de("DAT").clone()).isApplyControl()
				|| !"BBBBP".equals(cuo.getString("").trim()))
			return;
		DataSet man = Lookups.manifest(doc);
		if (man != null && Lookups.blank(man.ds("IDE").de("BPI")))
			setError(cuo, lng("Port BPI Voyage ID is mandatory."), kind);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

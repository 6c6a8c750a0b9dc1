package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.asyman.Bol.D_Bol;

/**
 * On modification the waybill keeps its identification, and once its manifest is registered also its
 * line and master waybill: a stored value of those fields that was changed is refused.
 */
public class R_ChkModificationPolicies extends Rule {
	private D_Bol doc;

	public R_ChkModificationPolicies(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		if (!Lookups.started(doc, "Modification"))
			return;
		boolean registered = !Lookups.blank(doc.ds("GEN").ds("REG").de("NBR"));
		String[] paths = { "IDE.REF", "IDE.VOY", "IDE.DAT", "IDE.CUO.COD", "BOL.LIN", "BOL.PRV" };
		for (int i = 0; i < paths.length; i++) {
			DataField f = doc.findDataField(paths[i]);
			f.clearMessages(KernelEventConstants.DOCUMENT_VERIFY);
			Object stored = f.getOriginalContent();
			// The first four paths (the IDE keys) are always kept; line and master waybill only once
			// the manifest is registered.
			if ((i < 4 || registered) && stored != null && !stored.equals(f.getContent()))
				setError(f, lng("This value cannot be modified"), KernelEventConstants.DOCUMENT_VERIFY);
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

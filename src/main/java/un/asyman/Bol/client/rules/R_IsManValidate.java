package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.asyman.Bol.D_Bol;

/**
 * A waybill is stored only on a manifest the server knows (1125, or 1132 when adding to a registered
 * manifest); the "Add BL" operations also need that manifest to be registered.
 */
public class R_IsManValidate extends Rule {
	private D_Bol doc;

	public R_IsManValidate(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		DataSet ide = doc.ds("IDE");
		MessageDestination keys = getList(new MessageDestination[] { ide.ds("CUO").de("COD"), ide.de("VOY"), ide.de("DAT") });
		ide.clearMessages(KernelEventConstants.DOCUMENT_VERIFY);
		boolean add = Lookups.started(doc, "Add BL to reg. manifest") || Lookups.started(doc, "Add BL to Validated Degroupage");
		if (!(add || "New".equals(doc.getOperationClassName())) || !Lookups.hasManifestKeys(doc))
			return;
		DataSet man = Lookups.manifest(doc);
		if (man == null)
			setError(keys, lng("Manifest does not exist"), KernelEventConstants.DOCUMENT_VERIFY);
		else if (add && Lookups.blank(man.ds("GEN").ds("REG").de("NBR")))
			setError(keys, lng("Manifest is not registered"), KernelEventConstants.DOCUMENT_VERIFY);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

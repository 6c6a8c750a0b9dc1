/*
 * Refuses a waybill reference already found in the same manifest, but only while creating or
 * adding a waybill.
 */
package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.asyman.Bol.D_Bol;

/**
 * A new waybill's reference is not yet used in its manifest: the waybill is read by office, voyage,
 * date and reference (1127).
 */
public class R_ChkBolRefUnique extends Rule {
	private D_Bol doc;

	public R_ChkBolRefUnique(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		// Other operations, such as a modification, find the waybill itself and are not checked.
		if (!"New".equals(doc.getOperationClassName()) && !Lookups.started(doc, "Add BL to reg. manifest")
				&& !Lookups.started(doc, "Add BL to Validated Degroupage"))
			return;
		DataSet ide = doc.ds("IDE");
		// Lookups.waybill gives null when a manifest key or the reference is blank, so no error is
		// raised then.
		if (Lookups.waybill(doc, ide.de("REF").getString("").trim()) != null) {
			MessageDestination[] keys = { ide.de("REF"), ide.ds("CUO").de("COD"), ide.de("VOY"), ide.de("DAT") };
			// The error marks all four key fields, and consuming the event stops the action.
			setError(getList(keys), lng("Waybill reference already exists"), getList(keys), KernelEventConstants.DATA_VERIFY);
			e.consume();
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

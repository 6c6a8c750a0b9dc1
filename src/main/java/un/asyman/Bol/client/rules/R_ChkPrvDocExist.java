/*
 * Raises an error on BOL.PRV when the waybill names a master waybill and the manifest keys are
 * complete, but Lookups.master finds nothing under those keys.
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
 * The master waybill (BOL.PRV) exists in the manifest: it is read by office, voyage, date and
 * reference (1127).
 */
public class R_ChkPrvDocExist extends Rule {
	private D_Bol doc;

	public R_ChkPrvDocExist(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		DataSet ide = doc.ds("IDE");
		// Each early return leaves existing messages as they are, because this rule calls no
		// clearMessages.
		if (Lookups.blank(doc.ds("BOL").de("PRV")) || !Lookups.hasManifestKeys(doc) || Lookups.master(doc) != null)
			return;
		MessageDestination clean = getList(new MessageDestination[] { ide.ds("CUO").de("COD"), ide.de("VOY"), ide.de("DAT") });
		// The error is raised at DATA_VERIFY, with the office, voyage and date fields passed along
		// through getList.
		setError(doc.ds("BOL").de("PRV"), lng("Master waybill does not exist"), clean, KernelEventConstants.DATA_VERIFY);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

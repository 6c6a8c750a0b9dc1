package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

/**
 * A waybill line number typed by hand is not used by another waybill of the manifest (1127 asked by
 * line); house waybills take their master's line and are not checked.
 */
public class R_ChkBolLinNbrUnique extends Rule {
	protected void apply(KernelEvent e) {
		Document doc = e.getDataField().getDocument();
		DataSet bol = doc.ds("BOL");
		if (Lookups.blank(bol.de("LIN")) || !Lookups.blank(bol.de("PRV")) || !Lookups.hasManifestKeys(doc))
			return;
		DataSet source = Lookups.keys(doc, null);
		source.seg("BOL").add("LIN").tryToSetContent(bol.de("LIN").getString("").trim());
		DataSet other = Lookups.read(doc, 1127, source);
		String ref = doc.ds("IDE").de("REF").getString("").trim();
		// The waybill found may be this one (modification); only another waybill's line is refused.
		if (other != null && !ref.equals(other.ds("IDE").de("REF").getString("").trim())) {
			DataSet ide = doc.ds("IDE");
			MessageDestination clean = getList(new MessageDestination[] { ide.ds("CUO").de("COD"), ide.de("VOY"), ide.de("DAT") });
			setError(bol.de("LIN"), lng("This line number is already used in the manifest"), clean, KernelEventConstants.DATA_VERIFY);
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

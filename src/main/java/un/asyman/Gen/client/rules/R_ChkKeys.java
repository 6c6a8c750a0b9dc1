package un.asyman.Gen.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asyman.Gen.C_Gen;
import un.asyman.Gen.D_Gen;

/**
 * A new manifest must not use the office, voyage and departure date of an existing one.
 */
public class R_ChkKeys extends Rule implements C_Gen {

	private D_Gen doc;

	public R_ChkKeys(D_Gen doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		// a manifest already stored keeps its keys, so only a new one is checked
		if (!"New".equals(doc.getOperationClassName()))
			return;
		// checked once all three keys are filled
		if (doc.ds("IDE").ds("CUO").de("COD").getString("").trim().equals("")
				|| doc.ds("IDE").de("VOY").getString("").trim().equals("")
				|| doc.ds("IDE").de("DAT").getContent() == null)
			return;
		DataSet source = new DataSet();
		source.seg("IDE").add("VOY").tryToSetContent(doc.ds("IDE").de("VOY").getContent());
		source.ds("IDE").add("DAT").tryToSetContent(doc.ds("IDE").de("DAT").getContent());
		source.ds("IDE").seg("CUO").add("COD").tryToSetContent(doc.ds("IDE").ds("CUO").de("COD").getContent());
		// server event reading the manifest by its keys
		TransactionEvent te = doc.applyMiddleEvent(1125, source);
		DataSet dest = te.getResult();
		if (dest == null || !(dest.getContent() instanceof DocumentRead_Item))
			return;
		// type 3: no manifest with these keys
		if (((DocumentRead_Item) dest.getContent()).getType() != 3) {
			MessageDestination md = getList(new MessageDestination[] { doc.ds("IDE").ds("CUO").de("COD"),
					doc.ds("IDE").de("VOY"), doc.ds("IDE").de("DAT") });
			setError(md, lng("A manifest with this office, voyage and date already exists"), KernelEventConstants.DATA_VERIFY);
			e.consume();
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

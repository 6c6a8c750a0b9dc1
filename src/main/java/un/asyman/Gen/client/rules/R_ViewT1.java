package un.asyman.Gen.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;
import so.swing.KOptionPane;

import un.asyman.Gen.D_Gen;
import un.asyman.Gen.client.VD_Gen;

/**
 * Shows the T1 numbers (onward transit references) of the waybills of the manifest.
 */
public class R_ViewT1 extends Rule {

	private D_Gen doc;

	public R_ViewT1(D_Gen doc, VD_Gen vd) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		R_Load_Bol.load(doc);
		KNumberedSubDataSet bls = (KNumberedSubDataSet) doc.ds("BOL");
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= bls.countDocuments(); i++) {
			String ref = bls.at(i).ds("normal").ds("IDE").de("REF").getString("");
			DataSet source = new DataSet();
			source.seg("IDE").add("REF").tryToSetContent(ref);
			source.ds("IDE").add("VOY").tryToSetContent(doc.ds("IDE").de("VOY").getContent());
			source.ds("IDE").add("DAT").tryToSetContent(doc.ds("IDE").de("DAT").getContent());
			source.ds("IDE").seg("CUO").add("COD").tryToSetContent(doc.ds("IDE").ds("CUO").de("COD").getContent());
			// server event reading a waybill by its keys
			TransactionEvent te = doc.applyMiddleEvent(1127, source);
			// a waybill the server does not answer for is left out of the list
			if (te.getResult() == null || !(te.getResult().getContent() instanceof DocumentRead_Item))
				continue;
			DocumentRead_Item item = (DocumentRead_Item) te.getResult().getContent();
			// type 3: the waybill was not found, so it has no T1 number
			DataField t1 = item.getType() == 3 ? null : item.getDataSet().findDataField("BOL.OPE.ONW.TRS.REF");
			if (t1 != null && !t1.getString("").trim().equals(""))
				sb.append(ref).append(" : ").append(t1.getString("").trim()).append("\n");
		}
		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
				sb.length() == 0 ? lng("No T1 numbers found for this manifest") : sb.toString().trim(), lng("T1 numbers"), 1);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

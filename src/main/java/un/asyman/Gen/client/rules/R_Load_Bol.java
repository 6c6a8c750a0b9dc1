package un.asyman.Gen.client.rules;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asyman.Gen.C_Gen;

/**
 * Loads the waybills of the registered manifest (office, year, number) into its BOL list, and
 * empties the list while the manifest is not registered.
 */
public class R_Load_Bol extends Rule implements C_Gen, PropertyChangeListener {

	public void apply(KernelEvent e) {
		load(e.getData().getDocument());
	}

	/** A manifest key changed. */
	public void propertyChange(PropertyChangeEvent evt) {
		// other properties of the key field (enabled, messages) leave the list as it is
		if ("content".equals(evt.getPropertyName()))
			load(((DataField) evt.getSource()).getDocument());
	}

	static void load(Document doc) {
		KNumberedSubDataSet bls = (KNumberedSubDataSet) doc.ds("BOL");
		for (int i = bls.countDocuments(); i > 0; i--)
			bls.deleteDocument(i);
		String cuoCod = doc.ds("IDE").ds("CUO").de("COD").getString("").trim();
		String regYear = doc.ds("GEN").ds("REG").de("YEA").getString("").trim();
		String regNumber = doc.ds("GEN").ds("REG").de("NBR").getString("").trim();
		// a manifest not yet registered has no waybills: the list stays empty
		if (cuoCod.equals("") || regYear.equals("") || regNumber.equals(""))
			return;
		DataSet source = new DataSet();
		source.seg("IDE").seg("CUO").add("COD").tryToSetContent(cuoCod);
		source.seg("GEN").seg("REG").add("YEA").tryToSetContent(regYear);
		source.ds("GEN").ds("REG").add("NBR").tryToSetContent(regNumber);
		// server event listing the waybills of a registered manifest
		TransactionEvent te = doc.applyMiddleEvent(1047, source);
		DataSet result = te.getResult();
		if (te.getException() != null || result == null || result.de("WAYBILLS") == null)
			return;
		// rows: reference, line number, consignee name, (not used here), instance id
		ArrayList<String[]> rows = (ArrayList<String[]>) result.de("WAYBILLS").getContent();
		for (int i = 0; i < rows.size(); i++) {
			KNumberedSubDocument bl = bls.at(i + 1);
			String[] s = rows.get(i);
			bl.ds("normal").ds("IDE").de("REF").tryToSetContent(s[0]);
			bl.ds("normal").ds("BOL").de("LIN").tryToSetContent(s[1]);
			bl.ds("normal").ds("BOL").ds("CON").de("NAM").tryToSetContent(s[2]);
			bl.ds("normal").de("INSTANCE_ID").tryToSetContent(s[4]);
		}
	}
}

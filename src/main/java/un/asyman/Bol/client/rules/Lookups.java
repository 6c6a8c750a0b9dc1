package un.asyman.Bol.client.rules;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.LookupModel;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

/**
 * The server look-ups the waybill rules share: the manifest (1125, or 1132 when adding to a registered
 * manifest) and a waybill of the manifest by reference (1127).
 */
final class Lookups {
	private Lookups() {
	}

	static boolean blank(DataField f) {
		return f == null || f.getString("").trim().equals("");
	}

	/** True when office, voyage and date of the manifest are all given. */
	static boolean hasManifestKeys(DataSet doc) {
		DataSet ide = doc.ds("IDE");
		return !blank(ide.ds("CUO").de("COD")) && !blank(ide.de("VOY")) && ide.de("DAT").getContent() != null;
	}

	/** The request of 1125/1127: the manifest keys of doc and, when ref is not null, IDE.REF. */
	static DataSet keys(DataSet doc, Object ref) {
		DataSet source = new DataSet();
		DataSet ide = source.seg("IDE");
		ide.add("VOY").tryToSetContent(doc.ds("IDE").de("VOY").getContent());
		ide.add("DAT").tryToSetContent(doc.ds("IDE").de("DAT").getContent());
		ide.seg("CUO").add("COD").tryToSetContent(doc.ds("IDE").ds("CUO").de("COD").getContent());
		if (ref != null)
			ide.add("REF").tryToSetContent(ref);
		return source;
	}

	/** The data set read, or null when the server found nothing. */
	static DataSet read(Document doc, int event, DataSet source) {
		TransactionEvent te = doc.applyMiddleEvent(event, source);
		DataSet dest = te.getResult();
		if (dest == null || !(dest.getContent() instanceof DocumentRead_Item))
			return null;
		DocumentRead_Item item = (DocumentRead_Item) dest.getContent();
		return item.getType() == DocumentRead_Item.NOT_FOUND ? null : item.getDataSet();
	}

	/** The waybill of doc's manifest with that reference (1127), or null. */
	static DataSet waybill(Document doc, Object ref) {
		if (!hasManifestKeys(doc) || ref == null || ref.toString().trim().equals(""))
			return null;
		return read(doc, 1127, keys(doc, ref));
	}

	/** The master waybill named by BOL.PRV, or null. */
	static DataSet master(Document doc) {
		return waybill(doc, doc.ds("BOL").de("PRV").getContent());
	}

	/** The manifest of doc (1132 while adding to a registered manifest, else 1125), or null. */
	static DataSet manifest(Document doc) {
		if (!hasManifestKeys(doc))
			return null;
		// Adding a waybill to a registered manifest reads it with 1132, as R_ChkManExist does.
		if (started(doc, "Add BL to reg. manifest") || started(doc, "Amendment - Add BL to reg. manifest"))
			return read(doc, 1132, keys(doc, null));
		return read(doc, 1125, keys(doc, null));
	}

	/** The column (by name) of the row of a reference table whose first column is key; null when unknown. */
	static String ref(Document doc, String table, String key, String column) {
		LookupModel m = doc.htModel(table, 0);
		if (m == null || key == null)
			return null;
		int row = m.find(key.trim());
		int col = m.findColumn(column);
		if (row < 0 || col < 0)
			return null;
		return (String) m.getValueAt(row, col);
	}

	/** True while the started operation is the one named. */
	static boolean started(Document doc, String name) {
		return doc.getStartedOperation() != null && name.equals(doc.getStartedOperation().getName());
	}
}

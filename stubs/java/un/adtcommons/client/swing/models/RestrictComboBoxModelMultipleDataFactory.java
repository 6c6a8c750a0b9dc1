/* Stand-in for the platform's restricted lookup factory (un.adtcommons.client.swing.models); not the real product
   code. */
package un.adtcommons.client.swing.models;

import java.util.Arrays;
import java.util.List;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import so.kernel.client.FormatDictionary.LookupFormat;
import so.kernel.core.Data;
import so.kernel.core.LookupModel;

/** Builds a lookup limited to the values listed in a data element (e.g. the user's offices or carriers). */
public class RestrictComboBoxModelMultipleDataFactory {
	/** A reference table restricted to the rows holding one of the allowed values in the key column. */
	public static final class Restricted {
		public final TableModel model;
		public final int keyColumn;
		public final LookupFormat format;
		public final List<String> allowed;

		Restricted(TableModel model, int keyColumn, LookupFormat format, List<String> allowed) {
			this.model = model;
			this.keyColumn = keyColumn;
			this.format = format;
			this.allowed = allowed;
		}

		/** True when the row's key or any other cell is one of the allowed values. */
		public boolean accepts(int row) {
			if (allowed.contains(String.valueOf(model.getValueAt(row, keyColumn)))) return true;
			for (int c = 0; c < model.getColumnCount(); c++) if (allowed.contains(String.valueOf(model.getValueAt(row, c)))) return true;
			return false;
		}
	}

	/** data holds a String[] of allowed values; keyColumn names the model column they are matched against (a
	 * one-column list of the values when the server has no such table). */
	public static Restricted getComponent(Data data, LookupModel model, LookupFormat format, String keyColumn) {
		Object c = data.getContent();
		List<String> allowed = c instanceof String[] ? Arrays.asList((String[]) c) : List.of();
		int key = model == null ? 0 : model.getKeyColumn();
		for (int i = 0; model != null && i < model.getColumnCount(); i++) if (model.getColumnName(i).equals(keyColumn)) key = i;
		TableModel m = model;
		if (m == null) {
			DefaultTableModel d = new DefaultTableModel(new Object[] { keyColumn }, 0);
			for (String a : allowed) d.addRow(new Object[] { a });
			m = d;
		}
		return new Restricted(m, key, format, allowed);
	}
}

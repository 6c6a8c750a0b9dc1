/* Stand-in for the host desktop framework's reference-table model (so.kernel.core); not the real product code. */
package so.kernel.core;

import java.util.List;
import javax.swing.table.AbstractTableModel;

public class LookupModel extends AbstractTableModel {
	private final String table;
	private final int key;
	private final List<String[]> rows;

	/** rows: row 0 is the header. */
	public LookupModel(String table, int keyColumn, List<String[]> rows) {
		this.table = table;
		this.key = keyColumn;
		this.rows = rows;
	}

	public String getTableName() { return table; }

	public int getKeyColumn() { return key; }

	public int getRowCount() { return rows.size() - 1; }

	public int getColumnCount() { return rows.get(0).length; }

	@Override
	public String getColumnName(int c) { return rows.get(0)[c]; }

	public Object getValueAt(int r, int c) {
		String[] row = rows.get(r + 1);
		return c < row.length ? row[c] : null;
	}

	/** The row whose key column equals value, or -1. */
	public int find(String value) {
		for (int r = 0; r < getRowCount(); r++) if (value != null && value.equals(getValueAt(r, key))) return r;
		return -1;
	}
}

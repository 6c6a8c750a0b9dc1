/* Stand-in for the platform's table model over a sub data set (un.adtcommons.client.swing); not the real product
   code. */
package un.adtcommons.client.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.table.AbstractTableModel;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;

/**
 * One table row per row of the sub data set, one column per dotted path below the row ("TEMP.MIN"). The table
 * follows rows added or removed; editable tables write a changed cell back as user input.
 */
public class SubDataSetTableFacetController extends AbstractTableModel implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	private final String[] names, paths;
	private final VisualFacet[] facets;
	private final boolean editable, sortable;
	private transient SubDataSet rows;

	public SubDataSetTableFacetController(String[] columnNames, String[] dataNames, VisualFacet[] visualFacet, boolean editable, boolean sortable) {
		this.names = columnNames;
		this.paths = dataNames;
		this.facets = visualFacet;
		this.editable = editable;
		this.sortable = sortable;
	}

	/** The field at a dotted path below a data set; with create, missing data sets and the field are made. */
	public static DataField path(DataSet root, String path, boolean create) {
		String[] p = path.split("\\.");
		DataSet d = root;
		for (int i = 0; i < p.length - 1 && d != null; i++) d = d.ds(p[i]) != null || !create ? d.ds(p[i]) : d.seg(p[i]);
		if (d == null) return null;
		DataField f = d.de(p[p.length - 1]);
		return f == null && create ? d.add(p[p.length - 1]) : f;
	}

	public void setSubDataSet(Object sds) {
		if (rows != null) rows.removePropertyChangeListener(this);
		rows = sds instanceof SubDataSet ? (SubDataSet) sds : null;
		if (rows != null) rows.addPropertyChangeListener(this);
		fireTableDataChanged();
	}

	public SubDataSet getSubDataSet() { return rows; }

	public VisualFacet getFacet(int column) { return facets != null && column < facets.length ? facets[column] : null; }

	public boolean isSortable() { return sortable; }

	public void propertyChange(PropertyChangeEvent e) { fireTableDataChanged(); }

	public int getRowCount() { return rows == null ? 0 : rows.countDocuments(); }

	public int getColumnCount() { return paths.length; }

	@Override
	public String getColumnName(int c) { return c < names.length && names[c] != null ? names[c] : ""; }

	/** The data set shown in a row. */
	public Object getValue(int row) { return rows == null || row < 0 || row >= rows.countDocuments() ? null : rows.getAllAt(row); }

	private DataField cell(int r, int c) {
		Object row = getValue(r);
		return row instanceof DataSet ? path((DataSet) row, paths[c], false) : null;
	}

	public Object getValueAt(int r, int c) {
		DataField f = cell(r, c);
		return f == null ? null : f.getContent();
	}

	@Override
	public boolean isCellEditable(int r, int c) { return editable && cell(r, c) != null && cell(r, c).isEnabled(); }

	@Override
	public void setValueAt(Object v, int r, int c) {
		DataField f = cell(r, c);
		if (f == null) return;
		f.setContentByUser(v instanceof String && ((String) v).isEmpty() ? null : v);
		fireTableRowsUpdated(r, r);
	}
}

/* Stand-in for the host desktop framework's table facet (so.kernel.core.client.facets); not the real product code. */
package so.kernel.core.client.facets;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import un.adtcommons.client.swing.NumberTableCellRenderer;
import un.adtcommons.client.swing.SubDataSetTableFacetController;
import un.adtcommons.client.swing.TextTableCellRenderer;

/**
 * Shows the sub data set held by the field in the table through the controller; readOnly tables keep their
 * cells closed to editing.
 */
public class VisualFacetJTable extends VisualFacet {
	protected final JTable table;
	protected final SubDataSetTableFacetController controller;

	public VisualFacetJTable(DataField field, JTable table, SubDataSetTableFacetController controller, boolean readOnly) {
		super(field, table);
		this.table = table;
		this.controller = controller;
		table.setModel(controller);
		table.setDefaultRenderer(Object.class, new TextTableCellRenderer(null, null));
		table.setAutoCreateRowSorter(controller.isSortable());
		if (readOnly) table.setDefaultEditor(Object.class, null);
		for (int c = 0; c < controller.getColumnCount(); c++) {
			VisualFacet f = controller.getFacet(c);
			if (f instanceof VisualFacetBigDecimal)
				table.getColumnModel().getColumn(c).setCellRenderer(new NumberTableCellRenderer(((VisualFacetBigDecimal) f).getNumericFormat().name));
			if (!readOnly && f != null && f.getComponent() instanceof JTextField)
				table.getColumnModel().getColumn(c).setCellEditor(new DefaultCellEditor((JTextField) f.getComponent()));
		}
		controller.setSubDataSet(field.getContent());
	}

	@Override
	protected void show(Object content) {
		if (content != controller.getSubDataSet()) controller.setSubDataSet(content);
		else controller.fireTableDataChanged();
	}
}

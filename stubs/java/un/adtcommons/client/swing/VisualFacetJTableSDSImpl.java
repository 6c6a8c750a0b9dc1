/* Stand-in for the platform's sub-data-set table facet (un.adtcommons.client.swing); not the real product code. */
package un.adtcommons.client.swing;

import java.util.Map;
import javax.swing.JTable;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTable;

/** A table facet over the rows of a sub data set; the columns listed in numericFormats show formatted numbers. */
public class VisualFacetJTableSDSImpl extends VisualFacetJTable {
	public VisualFacetJTableSDSImpl(DataField field, JTable table, String[] columnNames, String[] dataNames, VisualFacet[] facets,
			boolean editable, boolean sortable, Map<Integer, String> numericFormats) {
		super(field, table, new SubDataSetTableFacetController(columnNames, dataNames, facets, editable, sortable), !editable);
		if (numericFormats != null)
			for (Map.Entry<Integer, String> e : numericFormats.entrySet())
				if (e.getKey() < table.getColumnCount()) table.getColumnModel().getColumn(e.getKey()).setCellRenderer(new NumberTableCellRenderer(e.getValue()));
	}
}

/* Stand-in for the host desktop framework's property editor builder (so.ems.client.facet); not the real product
   code. */
package so.ems.client.facet;

import javax.swing.table.TableCellEditor;

/** Builds the cell editor of a property column of an attachment list. */
public interface FacetBuilder {
	TableCellEditor createEditor();
}

/* Stand-in for the platform's table (un.adtcommons.client.swing); not the real product code. */
package un.adtcommons.client.swing;

import java.awt.Font;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

/** A JTable in the page font and row height; multiSelection allows several rows to be selected. */
public class KTable extends JTable {
	private static final long serialVersionUID = 1L;

	public KTable(Font font, int rowHeight, boolean multiSelection) {
		setFont(font);
		getTableHeader().setFont(font);
		setRowHeight(rowHeight);
		setSelectionMode(multiSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		setFillsViewportHeight(true);
	}

	/** Sets the preferred column widths (in column order) and, when given, the renderer of every column. */
	public void customizeTable(int[] widths, TableCellRenderer renderer) {
		for (int c = 0; c < getColumnCount(); c++) {
			if (widths != null && c < widths.length) getColumnModel().getColumn(c).setPreferredWidth(widths[c]);
			if (renderer != null) getColumnModel().getColumn(c).setCellRenderer(renderer);
		}
	}
}

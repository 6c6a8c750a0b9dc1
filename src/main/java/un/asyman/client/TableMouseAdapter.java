package un.asyman.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import un.adtcommons.client.swing.SubDataSetTableFacetController;

/**
 * Fires the given event on the document when a row of the table is clicked, after selecting that row; a table
 * over a sub data set hands the clicked row to the event as its current data set.
 */
public class TableMouseAdapter extends MouseAdapter {
	private JTable table;
	private Document doc;
	private int eventId;

	public TableMouseAdapter(JTable table, Document doc, Integer eventId) {
		this.table = table;
		this.doc = doc;
		this.eventId = eventId.intValue();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int row = table.rowAtPoint(e.getPoint());
		if (row < 0 || !table.isEnabled())
			return;
		table.setRowSelectionInterval(row, row);
		KernelEvent ke = new KernelEvent(doc, eventId);
		// only a table over a sub data set knows the row's data set
		if (table.getModel() instanceof SubDataSetTableFacetController)
			ke.setCurrentDataSet((DataSet) ((SubDataSetTableFacetController) table.getModel()).getValue(table.convertRowIndexToModel(row)));
		doc.fire(ke);
	}
}

package un.asyman.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

/**
 * Fires the given event on the document when a row of the table is clicked, after selecting that row.
 */
public class TableMouseAdapter extends MouseAdapter {
	private final JTable table;
	private final Document doc;
	private final int eventId;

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
		doc.fire(new KernelEvent(doc, eventId));
	}
}

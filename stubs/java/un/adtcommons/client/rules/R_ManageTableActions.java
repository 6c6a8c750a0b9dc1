/* Stand-in for the platform's table entry rule (un.adtcommons.client.rules); not the real product code. */
package un.adtcommons.client.rules;

import java.util.Objects;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import so.kernel.client.VisualDocument;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;
import so.swing.KOptionPane;
import un.adtcommons.client.swing.SubDataSetTableFacetController;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.adtcommons.client.visual.KVisualDocument;

/**
 * Manages a table fed by an entry row. On the add event the entry fields (fieldFrom, paths from the document)
 * are copied into a new row of the sub data set (fieldTo, paths in the row; key columns into its keys view too), unless the entry or all its
 * key columns are blank or a row with the same key columns exists; the entry is then cleared (kept when keepEntry). On the delete event the selected rows of the
 * table (the page method tableGetter whose table shows the sub data set) are removed, the first one's editable columns (all when
 * editable is null) going back into the entry row. The optional load event copies the selected row into the
 * entry row, the update event writes the entry back into that row, the cancel event clears the entry; the
 * after-load (load) and after-update (update, cancel, delete) page methods are then called by name.
 */
public class R_ManageTableActions extends Rule {
	private final VisualDocument vd;
	private final int addId, deleteId;
	private final boolean keepEntry;
	private final String subDataSet, tableGetter;
	private final String[] fieldFrom, fieldTo;
	private final boolean[] keys, editable;
	private final int[] sideEffects;
	private boolean warnAdd, warnDelete;
	private int updateId = -1, loadId = -1, cancelId = -1;
	private String afterUpdate, afterLoad;
	private DataSet loaded;
	private AWVisualTemplate page;

	public R_ManageTableActions(VisualDocument vd, int addId, int deleteId, boolean keepEntry, String subDataSet, String[] fieldFrom,
			String[] fieldTo, boolean[] keys, boolean[] editable, int[] sideEffects, String tableGetter) {
		this.vd = vd;
		this.addId = addId;
		this.deleteId = deleteId;
		this.keepEntry = keepEntry;
		this.subDataSet = subDataSet;
		this.fieldFrom = fieldFrom;
		this.fieldTo = fieldTo;
		this.keys = keys;
		this.editable = editable;
		this.sideEffects = sideEffects;
		this.tableGetter = tableGetter;
	}

	public R_ManageTableActions(VisualDocument vd, int addId, int deleteId, boolean keepEntry, String subDataSet, String[] fieldFrom,
			String[] fieldTo, boolean[] keys, int[] sideEffects, String tableGetter) {
		this(vd, addId, deleteId, keepEntry, subDataSet, fieldFrom, fieldTo, keys, null, sideEffects, tableGetter);
	}

	public void setShowWarningAddMessage(boolean b) { warnAdd = b; }

	public void setShowWarningDeleteMessage(boolean b) { warnDelete = b; }

	public void setUpdateEventId(int id) { updateId = id; }

	public void setLoadEventId(int id) { loadId = id; }

	public void setCancelUpdateEventId(int id) { cancelId = id; }

	public void setAfterUpdateMethod(String m) { afterUpdate = m; }

	public void setAfterLoadMethod(String m) { afterLoad = m; }

	@Override
	protected void apply(KernelEvent e) {
		Document doc = vd.getDocument();
		int id = e.getID();
		if (id == addId) add(e, doc);
		else if (id == deleteId) delete(e, doc);
		else if (id == updateId) update(e, doc);
		else if (id == loadId) load(doc);
		else if (id == cancelId) {
			clearEntry(doc);
			loaded = null;
			after(afterUpdate);
		}
	}

	private SubDataSet rows(Document doc) { return (SubDataSet) doc.ds(subDataSet); }

	private static DataField at(DataSet root, String path, boolean create) { return SubDataSetTableFacetController.path(root, path, create); }

	private Object entry(Document doc, int i) {
		DataField f = at(doc, fieldFrom[i], false);
		return f == null ? null : f.getContent();
	}

	private static boolean blank(Object v) { return v == null || v.toString().trim().isEmpty(); }

	private static boolean same(Object a, Object b) {
		return Objects.equals(a, b) || (a != null && b != null && a.toString().trim().equals(b.toString().trim())) || (blank(a) && blank(b));
	}

	private boolean ask(String msg, String title) {
		return KOptionPane.showConfirmDialog(vd, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
	}

	private void add(KernelEvent e, Document doc) {
		boolean empty = true, hasKey = false, keyBlank = true;
		for (int i = 0; i < fieldFrom.length; i++) {
			empty &= blank(entry(doc, i));
			hasKey |= keys != null && keys[i];
			if (keys != null && keys[i]) keyBlank &= blank(entry(doc, i));
		}
		SubDataSet s = rows(doc);
		String refused = empty || hasKey && keyBlank ? "There is nothing to add." : null;
		for (int r = 0; refused == null && hasKey && r < s.countDocuments(); r++) {
			boolean dup = true;
			for (int i = 0; i < fieldFrom.length; i++) {
				DataField f = at((DataSet) s.getAllAt(r), fieldTo[i], false);
				if (keys[i]) dup &= same(entry(doc, i), f == null ? null : f.getContent());
			}
			if (dup) refused = "This entry is already in the table.";
		}
		if (refused != null) KOptionPane.showMessageDialog(vd, refused, "Add", JOptionPane.WARNING_MESSAGE);
		if (refused != null || warnAdd && !ask("Add this entry to the table?", "Add")) {
			e.consume();
			return;
		}
		DataSet row = s instanceof KNumberedSubDataSet ? ((KNumberedSubDataSet) s).at(s.countDocuments() + 1) : s.createDocument();
		for (int i = 0; i < fieldFrom.length; i++) {
			at(row, fieldTo[i], true).tryToSetContent(entry(doc, i));
			// a key column also fills the row's keys view where the row has one
			DataField key = keys != null && keys[i] && row.ds("keys") != null ? at(row.ds("keys"), fieldTo[i], false) : null;
			if (key != null) key.tryToSetContent(entry(doc, i));
		}
		if (!(s instanceof KNumberedSubDataSet)) s.addDocument((DocumentInterface) row);
		if (!keepEntry) clearEntry(doc);
		done(doc);
	}

	/** The table of the page method tableGetter showing this sub data set (several pages may have that method). */
	private JTable table(Document doc) {
		JTable first = null;
		for (AWVisualTemplate p : vd.getPages()) {
			Object t = KVisualDocument.call(p, tableGetter);
			if (!(t instanceof JTable)) continue;
			JTable j = (JTable) t;
			if (j.getModel() instanceof SubDataSetTableFacetController && ((SubDataSetTableFacetController) j.getModel()).getSubDataSet() == rows(doc)) {
				page = p;
				return j;
			}
			if (first == null) {
				first = j;
				page = p;
			}
		}
		return first;
	}

	/** Calls the page method on the table's page, else on the first page declaring it. */
	private void after(String method) {
		if (page != null && method != null && KVisualDocument.method(page, method) != null) KVisualDocument.call(page, method);
		else KVisualDocument.callPageMethod(vd, method);
	}

	private int[] selected(Document doc) {
		JTable table = table(doc);
		if (table == null) return new int[0];
		int[] rows = table.getSelectedRows();
		for (int i = 0; i < rows.length; i++) rows[i] = table.convertRowIndexToModel(rows[i]);
		java.util.Arrays.sort(rows);
		return rows;
	}

	private void delete(KernelEvent e, Document doc) {
		int[] sel = selected(doc);
		if (sel.length == 0) return;
		if (warnDelete && !ask(sel.length == 1 ? "Remove the selected entry?" : "Remove the " + sel.length + " selected entries?", "Remove")) {
			e.consume();
			return;
		}
		SubDataSet s = rows(doc);
		if (sel.length == 1) copyBack((DataSet) s.getAllAt(sel[0]), doc, editable);
		for (int i = sel.length - 1; i >= 0; i--) s.deleteDocument((DocumentInterface) s.getAllAt(sel[i]));
		loaded = null;
		done(doc);
		after(afterUpdate);
	}

	private void copyBack(DataSet row, Document doc, boolean[] which) {
		for (int i = 0; i < fieldFrom.length; i++) {
			if (which != null && (i >= which.length || !which[i])) continue;
			DataField from = at(row, fieldTo[i], false), to = at(doc, fieldFrom[i], false);
			if (to != null) to.tryToSetContent(from == null ? null : from.getContent());
		}
	}

	private void load(Document doc) {
		int[] sel = selected(doc);
		if (sel.length != 1) return;
		loaded = (DataSet) rows(doc).getAllAt(sel[0]);
		copyBack(loaded, doc, null);
		after(afterLoad);
	}

	private void update(KernelEvent e, Document doc) {
		if (loaded == null) return;
		if (warnAdd && !ask("Update the entry in the table?", "Update")) {
			e.consume();
			return;
		}
		for (int i = 0; i < fieldFrom.length; i++) at(loaded, fieldTo[i], true).tryToSetContent(entry(doc, i));
		loaded = null;
		clearEntry(doc);
		done(doc);
		after(afterUpdate);
	}

	private void clearEntry(Document doc) {
		for (String p : fieldFrom) {
			DataField f = at(doc, p, false);
			if (f != null) f.tryToSetContent(null);
		}
	}

	/** Shows the table's new rows and fires the side-effect events. */
	private void done(Document doc) {
		JTable t = table(doc);
		if (t != null && t.getModel() instanceof AbstractTableModel) ((AbstractTableModel) t.getModel()).fireTableDataChanged();
		if (sideEffects != null) for (int id : sideEffects) doc.fire(new KernelEvent(doc, id));
	}
}

/* Stand-in for the host desktop framework's repeated sub-document set (so.kernel.core); not the real product code. */
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.function.Supplier;
import so.kernel.core.interfaces.DocumentInterface;

/** The rows live in the child data set "all". */
public class SubDataSet extends DataSet {
	private final Supplier<? extends DataSet> rowFactory;

	public SubDataSet(String name, Supplier<? extends DataSet> rowFactory) {
		super(name);
		this.rowFactory = rowFactory;
		add(new DataSet("all"));
	}

	DataSet rows() { return (DataSet) getData("all"); }

	public DataSet createDocument() { return rowFactory.get(); }

	public void addDocument(DocumentInterface row) {
		rows().kids.add((Data) row);
		((Data) row).parent = rows();
		firePropertyChange("content", null, row);
	}

	public void deleteDocument(DocumentInterface row) {
		if (rows().kids.contains(row)) {
			((Data) row).clearMessages(KernelEventConstants.IMPOSSIBLE_EVENT);
			rows().kids.remove(row);
			((Data) row).parent = null;
			firePropertyChange("content", row, null);
		}
	}

	public int countDocuments() { return rows().kids.size(); }

	/** The row at a 0-based position. */
	public Object getAllAt(int i) { return rows().kids.get(i); }

	/** The row at a 1-based position. */
	public DataSet getDocument(int n) { return (DataSet) rows().kids.get(n - 1); }

	public Enumeration getAllElements() { return Collections.enumeration(rows().kids); }

	public void removeAll() {
		while (countDocuments() > 0) deleteDocument((DocumentInterface) getAllAt(countDocuments() - 1));
	}

	/** Replaces the rows by copies of src's rows, made by createDocument so they keep this set's schema. */
	@Override
	public void copyFrom(DataSet src) {
		Data all = src == null ? null : src.getData("all");
		if (!(all instanceof DataSet)) {
			super.copyFrom(src);
			return;
		}
		tryToSetContent(src.getContent());
		removeAll();
		for (Data r : new ArrayList<>(((DataSet) all).kids)) {
			if (!(r instanceof DataSet)) continue;
			DataSet row = ((DataSet) r).clone();
			if (rowFactory != null || this instanceof KNumberedSubDataSet) {
				row = createDocument();
				row.copyFrom((DataSet) r);
			}
			addDocument(row);
		}
	}
}

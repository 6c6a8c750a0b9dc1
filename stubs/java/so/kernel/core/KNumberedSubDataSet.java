/* Stand-in for the host desktop framework's numbered sub-document set (so.kernel.core); not the real product code. */
package so.kernel.core;

import java.util.function.Consumer;

public class KNumberedSubDataSet extends SubDataSet {
	private final Consumer<DataSet> rowSchema;

	public KNumberedSubDataSet(String name, Consumer<DataSet> rowSchema) {
		super(name, null);
		this.rowSchema = rowSchema;
	}

	@Override
	public DataSet createDocument() {
		KNumberedSubDocument d = new KNumberedSubDocument();
		if (rowSchema != null) rowSchema.accept(d);
		return d;
	}

	/** The n-th (1-based) row; position count+1 creates it. */
	public KNumberedSubDocument at(int n) {
		if (n == countDocuments() + 1) addDocument(createDocument());
		return (KNumberedSubDocument) getDocument(n);
	}

	/** Deletes the n-th (1-based) row. */
	public void deleteDocument(int n) { deleteDocument(getDocument(n)); }
}

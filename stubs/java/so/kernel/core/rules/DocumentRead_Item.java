/* Stand-in for the host desktop framework's document-read result (so.kernel.core.rules); not the real product code. */
package so.kernel.core.rules;

import so.kernel.core.DataSet;

/** The content of a server read answer: the type (NOT_FOUND when nothing matched) and the data read. */
public class DocumentRead_Item {
	public static final int FOUND = 1;
	public static final int NOT_FOUND = 3;

	private final int type;
	private final DataSet data;

	public DocumentRead_Item(int type, DataSet data) {
		this.type = type;
		this.data = data;
	}

	public int getType() { return type; }

	public DataSet getDataSet() { return data; }
}

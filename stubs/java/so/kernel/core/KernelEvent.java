/* Stand-in for the host desktop framework's event (so.kernel.core); not the real product code. */
package so.kernel.core;

public class KernelEvent {
	private final int id;
	private Object source;
	Data data;
	private boolean consumed;
	private DataSet current;

	public KernelEvent(int id) { this.id = id; }

	public KernelEvent(Object source, int id) {
		this.source = source;
		this.id = id;
	}

	public int getID() { return id; }

	public Object getSource() { return source; }

	public void setSource(Object s) { source = s; }

	/** The element the event was fired on (or its Data source before it is fired). */
	public Data getData() { return data != null ? data : source instanceof Data ? (Data) source : null; }

	public DataField getDataField() { return getData() instanceof DataField ? (DataField) getData() : null; }

	/** The row a table event is about (set by the firer), else the data set the event is on. */
	public DataSet getCurrentDataSet() { return current != null ? current : getData() instanceof DataSet ? (DataSet) getData() : null; }

	public KernelEvent setCurrentDataSet(DataSet ds) {
		current = ds;
		return this;
	}

	public void consume() { consumed = true; }

	public boolean isConsumed() { return consumed; }

	/** Marks the event as allowed on a read-only document; the stand-in runs every event on any document, so nothing is kept. */
	public KernelEvent setReadOnly() {
		return this;
	}

	@Override
	public String toString() { return getClass().getSimpleName() + "[" + id + "]"; }
}

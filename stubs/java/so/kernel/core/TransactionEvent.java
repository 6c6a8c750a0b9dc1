/* Stand-in for the host desktop framework's server call result (so.kernel.core); not the real product code. */
package so.kernel.core;

public class TransactionEvent extends KernelEvent {
	private DataSet result;
	private Exception exception;

	public TransactionEvent(Document doc, int id) { super(doc, id); }

	public DataSet getResult() { return result; }

	public void setResult(DataSet r) { result = r; }

	public Exception getException() { return exception; }

	public void setException(Exception x) { exception = x; }
}

/* Stand-in for the host desktop framework's final-action-requested event (so.kernel.core.events); not the real product code. */
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;

public class PrepareDocumentToSendEvent extends KernelEvent {
	private final Operation op;
	private DataSet selected, result;

	public PrepareDocumentToSendEvent(Document doc, Operation op) {
		super(doc, KernelEventConstants.FINAL_ACTION_REQUESTED);
		this.op = op;
	}

	public Document getDocument() { return (Document) getSource(); }

	public Operation getOperation() { return op; }

	/** The document chosen in a finder for the action; the open document when none was chosen. */
	public DataSet getFinderSelectedDocument() { return selected != null ? selected : getDocument(); }

	public void setFinderSelectedDocument(DataSet ds) { selected = ds; }

	/** The data prepared for sending, when the sender prepared it. */
	public boolean isHaveResult() { return result != null; }

	public DataSet getResult() { return result; }

	public void setResult(DataSet ds) { result = ds; }
}

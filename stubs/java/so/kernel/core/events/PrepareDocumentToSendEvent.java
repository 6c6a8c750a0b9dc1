/* Stand-in for the host desktop framework's final-action-requested event (so.kernel.core.events); not the real product code. */
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;

public class PrepareDocumentToSendEvent extends KernelEvent {
	private final Operation op;

	public PrepareDocumentToSendEvent(Document doc, Operation op) {
		super(doc, KernelEventConstants.FINAL_ACTION_REQUESTED);
		this.op = op;
	}

	public Document getDocument() { return (Document) getSource(); }

	public Operation getOperation() { return op; }

	/** The document chosen in a finder for the action: the stand-in has no finder, so the open document. */
	public DataSet getFinderSelectedDocument() { return getDocument(); }

	/** The data prepared for sending: the stand-in sends the document itself, so none. */
	public boolean isHaveResult() { return false; }

	public DataSet getResult() { return null; }
}

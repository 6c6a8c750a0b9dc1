/* Stand-in for the host desktop framework's operation-done event (so.kernel.core.events); not the real product code. */
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;

public class OperationDoneEvent extends KernelEvent {
	private final Operation op;
	private final ServerEvent answer;

	public OperationDoneEvent(Document doc, Operation op, ServerEvent answer) {
		super(doc, KernelEventConstants.OPERATION_DONE);
		this.op = op;
		this.answer = answer;
	}

	public Document getDocument() { return (Document) getSource(); }

	public Operation getFinalAction() { return op; }

	public ServerEvent getServerEvent() { return answer; }
}

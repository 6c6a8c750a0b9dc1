/* Stand-in for the host desktop framework's close-document event (so.kernel.core.events); not the real product code. */
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class DoCloseEvent extends KernelEvent {
	public DoCloseEvent(Document doc) { super(doc, KernelEventConstants.DOCUMENT_CLOSE); }

	public Document getDocument() { return (Document) getSource(); }
}

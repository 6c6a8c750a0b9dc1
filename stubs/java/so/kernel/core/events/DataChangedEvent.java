/* Stand-in for the host desktop framework's data-changed event (so.kernel.core.events); not the real product code. */
package so.kernel.core.events;

import java.beans.PropertyChangeEvent;
import so.kernel.core.Data;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class DataChangedEvent extends KernelEvent {
	/** The change itself is not kept: no rule reads it, they read the element's content. */
	public DataChangedEvent(Data source, PropertyChangeEvent change) {
		super(source, KernelEventConstants.DATA_CHANGED);
	}
}

/* Stand-in for the host desktop framework's server event (so.kernel.core.events); not the real product code. */
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;

/** An event sent to or answered by the server; its source is its data set. */
public class ServerEvent extends KernelEvent {
	public ServerEvent(DataSet data, int eventId) { super(data, eventId); }

	public DataSet getDataSet() { return (DataSet) getSource(); }
}

/* Stand-in for the host desktop framework's server connection (so.kernel.core); not the real product code. */
package so.kernel.core;

import java.util.List;
import so.kernel.core.events.ServerEvent;
import so.kernel.core.mail.InnerMail;

public abstract class ConnectionToServer {
	private static ConnectionToServer current;

	public static ConnectionToServer getConnection() { return current; }

	public static void setConnection(ConnectionToServer c) { current = c; }

	public abstract DataSet middleEvent(Document doc, int eventId, DataSet data) throws Exception;

	public abstract ServerEvent finalAction(Document doc, Operation op) throws Exception;

	public abstract ServerEvent applyEvent(String binderName, int shortcutId, ServerEvent e) throws Exception;

	/** Rows of a reference table, row 0 the header; null when unknown. */
	public abstract List<String[]> referenceTable(String table);

	public abstract String sendMail(InnerMail mail);

	public abstract Object mailEvent(KernelEvent e);
}

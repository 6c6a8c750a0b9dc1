/* Stand-in for the host desktop framework's document (so.kernel.core); not the real product code. */
package so.kernel.core;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.StartOperationEvent;

public class Document extends DataSet {
	/** Set by the desktop: receives StartOperationEvents and DoCloseEvents no rule consumed. */
	public static Consumer<KernelEvent> host;

	private AbstractOperation started;
	private BinderShortcut parentShortcut;
	private final Map<String, LookupModel> lookups = new HashMap<>();

	public Document() { super(null); name = getClass().getSimpleName(); }

	/**
	 * Document verifications also run the rules that elements below registered for them, before the
	 * document's own; other events run as on any element.
	 */
	@Override
	public void fire(KernelEvent e) {
		int id = e.getID();
		if (id == KernelEventConstants.DOCUMENT_VERIFY || id == KernelEventConstants.DOCUMENT_ALWAYS_VERIFY) {
			if (e.getSource() == null) e.setSource(this);
			e.data = this;
			doDownwards(new RunnableOnData() {
				public boolean check(Data d) { return !e.isConsumed(); }
				public void applyBeforeTree(Data d) { if (d != Document.this) d.runRules(e); }
				public void applyAfterTree(Data d) {}
			});
		}
		super.fire(e);
		if (host != null && !e.isConsumed() && (e instanceof StartOperationEvent || e instanceof DoCloseEvent)) host.accept(e);
	}

	public MessageContainer getMessageContainer() { return container(); }

	public boolean hasErrors() { return container().size() > 0; }

	/** The "normal" part of the document when it has one, else the document itself. */
	public DataSet getNormal() {
		DataSet n = ds("normal");
		return n != null ? n : this;
	}

	public AbstractOperation getStartedOperation() { return started; }

	public void setStartedOperation(AbstractOperation op) { started = op; }

	public String getOperationClassName() { return started == null ? null : started.getClassName(); }

	public BinderShortcut getParentShortcut() { return parentShortcut; }

	public void setParentShortcut(BinderShortcut s) { parentShortcut = s; }

	/** Non-null while the document is in an open user transaction: started and not yet committed. */
	public Object getTransaction() { return started != null && !isDocumentCommited() ? this : null; }

	/** Nothing in the stand-in commits a document on the client (the server keeps the stored copy), so false. */
	public boolean isDocumentCommited() { return false; }

	public TransactionEvent applyMiddleEvent(int id, DataSet data) {
		TransactionEvent te = new TransactionEvent(this, id);
		try {
			te.setResult(ConnectionToServer.getConnection().middleEvent(this, id, data));
		} catch (Exception x) {
			te.setException(x);
		}
		return te;
	}

	/** The reference table keyed on that column, or null when the server has no such table. */
	public LookupModel htModel(String table, int column) {
		String k = table + "/" + column;
		if (!lookups.containsKey(k)) {
			ConnectionToServer c = ConnectionToServer.getConnection();
			java.util.List<String[]> rows = c == null ? null : c.referenceTable(table);
			lookups.put(k, rows == null ? null : new LookupModel(table, column, rows));
		}
		return lookups.get(k);
	}

	/** The same table for translated labels; labels are the English texts here. */
	public LookupModel htI18n(String table, int column) { return htModel(table, column); }
}

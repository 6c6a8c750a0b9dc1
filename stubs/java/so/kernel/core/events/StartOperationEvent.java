/* Stand-in for the host framework's request to start a binder operation (so.kernel.core.events); not the real product code. */
package so.kernel.core.events;

import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;

/** Asks the desktop to open a binder (by binder name or document class name) for an operation, with keys. */
public class StartOperationEvent extends KernelEvent {
	private final ClientBinderInfo binder;
	private final String operation;
	private final DataSet keys;

	public StartOperationEvent(String binderName, Document source, String operation, DataSet keys) {
		super(source, KernelEventConstants.START_OPERATION);
		binder = ClientBinderInfo.find(binderName);
		this.operation = operation;
		this.keys = keys;
	}

	public StartOperationEvent(Document source, String docClassName, String operation, DataSet keys) {
		this(docClassName, source, operation, keys);
	}

	public StartOperationEvent(Document source, String docClassName, String operation) {
		this(docClassName, source, operation, null);
	}

	/** The shortcut of the binder; null when no binder has that name or document class. */
	public BinderShortcut getShortcut() {
		return binder == null ? null : binder.shortcut();
	}

	/** The binder's valid operation of that name, or null. */
	public Operation getOperation() {
		return binder == null ? null : binder.getStartedOperations().get(operation);
	}

	public DataSet getKeys() {
		return keys;
	}
}

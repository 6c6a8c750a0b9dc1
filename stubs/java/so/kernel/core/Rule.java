/* Stand-in for the host desktop framework's rule base (so.kernel.core); not the real product code. */
package so.kernel.core;

public abstract class Rule implements RuleInterface {
	private KernelEvent current;

	public void execute(KernelEvent e) {
		current = e;
		apply(e);
	}

	protected abstract void apply(KernelEvent e);

	/** The kind of messages set without an explicit kind: the id of the event being handled. */
	private int kind() { return current == null ? KernelEventConstants.DATA_VERIFY : current.getID(); }

	public void setError(MessageDestination target, String msg) { setError(target, msg, kind()); }

	public void setError(MessageDestination target, String msg, int kind) { setError(target, msg, null, kind); }

	/** The message is cleared when one of target's or cleanCheck's elements clears that kind. */
	public void setError(MessageDestination target, String msg, MessageDestination cleanCheck, int kind) {
		MessageContainer.post(target, msg, cleanCheck, kind);
	}

	public MessageDestination getList(MessageDestination[] dests) { return new MessageContainer.Group(dests); }
}

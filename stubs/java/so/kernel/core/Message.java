/* Stand-in for the host desktop framework's error message (so.kernel.core); not the real product code. */
package so.kernel.core;

import java.util.List;

public class Message {
	private final Object message;
	private final int kind;
	private final MessageDestination destination;
	final List<Data> targets, cleaners;

	Message(Object message, int kind, MessageDestination destination, List<Data> targets, List<Data> cleaners) {
		this.message = message;
		this.kind = kind;
		this.destination = destination;
		this.targets = targets;
		this.cleaners = cleaners;
	}

	public Object getMessage() { return message; }

	public int getKind() { return kind; }

	public MessageDestination getDestination() { return destination; }

	@Override
	public String toString() { return String.valueOf(message); }
}

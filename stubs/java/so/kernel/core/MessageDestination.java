/* Stand-in for the host desktop framework's message destination (so.kernel.core); not the real product code. */
package so.kernel.core;

public interface MessageDestination {
	/** The data element the message is shown on. */
	Object getShadowSource();
}

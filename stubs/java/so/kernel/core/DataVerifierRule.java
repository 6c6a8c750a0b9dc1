/* Stand-in for the host desktop framework's verifier rule (so.kernel.core); not the real product code. */
package so.kernel.core;

/** Runs a verifier on the event's document; consumes the event when the verifier found errors. */
public class DataVerifierRule extends Rule {
	private final HTVerifier verifier;

	public DataVerifierRule(HTVerifier verifier) { this.verifier = verifier; }

	@Override
	protected void apply(KernelEvent e) {
		Data d = e.getData();
		Document doc = d == null ? null : d.getDocument();
		if (doc != null && !verifier.verify(doc)) e.consume();
	}
}

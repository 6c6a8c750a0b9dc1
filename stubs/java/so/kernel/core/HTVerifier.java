/* Stand-in for the host desktop framework's document verifier (so.kernel.core); not the real product code. */
package so.kernel.core;

public interface HTVerifier {
	/** Checks the document, setting its error messages; false when it found errors. */
	boolean verify(Document doc);
}

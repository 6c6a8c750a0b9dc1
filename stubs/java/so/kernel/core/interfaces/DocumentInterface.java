/* Stand-in for the host desktop framework's document interface (so.kernel.core.interfaces); not the real product code. */
package so.kernel.core.interfaces;

/** A data set that can be a row of a sub-document set. */
public interface DocumentInterface {
	String getName();
}

/* Stand-in for the host desktop framework's row of a numbered sub-document set (so.kernel.core); not the real product code. */
package so.kernel.core;

public class KNumberedSubDocument extends DataSet {
	/** The 1-based position of this row in its set, or 0. */
	public int getNumber() { return parent == null ? 0 : parent.kids.indexOf(this) + 1; }
}

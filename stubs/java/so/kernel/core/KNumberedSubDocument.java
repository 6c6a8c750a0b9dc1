/* Stand-in for the host desktop framework's row of a numbered sub-document set (so.kernel.core); not the real product code. */
package so.kernel.core;

public class KNumberedSubDocument extends DataSet {
}

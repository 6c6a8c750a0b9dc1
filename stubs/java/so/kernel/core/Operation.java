/* Stand-in for the host desktop framework's operation (so.kernel.core); not the real product code. */
package so.kernel.core;

public class Operation extends AbstractOperation {
	public Operation(int id, String name, String className, String humanName) {
		super(id, name, className, humanName);
	}
}

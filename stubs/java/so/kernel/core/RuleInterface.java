/* Stand-in for the host desktop framework's rule interface (so.kernel.core); not the real product code. */
package so.kernel.core;

public interface RuleInterface {
	void execute(KernelEvent e);
}

/* Stand-in for the host desktop framework's event ids (so.kernel.core); not the real product code. */
package so.kernel.core;

public interface KernelEventConstants {
	int IMPOSSIBLE_EVENT = -1;
	int DATA_VERIFY = 10;
	int DATA_CHANGED = 11;
	int DOCUMENT_INIT = 20;
	int GUI_DOCUMENT_INIT = 21;
	int GUI_FORM_GAIN_FOCUS = 22;
	int GUI_PAGE_GAIN_FOCUS = 23;
	int DOCUMENT_VERIFY = 50;
	int DOCUMENT_ALWAYS_VERIFY = 51;
	int DOCUMENT_FINAL_VERIFICATION = 52;
	int FINAL_ACTION_REQUESTED = 60;
	int OPERATION_DONE = 61;
	int START_OPERATION = 70;
	int DOCUMENT_CLOSE = 71;
}

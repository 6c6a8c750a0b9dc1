package un.asyman.Bol.client.rules;

/**
 * Asks before the discharge of the waybill is cancelled (316).
 */
public class R_CancelDischrgeConf extends OpConfirmation {
	public R_CancelDischrgeConf() {
		super(null);
	}

	protected String question(int op) {
		return op == 316 ? "Do you want to cancel the discharge of this waybill: {0}? please confirm..." : null;
	}
}

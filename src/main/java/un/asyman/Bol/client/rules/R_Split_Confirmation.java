package un.asyman.Bol.client.rules;

/**
 * Asks before the waybill is split (317).
 */
public class R_Split_Confirmation extends OpConfirmation {
	public R_Split_Confirmation() {
		super(null);
	}

	protected String question(int op) {
		return op == 317 ? "Do you want to split this waybill: {0}? please confirm..." : null;
	}
}

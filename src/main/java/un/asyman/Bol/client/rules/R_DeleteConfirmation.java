package un.asyman.Bol.client.rules;

/**
 * Asks before the waybill is deleted (259). Gen R_DeleteConfirmation also reads 270 as a manifest delete,
 * which in the waybill binder is the notify authorisation, so the waybill has its own.
 */
public class R_DeleteConfirmation extends OpConfirmation {
	public R_DeleteConfirmation() {
		super(null);
	}

	protected String question(int op) {
		return op == 259 ? "Do you want to delete this waybill: {0}? please confirm..." : null;
	}
}

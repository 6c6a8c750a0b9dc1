/*
 * Gives OpConfirmation the block and unblock questions.
 */
package un.asyman.Bol.client.rules;

import un.asyman.Bol.D_Bol;

/**
 * Asks before the waybill is blocked (307) or unblocked (310).
 */
public class R_BlockUnblock extends OpConfirmation {
	public R_BlockUnblock(D_Bol doc) {
		super(doc);
	}

	/**
	 * Any other operation gets null, so no question is asked.
	 */
	protected String question(int op) {
		if (op == 307)
			return "Do you want to block this waybill: {0}? please confirm...";
		if (op == 310)
			return "Do you want to unblock this waybill: {0}? please confirm...";
		return null;
	}
}

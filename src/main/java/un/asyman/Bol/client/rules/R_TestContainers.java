package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * A typed container number is an ISO 6346 number: owner code and category (four letters), six digits and
 * the check digit.
 */
public class R_TestContainers extends Rule {
	protected void apply(KernelEvent e) {
		DataField f = e.getDataField();
		String idt = f.getString("").trim().toUpperCase();
		// Kept apart from the mandatory checks' DATA_VERIFY messages, which R_VerifyCtnFields clears.
		f.clearMessages(KernelEventConstants.DATA_CHANGED);
		if (!idt.equals("") && !valid(idt))
			setError(f, lng("Invalid container number"), KernelEventConstants.DATA_CHANGED);
	}

	static boolean valid(String idt) {
		if (!idt.matches("[A-Z]{4}[0-9]{7}"))
			return false;
		int sum = 0;
		// The first ten characters, each weighted by 2 to the power of its position, give the
		// check digit: the sum modulo 11, where a remainder of 10 stands for 0.
		for (int i = 0; i < 10; i++) {
			char c = idt.charAt(i);
			int v = c - '0';
			// A letter counts from 10 for A upwards, skipping the multiples of 11 (11, 22, 33).
			if (c >= 'A') {
				v = 10;
				for (char x = 'A'; x < c; x++)
					if (++v % 11 == 0)
						v++;
			}
			sum += v << i;
		}
		return sum % 11 % 10 == idt.charAt(10) - '0';
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

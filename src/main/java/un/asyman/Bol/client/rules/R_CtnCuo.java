package un.asyman.Bol.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyman.Bol.D_Bol;

/**
 * When the office changes, the container entry row (possibly picked from the old office's master
 * waybill) is emptied and open for typing again. The event may carry Boolean.TRUE as its new value, so
 * the office is read from the field.
 */
public class R_CtnCuo extends Rule {
	protected void apply(KernelEvent e) {
		DataSet tmp = e.getDataField().getDocument().ds("TMP");
		// A listed container loaded for editing stays in the entry row.
		if (tmp.de("IDT").isEnabled()) {
			D_Bol.fillCtn(null, tmp);
		}
	}
}

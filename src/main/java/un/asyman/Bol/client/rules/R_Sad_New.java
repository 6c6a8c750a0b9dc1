package un.asyman.Bol.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * A new simplified declaration of the waybill: the waybill's declaration print (2525) is produced.
 */
public class R_Sad_New extends Rule {
	protected void apply(KernelEvent e) {
		e.getData().fire(new KernelEvent(e.getData(), 2525));
	}
}

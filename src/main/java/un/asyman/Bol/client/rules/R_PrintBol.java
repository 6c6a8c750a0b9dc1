package un.asyman.Bol.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyman.Bol.D_Bol;

/**
 * Prints the waybill through the document print registered on 2525.
 */
public class R_PrintBol extends Rule {
	private D_Bol doc;

	public R_PrintBol(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		doc.fire(new KernelEvent(doc, 2525));
	}
}

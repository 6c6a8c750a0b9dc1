/*
 * Checks the container number typed on the dangerous-goods entry row against the IDT of every
 * listed container, setting an error when none matches.
 */
package un.asyman.Bol;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;

/**
 * The container named for dangerous goods is one of the waybill's containers.
 */
public class R_CtnComboBox extends Rule {
	private D_Bol doc;

	public R_CtnComboBox(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		DataField ctn = doc.ds("TMP").ds("DGL").de("CTN");
		// Cleared first, so a value corrected or emptied since the last check drops the old error.
		ctn.clearMessages(KernelEventConstants.IMPOSSIBLE_EVENT);
		String idt = ctn.getString("").trim();
		if (idt.equals(""))
			return;
		// Numbers match only when equal after trimming; case is not ignored.
		for (Enumeration en = ((SubDataSet) doc.ds("CTN")).getAllElements(); en.hasMoreElements();)
			if (idt.equals(D_Bol.container(en.nextElement()).de("IDT").getString("").trim()))
				return;
		setError(ctn, lng("This container is not in the waybill's container list"), KernelEventConstants.IMPOSSIBLE_EVENT);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

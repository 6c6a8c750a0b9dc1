/*
 * A verification rule that compares the waybill's declared container count (BOL.CTN) with the rows
 * of the CTN subset and marks the count field when they differ.
 */
package un.asyman.Bol.client.rules;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;

import un.asyman.Bol.D_Bol;

/**
 * The declared number of containers equals the containers listed.
 */
public class R_ChkCtnNbr extends Rule {
	private D_Bol doc;

	public R_ChkCtnNbr(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		DataField nbr = doc.ds("BOL").de("CTN");
		// Earlier verify messages are cleared first, so a count that now matches loses its old
		// error.
		nbr.clearMessages(KernelEventConstants.DOCUMENT_VERIFY);
		int listed = ((SubDataSet) doc.ds("CTN")).countDocuments();
		// Example: a count of 3 with 2 rows listed gives "Number of containers is 3, 2 listed".
		if (nbr.getInt(0) != listed)
			setError(nbr, MessageFormat.format(lng("Number of containers is {0}, {1} listed"), nbr.getInt(0), listed),
					KernelEventConstants.DOCUMENT_VERIFY);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

/*
 * Sums the package numbers (NBR) of the listed containers and compares the sum with BOL.PCK.NBR,
 * marking that field when they differ.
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
 * The packages of the waybill's containers add up to the waybill's number of packages.
 */
public class R_ChkCtnPackages extends Rule {
	private D_Bol doc;

	public R_ChkCtnPackages(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		DataField pck = doc.ds("BOL").ds("PCK").de("NBR");
		pck.clearMessages(KernelEventConstants.DOCUMENT_VERIFY);
		SubDataSet ctn = (SubDataSet) doc.ds("CTN");
		// Without containers nothing is compared, so any package count passes, though the old
		// error has already been cleared.
		if (ctn.countDocuments() == 0)
			return;
		int sum = 0;
		// Example: containers of 10 and 15 packages against a waybill of 30 give "The containers
		// hold 25 packages, the waybill 30".
		for (int i = 0; i < ctn.countDocuments(); i++)
			sum += D_Bol.container(ctn.getAllAt(i)).de("NBR").getInt(0);
		if (sum != pck.getInt(0))
			setError(pck, MessageFormat.format(lng("The containers hold {0} packages, the waybill {1}"), sum, pck.getInt(0)),
					KernelEventConstants.DOCUMENT_VERIFY);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

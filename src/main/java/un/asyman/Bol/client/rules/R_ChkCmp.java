package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.LookupModel;
import so.kernel.core.Rule;

import un.asyman.Bol.D_Bol;

/**
 * A company code typed on the waybill is a known company (UN_CMP_TAB); its name and address fill the
 * fields beside the code.
 */
public class R_ChkCmp extends Rule {
	private D_Bol doc;

	public R_ChkCmp(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		DataField cod = e.getDataField();
		LookupModel cmp = doc.htModel("UN_CMP_TAB", 0);
		if (cod == null || cmp == null || Lookups.blank(cod))
			return;
		int row = cmp.find(cod.getString("").trim());
		if (row < 0) {
			setError(cod, lng("Unknown company code"));
			return;
		}
		DataSet party = cod.getParent();
		for (String f : new String[] { "NAM", "ADD" }) {
			int col = cmp.findColumn("CMP_" + f);
			// A party without an address field keeps only the name.
			if (party.de(f) != null && col >= 0)
				party.de(f).tryToSetContent(cmp.getValueAt(row, col));
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

package un.asyman.Gen.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.LookupModel;
import so.kernel.core.Rule;

import un.asyman.Gen.C_Gen;
import un.asyman.Gen.D_Gen;

/**
 * Checks a company code against the companies table and fills the company name beside it.
 */
public class R_ChkCmp extends Rule implements C_Gen {

	private D_Gen doc;

	public R_ChkCmp(D_Gen doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		DataField cod = e.getDataField();
		String code = cod.getString("").trim();
		DataField nam = cod.getParent().de("NAM");
		LookupModel companies = doc.htModel("UN_CMP_TAB", 0);
		// no companies table: nothing to check against
		if (code.equals("") || companies == null)
			return;
		int row = companies.find(code);
		if (row < 0) {
			setError(cod, lng("Unknown company code"), KernelEventConstants.DATA_VERIFY);
			e.consume();
		} else if (nam != null)
			nam.tryToSetContent(companies.getValueAt(row, companies.findColumn("CMP_NAM")));
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.LookupModel;
import so.kernel.core.Rule;

/**
 * The H.S. description of the entry row comes from the tariff (UN_HS6_TAB) for the code typed; an
 * unknown code is refused.
 */
public class R_GetTariff extends Rule {
	private static final R_GetTariff INSTANCE = new R_GetTariff();

	public static R_GetTariff sharedInstance() {
		return INSTANCE;
	}

	protected void apply(KernelEvent e) {
		DataField cod = e.getDataField();
		DataField dsc = cod.getParent().de("DSC");
		LookupModel hs = cod.getDocument().htModel("UN_HS6_TAB", 0);
		int row = hs == null ? -1 : hs.find(cod.getString("").trim());
		dsc.tryToSetContent(row < 0 ? null : hs.getValueAt(row, hs.findColumn("HS6_DSC")));
		// Without the tariff table, or with no code typed, nothing is refused.
		if (row < 0 && hs != null && !cod.getString("").trim().equals(""))
			setError(cod, lng("Unknown H.S. code"));
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

package un.asyman.Gen.client.rules;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.asyman.Gen.C_Gen;
import un.asyman.Gen.D_Gen;
import un.globalConfig.util.GlobalConfigUtilities;

/**
 * Checks the totals shown on the manifest: the changed total, or all of them when the form is
 * shown again, must not be negative.
 */
public class R_ManageViewEvent extends Rule implements C_Gen {

	private static final String[] TOTALS = { "BOL", "PCK", "CTN", "VEH", "GRS" };

	private D_Gen doc;

	public R_ManageViewEvent(D_Gen doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		for (String name : TOTALS) {
			DataField total = doc.ds("GEN").ds("TOT").de(name);
			// a total field event checks that field only
			if (e.getSource() instanceof DataField && e.getSource() != total)
				continue;
			if (GlobalConfigUtilities.getBigDecimal(total, "WGT", BigDecimal.ZERO).signum() < 0)
				setError(total, lng("A total cannot be negative"), KernelEventConstants.DATA_VERIFY);
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

/*
 * Flags a negative gross or net tonnage on the field that raised the event. The value is read with
 * getBigDecimal using the "WGT" setting and BigDecimal.ZERO as the default, so whenever the
 * default is returned the check passes. A negative value gets a DATA_VERIFY error, and the event
 * is consumed.
 */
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
 * A gross or net tonnage of the manifest must not be negative.
 */
public class R_ChkGrossNet extends Rule implements C_Gen {

	private D_Gen doc;

	public R_ChkGrossNet(D_Gen doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		DataField weight = e.getDataField();
		// signum() < 0 lets zero through; for example -0.5 fails but 0 passes.
		if (GlobalConfigUtilities.getBigDecimal(weight, "WGT", BigDecimal.ZERO).signum() < 0) {
			setError(weight, lng("The tonnage cannot be negative"), KernelEventConstants.DATA_VERIFY);
			e.consume();
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

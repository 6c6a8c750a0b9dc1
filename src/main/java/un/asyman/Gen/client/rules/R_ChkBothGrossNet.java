package un.asyman.Gen.client.rules;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.asyman.Gen.C_Gen;
import un.asyman.Gen.D_Gen;
import un.globalConfig.util.GlobalConfigUtilities;

/**
 * When a tonnage changes, the net tonnage must not exceed the gross tonnage.
 */
public class R_ChkBothGrossNet extends Rule implements C_Gen {

	private D_Gen doc;

	public R_ChkBothGrossNet(D_Gen doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		DataSet grs = doc.ds("GEN").ds("TON").ds("GRS");
		DataField brt = grs.de("BRT");
		DataField net = grs.de("NET");
		DataField typed = e.getDataField();
		// only the two tonnage fields are concerned, and only once both hold a weight that is not negative
		if (typed != brt && typed != net)
			return;
		DataField other = typed == brt ? net : brt;
		BigDecimal gross = GlobalConfigUtilities.getBigDecimal(brt, "WGT", null);
		BigDecimal netWeight = GlobalConfigUtilities.getBigDecimal(net, "WGT", null);
		if (gross == null || netWeight == null || gross.signum() < 0 || netWeight.signum() < 0)
			return;
		if (netWeight.compareTo(gross) > 0) {
			setError(typed, lng("The net tonnage cannot exceed the gross tonnage"), KernelEventConstants.DATA_VERIFY);
			e.consume();
		} else
			// the pair is consistent again: drop the error left on the other field
			other.clearMessages(KernelEventConstants.DATA_VERIFY);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

/* Stand-in for the platform's upgrade-date check (un.kernel.util); not the real product code. */
package un.kernel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import so.kernel.core.DataField;
import un.globalConfig.util.GlobalConfigUtilities;

/**
 * Tells whether a control added by an upgrade applies to a document, from its registration date:
 * it applies unless the document was registered before the date in Client.AW.UpgradeDate (dd/MM/yyyy).
 */
public class R_ApplyAfterUpgrade {
	private final DataField date;

	public R_ApplyAfterUpgrade(DataField date) { this.date = date; }

	public boolean isApplyControl() {
		String up = GlobalConfigUtilities.getProperty("Client.AW.UpgradeDate");
		if (up == null || !(date.getContent() instanceof Date)) return true;
		try {
			return !((Date) date.getContent()).before(new SimpleDateFormat("dd/MM/yyyy").parse(up));
		} catch (ParseException x) {
			return true;
		}
	}
}

/* Stand-in for the platform's global configuration (un.globalConfig.util); not the real product code. */
package un.globalConfig.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import so.kernel.core.DataField;
import un.kernel.client.FormatDictionary;

/** Configuration values are Java system properties, e.g. -DClient.un.asyman.Bol.showHSList=Y. */
public class GlobalConfigUtilities {
	public static String getProperty(String key) { return System.getProperty(key); }

	/** The field's number rounded to the decimals of the named numeric format; dflt when empty or not a number. */
	public static BigDecimal getBigDecimal(DataField field, String numericFormat, BigDecimal dflt) {
		Object c = field == null ? null : field.getContent();
		BigDecimal v;
		try {
			v = c instanceof BigDecimal ? (BigDecimal) c : c == null || c.toString().trim().isEmpty() ? null : new BigDecimal(c.toString().trim());
		} catch (NumberFormatException x) {
			v = null;
		}
		if (v == null) return dflt;
		return v.setScale(FormatDictionary.getInstance().getNumericFormat(numericFormat).decimals, RoundingMode.HALF_UP);
	}
}

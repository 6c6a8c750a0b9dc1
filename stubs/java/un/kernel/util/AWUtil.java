/* Stand-in for the platform's utilities (un.kernel.util); not the real product code. */
package un.kernel.util;

import un.kernel.client.FormatDictionary;

public class AWUtil {
	/** The number written with the named numeric format (e.g. "WGT", "Pack_Nbr"). */
	public static String getFormatNumber(Number n, String numericFormat) {
		return FormatDictionary.getInstance().getNumericFormat(numericFormat).format(n);
	}
}

/* Stand-in for the host desktop framework's date format (so.swing.i18n.format); not the real product code. */
package so.swing.i18n.format;

import java.text.SimpleDateFormat;

/** A date format of one named pattern that rejects impossible dates. */
public class DateFormatProxy extends SimpleDateFormat {
	private static final long serialVersionUID = 1L;

	public DateFormatProxy(String pattern) {
		super(pattern);
		setLenient(false);
	}
}

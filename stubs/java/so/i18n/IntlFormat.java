/* Stand-in for the host desktop framework's formatted message translation (so.i18n); not the real product code. */
package so.i18n;

import java.text.MessageFormat;

/** A translated pattern whose {0}, {1}... are filled with the arguments. */
public class IntlFormat extends IntlObj {
	private final Object[] args;

	public IntlFormat(String bundle, String pattern, Object[] args) {
		super(bundle, pattern);
		this.args = args;
	}

	@Override
	public String getTranslation() { return MessageFormat.format(createMessage(bundle, key), args); }

	public static IntlFormat createIntlMessageObject(String bundle, String pattern, Object[] args) {
		return new IntlFormat(bundle, pattern, args);
	}

	/** value is the argument array, or the single argument. */
	public static String createMessage(String bundle, String pattern, Object value) {
		return new IntlFormat(bundle, pattern, value instanceof Object[] ? (Object[]) value : new Object[] { value }).getTranslation();
	}
}

/* Stand-in for the host desktop framework's message translation (so.i18n); not the real product code. */
package so.i18n;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** A translatable text: the translation from /i18n/<bundle>.properties, else the English key itself. */
public class IntlObj {
	private static final Map<String, Properties> BUNDLES = new HashMap<>();

	protected final String bundle, key;

	public IntlObj(String bundle, String key) {
		this.bundle = bundle;
		this.key = key;
	}

	public String getTranslation() { return createMessage(bundle, key); }

	@Override
	public String toString() { return getTranslation(); }

	public static synchronized String createMessage(String bundle, String key) {
		Properties p = BUNDLES.computeIfAbsent(bundle, b -> {
			Properties q = new Properties();
			try (InputStream in = IntlObj.class.getResourceAsStream("/i18n/" + b + ".properties")) {
				if (in != null) q.load(in);
			} catch (java.io.IOException x) {
				System.err.println("i18n " + b + ": " + x);
			}
			return q;
		});
		return key == null ? null : p.getProperty(key, key);
	}
}

/* Stand-in for the platform's visual document base (un.adtcommons.client.visual); not the real product code. */
package un.adtcommons.client.visual;

import java.lang.reflect.Method;
import so.kernel.client.VisualDocument;

/** A visual document whose pages can be asked for by the name of a public method they declare. */
public abstract class KVisualDocument extends VisualDocument {
	private static final long serialVersionUID = 1L;

	/** The page's public no-argument method of that name, or null. */
	public static Method method(Object page, String name) {
		try {
			Method m = page.getClass().getMethod(name);
			m.setAccessible(true);
			return m;
		} catch (NoSuchMethodException x) {
			return null;
		}
	}

	/** Calls the page's method of that name (null when it has none). */
	public static Object call(Object page, String name) {
		Method m = name == null ? null : method(page, name);
		try {
			return m == null ? null : m.invoke(page);
		} catch (ReflectiveOperationException x) {
			throw new IllegalStateException(name + ": " + x.getCause(), x.getCause());
		}
	}

	/** Calls the method of that name on the first page declaring it; null when none does. */
	public static Object callPageMethod(VisualDocument vd, String name) {
		for (AWVisualTemplate p : vd.getPages()) if (name != null && method(p, name) != null) return call(p, name);
		return null;
	}

	public Object callPageMethod(String name) { return callPageMethod(this, name); }
}

/* Stand-in for the host desktop framework's property convertor (so.ems.client.facet.property.convertor); not the
   real product code. */
package so.ems.client.facet.property.convertor;

/** Stores a property typed as text as trimmed text (blank = none). */
public class StringConvertor {
	private static final StringConvertor INSTANCE = new StringConvertor();

	public static StringConvertor getInstance() { return INSTANCE; }

	public Object fromString(String s) { return s == null || s.isBlank() ? null : s.trim(); }

	public String toString(Object v) { return v == null ? "" : v.toString(); }
}

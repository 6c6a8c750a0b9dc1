/* Stand-in for the platform's lookup table cache (un.adtcommons.client.visual); not the real product code. */
package un.adtcommons.client.visual;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import so.kernel.core.Document;
import so.kernel.core.LookupModel;

/** Keeps one lookup model per document, table and key column. */
public class DHMMapManager {
	private static final Map<Document, Map<String, LookupModel>> CACHE = new WeakHashMap<>();

	public static synchronized LookupModel getModel(Document doc, String table, int column) {
		Map<String, LookupModel> m = CACHE.computeIfAbsent(doc, d -> new HashMap<>());
		String k = table + "#" + column;
		if (!m.containsKey(k)) m.put(k, doc.htModel(table, column));
		return m.get(k);
	}
}

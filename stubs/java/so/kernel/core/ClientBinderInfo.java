/* Stand-in for the host framework's binder registry (so.kernel.core): reads the binder definitions
   /binders/index.txt and /binders/<name>.properties from the classpath. Not the real product code. */
package so.kernel.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class ClientBinderInfo {
	/** Operations by position or by name. */
	public static class Operations extends ArrayList<Operation> {
		public Operation get(String name) {
			for (Operation o : this)
				if (o.getName().equals(name))
					return o;
			return null;
		}
	}

	private static List<ClientBinderInfo> all;

	public final String shortName, binderName, document, clientDocument, visualDocument;
	public final int shortcutId;
	private final Operations starts = new Operations(), finals = new Operations();
	private final List<String> finalsFor = new ArrayList<>();
	private final List<String[]> actions = new ArrayList<>();

	private ClientBinderInfo(String shortName, Properties p) {
		this.shortName = shortName;
		binderName = p.getProperty("binder", shortName);
		shortcutId = Integer.parseInt(p.getProperty("shortcut").trim());
		document = p.getProperty("document");
		clientDocument = p.getProperty("clientDocument");
		visualDocument = p.getProperty("visualDocument");
		for (int i = 1; p.getProperty("start." + i) != null; i++) {
			String[] s = p.getProperty("start." + i).split("\\|");
			starts.add(new Operation(i, s[0].trim(), s[1].trim(), s[2].trim()));
		}
		for (int i = 1; p.getProperty("final." + i) != null; i++) {
			String[] s = p.getProperty("final." + i).split("\\|");
			finals.add(new Operation(Integer.parseInt(s[0].trim()), s[1].trim(), s[1].trim(), s[2].trim()));
			finalsFor.add(s[3].trim());
		}
		for (int i = 1; p.getProperty("action." + i) != null; i++)
			actions.add(p.getProperty("action." + i).split("\\|"));
	}

	public static synchronized List<ClientBinderInfo> all() {
		if (all == null) {
			List<ClientBinderInfo> l = new ArrayList<>();
			try (BufferedReader r = reader("/binders/index.txt")) {
				for (String line; (line = r.readLine()) != null;)
					if (!(line = line.trim()).isEmpty() && !line.startsWith("#"))
						try (BufferedReader pr = reader("/binders/" + line + ".properties")) {
							Properties p = new Properties();
							p.load(pr);
							l.add(new ClientBinderInfo(line, p));
						}
			} catch (IOException e) {
				throw new IllegalStateException("Binder definitions: " + e.getMessage(), e);
			}
			all = l;
		}
		return all;
	}

	private static BufferedReader reader(String path) throws IOException {
		InputStream in = ClientBinderInfo.class.getResourceAsStream(path);
		if (in == null)
			throw new IOException(path + " not found");
		return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	/** The binder by its full name, short name or document class name; null when unknown. */
	public static ClientBinderInfo find(String key) {
		for (ClientBinderInfo b : all())
			if (key.equals(b.binderName) || key.equals(b.shortName) || key.equals(b.document))
				return b;
		return null;
	}

	public static ClientBinderInfo find(int shortcutId) {
		for (ClientBinderInfo b : all())
			if (b.shortcutId == shortcutId)
				return b;
		return null;
	}

	public static Enumeration<Integer> getAllShortcutIdsForClass(String className) {
		List<Integer> ids = new ArrayList<>();
		for (ClientBinderInfo b : all())
			if (className.equals(b.document))
				ids.add(b.shortcutId);
		return Collections.enumeration(ids);
	}

	public static Operations getValidOperations(int shortcutId) {
		ClientBinderInfo b = find(shortcutId);
		return b == null ? new Operations() : b.starts;
	}

	public static Operations getValidOperations(String binderName) {
		ClientBinderInfo b = find(binderName);
		return b == null ? new Operations() : b.starts;
	}

	public static BinderShortcut createBinderShortcut(int shortcutId) {
		ClientBinderInfo b = find(shortcutId);
		return b == null ? null : b.shortcut();
	}

	public BinderShortcut shortcut() {
		return new BinderShortcut(binderName, shortcutId);
	}

	public Operations getStartedOperations() {
		return starts;
	}

	/** The final actions offered for the started operation. */
	public Operations getFinalActions(String started) {
		Operations o = new Operations();
		for (int i = 0; i < finals.size(); i++)
			if (offered(finalsFor.get(i), started))
				o.add(finals.get(i));
		return o;
	}

	/** The toolbar action events {id, label} offered for the started operation. */
	public List<String[]> getActions(String started) {
		List<String[]> l = new ArrayList<>();
		for (String[] a : actions)
			if (offered(a[2], started))
				l.add(new String[] { a[0].trim(), a[1].trim() });
		return l;
	}

	private static boolean offered(String list, String op) {
		for (String s : list.split(","))
			if (s.trim().equals("*") || s.trim().equals(op))
				return true;
		return false;
	}
}

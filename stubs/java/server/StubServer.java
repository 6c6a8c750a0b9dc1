/* Stand-in for the cargo-manifest server: answers middle events, final actions, prints and mail from an in-memory
   store seeded from the plain text files of stubs/data (/seed, /ref, /user.txt); not the real product code.
   Middle events: 3527/3054 offices; 1125/1132 read manifest; 1127 read waybill; 2543 reception act; 4525 totals;
   201125 BPI; 1047 waybill lists; 1028 locks; 1038 waybill of containers; 1139 vehicle; 1042 penalty; 1144 waybill id;
   2026 prints the document (assessment notice, manifest) as PDF = gzip-compressed PDF bytes. */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import so.kernel.core.ConnectionToServer;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.MailShortcut;
import so.kernel.core.Operation;
import so.kernel.core.SubDataSet;
import so.kernel.core.events.ServerEvent;
import so.kernel.core.mail.InnerMail;
import so.kernel.core.mail.MailItem;
import so.kernel.core.rules.DocumentRead_Item;

public class StubServer extends ConnectionToServer {
	private static final String MAN = "D_Gen", BOL = "D_Bol", AMD = "D_Amend";
	private static final String[] VOYAGE = { "IDE.CUO.COD", "IDE.VOY", "IDE.DAT" },
			REGIST = { "IDE.CUO.COD", "GEN.REG.YEA", "GEN.REG.NBR" }, WAYBILL = { "IDE.CUO.COD", "IDE.VOY", "IDE.DAT", "IDE.REF" };
	private static final String RELEASED = "RELEASED", DISCHARGED = "DISCHARGED", BLOCKED = "BLOCKED", SUBMITTED = "SUBMITTED";
	private static Properties user;

	/** A stored document: kind (document class simple name), instance id, data tree, server-side status; a split
	 *  waybill keeps its data as stored before the split. */
	static final class Rec {
		final String kind;
		final int id;
		DataSet data;
		DataSet unsplit;
		String status = "";

		Rec(String kind, int id, DataSet data) {
			this.kind = kind;
			this.id = id;
			this.data = data;
		}
	}

	private final List<Rec> store = new ArrayList<>();
	private final Map<DataSet, Integer> origin = new WeakHashMap<>();
	private final Map<String, List<String[]>> tables = new HashMap<>();
	private final Map<String, Map<String, List<InnerMail>>> boxes = new HashMap<>();
	private int nextId = 100;

	/** Installs a fresh server seeded from the data files, with the user re-read from /user.txt. */
	public static StubServer install() {
		user = null;
		StubServer s = new StubServer();
		for (String f : new String[] { "manifests", "waybills", "amendments" }) s.seed(f);
		for (Rec r : s.store) r.data = full(r.data.getName(), r.data);
		setConnection(s);
		return s;
	}

	/** The signed-in user: name, roles, authorized (offices), and the USR paths PRP.CUO, PRP.CRR, PRP.COD, PRP.User owner;
	 *  values written [a,b] in /user.txt are String[]. */
	public static Properties user() {
		if (user == null) {
			user = new Properties();
			try (BufferedReader r = reader("/user.txt")) {
				user.load(r);
			} catch (IOException x) {
				throw new IllegalStateException(x);
			}
			for (String k : user.stringPropertyNames()) {
				String v = user.getProperty(k);
				if (v.startsWith("[") && v.endsWith("]"))
					user.put(k, Arrays.stream(v.substring(1, v.length() - 1).split(",")).map(String::trim).filter(s -> !s.isEmpty()).toArray(String[]::new));
			}
		}
		return user;
	}

	private static String me() { return (String) user().get("name"); }

	private static List<String> companies() {
		Object v = user().get("PRP.User owner");
		return v instanceof String[] ? Arrays.asList((String[]) v) : List.of();
	}

	private static BufferedReader reader(String res) {
		InputStream in = StubServer.class.getResourceAsStream(res);
		return in == null ? null : new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	private static List<String> read(String res) {
		BufferedReader r = reader(res);
		if (r == null) return null;
		try (r) {
			return r.lines().collect(Collectors.toList());
		} catch (IOException x) {
			throw new IllegalStateException(x);
		}
	}

	/** Seed syntax: "[document class id]" starts a document, "path=value" sets a field, ">P" a prefix for ".x=value",
	 *  "@status=" the server state. Each document is kept as an instance of its class, so every field of its schema exists. */
	private void seed(String file) {
		Rec r = null;
		String prefix = "";
		for (String l : read("/seed/" + file + ".txt")) {
			if (l.isBlank() || l.startsWith("#")) continue;
			if (l.startsWith("[")) {
				String[] h = l.substring(1, l.indexOf(']')).split(" ");
				r = new Rec(h[0].substring(h[0].lastIndexOf('.') + 1), Integer.parseInt(h[1]), new DataSet(h[0]));
				r.data.add("INSTANCE_ID").tryToSetContent(r.id);
				store.add(r);
			} else if (l.startsWith(">")) prefix = l.substring(1).trim();
			else {
				int eq = l.indexOf('=');
				String path = l.substring(0, eq).trim(), v = l.substring(eq + 1).trim();
				if (path.equals("@status")) r.status = v;
				else {
					if (path.startsWith(".")) path = prefix + path;
					Tree.put(r.data, path, Tree.parse(path, v));
				}
			}
		}
	}

	// ---------------------------------------------------------------- store

	private List<Rec> all(String kind) {
		return store.stream().filter(r -> r.kind.equals(kind)).collect(Collectors.toList());
	}

	private Rec byId(String kind, int id) {
		for (Rec r : store) if (r.id == id && r.kind.equals(kind)) return r;
		return null;
	}

	private static boolean match(DataSet a, DataSet b, String... paths) {
		for (String p : paths) {
			String v = Tree.str(a, p);
			if (v.isEmpty() || !v.equals(Tree.str(b, p))) return false;
		}
		return true;
	}

	/** The keys of a kind: waybills and manifests by voyage when the query has one, else by registration. */
	private static String[] keys(String kind, DataSet q) {
		boolean voy = !Tree.str(q, "IDE.VOY").isEmpty();
		switch (kind) {
		case MAN: return voy ? VOYAGE : REGIST;
		case BOL: return voy ? WAYBILL : new String[] { "IDE.CUO.COD", "GEN.REG.YEA", "GEN.REG.NBR", "IDE.REF" };
		case AMD: return new String[] { "IDE.CUO.COD", "REG.YEA", "REG.NBR" };
		default: return WAYBILL;
		}
	}

	/** The stored document of that kind with the query's INSTANCE_ID, else with its keys; null when none. */
	private Rec find(String kind, DataSet q) {
		int id = Tree.num(q, "INSTANCE_ID").intValue();
		if (id > 0) return byId(kind, id);
		String[] k = keys(kind, q);
		for (Rec r : all(kind)) if (match(q, r.data, k)) return r;
		return null;
	}

	/** The stored document a client document was loaded from, else the one with its keys. */
	private Rec mine(Document doc, String kind) {
		Integer id = origin.get(doc);
		return id != null ? byId(kind, id) : find(kind, doc);
	}

	private Rec need(Document doc, String kind) throws Exception {
		Rec r = mine(doc, kind);
		if (r == null) throw new Exception("The document was not found on the server");
		return r;
	}

	/** Stores (or updates) the document; one neither loaded nor stored before must not have the keys of another. */
	private Rec save(Document doc, String kind) throws Exception {
		Rec r = mine(doc, kind);
		if (r != null && !origin.containsKey(doc) && Tree.num(doc, "INSTANCE_ID").intValue() == 0)
			throw new Exception("A document with the same keys already exists");
		if (r == null) store.add(r = new Rec(kind, nextId++, null));
		r.data = doc.clone();
		r.data.add("INSTANCE_ID").tryToSetContent(r.id);
		origin.put(doc, r.id);
		return r;
	}

	private List<Rec> waybillsOf(DataSet man) {
		return all(BOL).stream().filter(b -> match(man, b.data, VOYAGE)).collect(Collectors.toList());
	}

	private static boolean registered(Rec m) { return !Tree.str(m.data, "GEN.REG.NBR").isEmpty(); }

	private static String ref(Rec b) { return Tree.str(b.data, "IDE.REF"); }

	private static int nextNumber(List<Rec> recs, String office, String year, String yearPath, String nbrPath) {
		int n = 0;
		for (Rec r : recs)
			if (office.equals(Tree.str(r.data, "IDE.CUO.COD")) && year.equals(Tree.str(r.data, yearPath))) n = Math.max(n, Tree.num(r.data, nbrPath).intValue());
		return n + 1;
	}

	/** A fresh document of that class filled with the stored one the keys name (INSTANCE_ID or natural keys); null when none. */
	public static DataSet load(String documentClassName, DataSet keys) {
		return ((StubServer) getConnection()).read(documentClassName, keys);
	}

	private DataSet read(String documentClassName, DataSet keys) {
		Rec r = find(documentClassName.substring(documentClassName.lastIndexOf('.') + 1), keys);
		if (r == null) return null;
		DataSet src = r.data.clone();
		if (r.kind.equals(MAN)) carrierTotals(src);
		DataSet d = full(documentClassName, src);
		d.changeOriginalContent();
		return d;
	}

	/** A fresh document of that class filled with the tree (the tree itself when there is no such class). */
	private static DataSet full(String documentClassName, DataSet tree) {
		try {
			DataSet d = (DataSet) Class.forName(documentClassName).getDeclaredConstructor().newInstance();
			Tree.fill(d, tree);
			return d;
		} catch (ReflectiveOperationException x) {
			return tree;
		}
	}

	// ---------------------------------------------------------------- reference tables

	@Override
	public List<String[]> referenceTable(String table) {
		return tables.computeIfAbsent(table, t -> {
			List<String> l = read("/ref/" + t + ".txt");
			return l == null ? null : l.stream().filter(s -> !s.isBlank()).map(s -> s.split("\\|", -1)).collect(Collectors.toList());
		});
	}

	// ---------------------------------------------------------------- middle events

	@Override
	public DataSet middleEvent(Document doc, int id, DataSet q) throws Exception {
		switch (id) {
		case 3527: case 3054: return offices();
		case 1125: return item(find(MAN, q), null);
		case 1132: return readRegisteredManifest(q);
		case 1127: return readWaybill(q);
		case 2543: return receptionAct(doc, q);
		case 4525: return manifestTotals(q);
		case 201125: return bpi(q);
		case 1047: return waybillList(doc.getClass().getSimpleName(), q);
		case 1028: return locks(q);
		case 1038: return containerWaybill(q);
		case 1139: return vehicle(q);
		case 1042: return penalty(q);
		case 1144: return waybillId(q);
		case 2026: return pdf(doc, doc);
		default: throw new Exception("The server does not know the event " + id);
		}
	}

	/** A read answer: a DocumentRead_Item found (with a copy of the stored data) or not found (type 3, with dflt). */
	private static DataSet item(Rec r, DataSet dflt) {
		DataSet res = new DataSet();
		res.tryToSetContent(r == null ? new DocumentRead_Item(DocumentRead_Item.NOT_FOUND, dflt) : new DocumentRead_Item(DocumentRead_Item.FOUND, r.data.clone()));
		return res;
	}

	private static DataSet found(DataSet data) {
		DataSet res = new DataSet();
		res.tryToSetContent(new DocumentRead_Item(DocumentRead_Item.FOUND, data));
		return res;
	}

	// waybill screen, manifest screen
	private DataSet offices() {
		DataSet res = new DataSet();
		res.add("User authorized customs offices").tryToSetContent(user().getProperty("authorized", ""));
		return res;
	}

	// waybill: 1132 reads only a registered manifest
	private DataSet readRegisteredManifest(DataSet q) {
		Rec m = find(MAN, q);
		return item(m != null && registered(m) ? m : null, null);
	}

	// waybill: a waybill of the manifest by reference, or the master or simple one by line (BOL.LIN);
	// when missing, an empty waybill (no containers)
	private DataSet readWaybill(DataSet q) {
		DataSet none = new DataSet(BOL);
		none.add(new SubDataSet("CTN", DataSet::new));
		String lin = Tree.str(q, "BOL.LIN");
		if (!Tree.str(q, "IDE.REF").isEmpty() || lin.isEmpty()) return item(find(BOL, q), none);
		for (Rec b : waybillsOf(q))
			if (lin.equals(Tree.str(b.data, "BOL.LIN")) && Tree.str(b.data, "BOL.PRV").isEmpty()) return item(b, none);
		return item(null, none);
	}

	// waybill: reception act sent to the user's mail box
	private DataSet receptionAct(Document doc, DataSet q) {
		notice("Reception act " + Tree.str(doc, "IDE.REF"), "Reception act of waybill " + Tree.str(doc, "IDE.REF") + "\nOffice " + Tree.str(doc, "IDE.CUO.COD")
				+ ", voyage " + Tree.str(doc, "IDE.VOY") + " of " + Tree.str(doc, "IDE.DAT") + "\nReceived on " + Tree.str(q, "DAT"));
		DataSet res = new DataSet();
		res.add("DAT").tryToSetContent(Tree.val(q, "DAT"));
		res.add("REF").tryToSetContent(Tree.str(doc, "IDE.REF"));
		return res;
	}

	// manifest: totals of its waybills (master and simple waybills; house waybills are inside their master)
	private DataSet manifestTotals(DataSet q) {
		DataSet res = new DataSet();
		sums(res, waybillsOf(q).stream().filter(b -> Tree.str(b.data, "BOL.PRV").isEmpty()).collect(Collectors.toList()));
		return res;
	}

	private static void sums(DataSet t, List<Rec> bols) {
		int ctn = 0, veh = 0;
		BigDecimal pck = BigDecimal.ZERO, grs = BigDecimal.ZERO;
		for (Rec b : bols) {
			ctn += Tree.rows(b.data, "CTN").size();
			veh += Tree.rows(b.data, "VEH").size();
			pck = pck.add(Tree.num(b.data, "BOL.PCK.NBR"));
			grs = grs.add(Tree.num(b.data, "BOL.GRS"));
		}
		t.add("BOL").tryToSetContent(bols.size());
		t.add("CTN").tryToSetContent(ctn);
		t.add("VEH").tryToSetContent(veh);
		t.add("PCK").tryToSetContent(pck);
		t.add("GRS").tryToSetContent(grs);
	}

	/** Totals of the main carrier's master and simple waybills (GEN.CAR.TOT) and of each coloader's waybills (COLOADERS rows normal.TOT). */
	private void carrierTotals(DataSet m) {
		List<Rec> bols = waybillsOf(m);
		String car = Tree.str(m, "GEN.CAR.COD");
		sums(m.seg("GEN").seg("CAR").seg("TOT"), bols.stream().filter(b -> car.equals(Tree.str(b.data, "GEN.CAR.COD")) && Tree.str(b.data, "BOL.PRV").isEmpty())
				.collect(Collectors.toList()));
		for (DataSet row : Tree.rows(m, "COLOADERS")) {
			String c = Tree.str(row, "keys.CAR.COD").isEmpty() ? Tree.str(row, "CAR.COD") : Tree.str(row, "keys.CAR.COD");
			DataSet n = row.ds("normal") != null ? row.ds("normal") : row;
			sums(n.seg("TOT"), bols.stream().filter(b -> c.equals(Tree.str(b.data, "GEN.CAR.COD"))).collect(Collectors.toList()));
		}
	}

	// manifest: another manifest with this BPI voyage id (not found: no data set)
	private DataSet bpi(DataSet q) {
		for (Rec m : all(MAN)) if (match(q, m.data, "IDE.BPI")) return item(m, null);
		return item(null, null);
	}

	// the waybills of a registered manifest; for the agent release only the user's companies' ones not yet released,
	// for the discharge see dischargeList
	private DataSet waybillList(String kind, DataSet q) {
		if (kind.equals("D_Discharge")) return dischargeList(q);
		DataSet res = new DataSet();
		Rec m = find(MAN, q);
		if (m == null) {
			res.add("ERROR").tryToSetContent("Manifest not found");
			return res;
		}
		ArrayList<String[]> l = new ArrayList<>();
		List<String> cmp = companies();
		boolean rel = kind.equals("D_AgentRelease");
		for (Rec b : waybillsOf(m.data))
			if (!rel || !RELEASED.equals(b.status) && cmp.contains(Tree.str(b.data, "GEN.SHI.COD")))
				l.add(new String[] { ref(b), Tree.str(b.data, "BOL.LIN"), Tree.str(b.data, "BOL.CON.NAM"), Tree.str(b.data, "BOL.PRV"), "" + b.id });
		res.add("WAYBILLS").tryToSetContent(l);
		return res;
	}

	// discharge: waybills of a manifest with that nature, filtered by reference and consignee, not yet discharged
	private DataSet dischargeList(DataSet q) {
		DataSet res = new DataSet();
		Rec m = find(MAN, q);
		if (m == null) {
			res.add("ERROR").tryToSetContent("Manifest not found");
			return res;
		}
		String flt = Tree.str(q, "FLT").toUpperCase(), con = Tree.str(q, "CON").toUpperCase();
		ArrayList<Object[]> l = new ArrayList<>();
		for (Rec b : waybillsOf(m.data)) {
			DataSet d = b.data;
			if (!DISCHARGED.equals(b.status) && Tree.str(d, "BOL.NAT").equals(Tree.str(q, "TYP")) && ref(b).toUpperCase().contains(flt)
					&& Tree.str(d, "BOL.CON.NAM").toUpperCase().contains(con))
				l.add(new Object[] { ref(b), Tree.val(d, "BOL.PCK.NBR"), Tree.val(d, "BOL.GRS"), b.id, Tree.val(d, "BOL.CON.NAM"), Tree.val(d, "BOL.NAT"),
						Tree.val(d, "BOL.GDS.DSC") });
		}
		res.add("WAYBILLS").tryToSetContent(l);
		return res;
	}

	private List<Rec> chosen(DataSet rows) throws Exception {
		List<Rec> l = new ArrayList<>();
		if (rows instanceof SubDataSet)
			for (DataSet row : Tree.rows((SubDataSet) rows)) {
				Rec b = byId(BOL, Tree.num(row, "INSTANCE_ID").intValue());
				if (b == null) throw new Exception("Waybill not found: " + Tree.str(row, "IDE.REF"));
				l.add(b);
			}
		return l;
	}

	// agent release: the chosen waybills are locked once released or while blocked
	private DataSet locks(DataSet q) throws Exception {
		DataSet res = new DataSet();
		for (Rec b : chosen((DataSet) Tree.val(q, "BLS")))
			if (RELEASED.equals(b.status) || BLOCKED.equals(b.status)) {
				res.add("ERROR").tryToSetContent("Waybill " + (b.status.equals(BLOCKED) ? "blocked: " : "already released: ") + ref(b));
				break;
			}
		return res;
	}

	private static boolean owner(DataSet bol, String company) {
		String o = Tree.str(bol, "GEN.SHI.COD");
		return company.isEmpty() ? companies().contains(o) : o.equals(company);
	}

	/** The waybill of the registered manifest (IDE.CUO.COD, GEN.REG) with the reference REF, else the one holding container REF. */
	private Rec waybillOfManifest(DataSet q) {
		DataSet k = new DataSet();
		for (String p : REGIST) Tree.put(k, p, Tree.val(q, p));
		Tree.put(k, "IDE.REF", Tree.val(q, "REF"));
		Rec b = find(BOL, k), m = find(MAN, k);
		if (b == null && m != null)
			for (Rec w : waybillsOf(m.data))
				for (DataSet c : Tree.rows(w.data, "CTN"))
					for (DataSet x : Tree.rows(c, "CTN")) if (b == null && Tree.str(x, "IDT").equals(Tree.str(q, "REF"))) b = w;
		return b;
	}

	// amendment: the waybill of a reference or container, containers are added to (remaining packages and weight)
	private DataSet containerWaybill(DataSet q) {
		Rec b = waybillOfManifest(q);
		if (b == null) return item(null, null);
		DataSet d = b.data, res = new DataSet();
		if (owner(d, Tree.str(q, "CMP.COD"))) {
			BigDecimal pck = Tree.num(d, "BOL.PCK.NBR"), wgt = Tree.num(d, "BOL.GRS");
			for (DataSet c : Tree.rows(d, "CTN")) {
				for (DataSet x : Tree.rows(c, "CTN")) {
					pck = pck.subtract(Tree.num(x, "NBR"));
					wgt = wgt.subtract(Tree.num(x, "GWG"));
				}
			}
			res.add("INSTANCE_ID").tryToSetContent(b.id);
			res.add("TYP").tryToSetContent(Tree.val(d, "BOL.TYP.COD"));
			res.add("CBM").tryToSetContent(Tree.val(d, "BOL.CBM"));
			res.add("SLN").tryToSetContent(Tree.val(d, "BOL.SLI"));
			res.add("BOL").tryToSetContent((int) all(BOL).stream().filter(x -> match(d, x.data, VOYAGE) && ref(b).equals(Tree.str(x.data, "BOL.PRV"))).count());
			res.add("CTN").tryToSetContent(Tree.rows(d, "CTN").size());
			res.add("PCK").tryToSetContent(pck.max(BigDecimal.ZERO));
			res.add("WGT").tryToSetContent(wgt.max(BigDecimal.ZERO));
		}
		return found(res);
	}

	// amendment: a vehicle (chassis GEN.VEH.VEH_REF) of a waybill
	private DataSet vehicle(DataSet q) {
		Rec b = waybillOfManifest(q);
		String cha = Tree.str(q, "GEN.VEH.VEH_REF");
		DataSet v = null;
		if (b != null) for (DataSet r : Tree.rows(b.data, "VEH")) if (cha.equals(Tree.str(r, "CHA"))) v = r;
		if (v == null) return item(null, null);
		DataSet res = new DataSet();
		if (owner(b.data, "")) {
			res.add("ACT");
			res.add("VEH").tryToSetContent(cha);
			res.add("TVE").tryToSetContent(Tree.val(b.data, "BOL.TVE"));
			res.add("INSTANCE_ID").tryToSetContent(b.id);
			res.add("BRD").tryToSetContent(Tree.str(v, "BRD.COD"));
			res.add("YER").tryToSetContent(Tree.str(v, "YER"));
		}
		return found(res);
	}

	// amendment: a penalty is due when the manifest's ship has already arrived
	private DataSet penalty(DataSet q) {
		Rec m = find(MAN, q);
		if (m == null) return item(null, null);
		Object arr = Tree.val(m.data, "GEN.ARR.DAT");
		DataSet res = new DataSet();
		res.seg("GEN").add("RCP").tryToSetContent(arr instanceof Date && ((Date) arr).before(new Date()));
		return found(res);
	}

	// amendment: the instance id of a waybill (null when none)
	private DataSet waybillId(DataSet q) {
		Rec b = find(BOL, q);
		if (b == null) return null;
		DataSet res = new DataSet();
		res.add("INSTANCE_ID").tryToSetContent(b.id);
		return res;
	}

	// prints: the filled fields of the document (doc null: of d, an assessment notice); a manifest also lists its waybills
	private DataSet pdf(Document doc, DataSet d) throws IOException {
		String kind = doc == null ? AMD : doc.getClass().getSimpleName();
		List<String> lines = new ArrayList<>();
		Tree.lines(d, "", lines);
		if (kind.equals(MAN)) {
			lines.add("");
			for (Rec b : waybillsOf(doc)) lines.add(waybillLine(b));
		}
		DataSet res = new DataSet();
		res.add("PDF").tryToSetContent(Pdf.make(kind.equals(MAN) ? "Manifest" : kind.equals(BOL) ? "Waybill" : kind.equals(AMD) ? "Assessment notice" : kind, lines));
		return res;
	}

	private static String waybillLine(Rec b) {
		DataSet d = b.data;
		return String.format("Waybill %s  line %s  %s packages  %s kg  consignee %s", ref(b), Tree.str(d, "BOL.LIN"), Tree.str(d, "BOL.PCK.NBR"),
				Tree.str(d, "BOL.GRS"), Tree.str(d, "BOL.CON.NAM"));
	}

	@Override
	public ServerEvent applyEvent(String binderName, int shortcutId, ServerEvent e) throws Exception {
		if (e.getID() != 2026) throw new Exception("The server does not know the event " + e.getID());
		return new ServerEvent(pdf(null, e.getDataSet()), 2026);
	}

	// ---------------------------------------------------------------- final actions

	@Override
	public ServerEvent finalAction(Document doc, Operation op) throws Exception {
		String kind = doc.getClass().getSimpleName();
		DataSet res = new DataSet();
		switch (kind) {
		case MAN: manifestAction(doc, op, res); break;
		case BOL: waybillAction(doc, op, res); break;
		case AMD: amendmentAction(doc, op, res.seg("EVENT_RESULT")); break;
		case "D_AgentRelease": releaseAction(doc, op, res); break;
		case "D_Discharge": dischargeAction(doc, res); break;
		case "D_Printing": res.add("PDF").tryToSetContent(printWaybills(doc)); break;
		default: throw new Exception("The server does not know the final action " + op.getID() + " of " + kind);
		}
		return new ServerEvent(res, op.getID());
	}

	private static boolean deleting(Operation op) { return op.getName().toLowerCase().contains("delete"); }

	/** 258 store and register (office, voyage and date required), 259 delete, 270/292 delete with waybills, 280 hold, 281 release, 290 XML export,
	 *  312/313 agent (undo) release, 314 coloader validation of the BOL rows, else store. */
	private void manifestAction(Document doc, Operation op, DataSet res) throws Exception {
		int id = op.getID();
		if (id == 259 || id == 270 || id == 292 || deleting(op)) {
			deleteManifest(need(doc, MAN), id == 270 || id == 292, res);
			return;
		}
		if (id == 258) require(doc, VOYAGE, "The manifest cannot be registered");
		// a manifest not stored before is numbered whatever registration its data carry (e.g. imported)
		boolean fresh = mine(doc, MAN) == null;
		Rec m = id >= 280 && id <= 314 ? need(doc, MAN) : save(doc, MAN);
		if (id == 258 && (fresh || !registered(m))) register(m);
		if (id == 290) res.add("XML").tryToSetContent(xml(m));
		if (id == 314) {
			List<Rec> l = chosen(doc.ds("BOL"));
			for (Rec b : l) if (b.status.isEmpty()) b.status = "VALIDATED";
			res.seg("BOL").seg("TOT").add("NBR").tryToSetContent(l.size());
		}
		if ((id == 280 || id == 281) && !registered(m)) throw new Exception("The manifest is not registered");
		if (id == 280 || id == 281) m.status = id == 280 ? "HELD" : RELEASED;
		if (id == 312 || id == 313) {
			if (m.status.equals("HELD")) throw new Exception("The manifest is held");
			release(waybillsOf(m.data).stream().filter(b -> !Tree.str(b.data, "BOL.PRV").isEmpty()), id == 313, res);
		}
		res.seg("REG").add("YEA").tryToSetContent(Tree.val(m.data, "GEN.REG.YEA"));
		res.seg("REG").add("NBR").tryToSetContent(Tree.val(m.data, "GEN.REG.NBR"));
		res.add("INSTANCE_ID").tryToSetContent(m.id);
	}

	/** Refuses the document when one of its keys (office, voyage, date, reference in that order) is blank, naming those. */
	private static void require(DataSet doc, String[] keys, String refusal) throws Exception {
		String missing = "";
		String[] names = { "office", "voyage", "date", "reference" };
		for (int i = 0; i < keys.length; i++)
			if (Tree.str(doc, keys[i]).isEmpty()) missing += (missing.isEmpty() ? "" : ", ") + names[i];
		if (!missing.isEmpty()) throw new Exception(refusal + ", missing: " + missing);
	}

	/** Agent (undo) release of house waybills, blocked ones left out; BOL.TOT.NBR = how many. */
	private static void release(Stream<Rec> houses, boolean undo, DataSet res) {
		List<Rec> l = houses.filter(b -> !b.status.equals(BLOCKED)).collect(Collectors.toList());
		for (Rec b : l) b.status = undo ? "" : RELEASED;
		res.seg("BOL").seg("TOT").add("NBR").tryToSetContent(l.size());
	}

	private void register(Rec m) {
		String office = Tree.str(m.data, "IDE.CUO.COD"), year = "" + Calendar.getInstance().get(Calendar.YEAR);
		Date now = new Date();
		Object[] reg = { year, String.valueOf(nextNumber(all(MAN), office, year, "GEN.REG.YEA", "GEN.REG.NBR")), now, now };
		String[] p = { "GEN.REG.YEA", "GEN.REG.NBR", "GEN.REG.DAT", "GEN.REG.TIM" };
		for (int i = 0; i < p.length; i++) {
			Tree.put(m.data, p[i], reg[i]);
			for (Rec b : waybillsOf(m.data)) Tree.put(b.data, p[i], reg[i]);
		}
	}

	private void deleteManifest(Rec m, boolean withWaybills, DataSet res) throws Exception {
		if (registered(m)) throw new Exception("A registered manifest cannot be deleted");
		List<Rec> bols = waybillsOf(m.data);
		if (!withWaybills && !bols.isEmpty()) throw new Exception("The manifest still has waybills");
		int nbr = 0, ctn = 0, ctnAll = 0;
		for (Rec b : bols) {
			int c = Tree.rows(b.data, "CTN").size();
			ctnAll += c;
			if (b.status.isEmpty()) {
				store.remove(b);
				nbr++;
				ctn += c;
			}
		}
		store.remove(m);
		int[] v = { nbr, bols.size(), ctn, ctnAll };
		String[] p = { "BOL.TOT.NBR", "BOL.TOT.ALL", "CTN.TOT.NBR", "CTN.TOT.ALL" };
		for (int i = 0; i < 4; i++) Tree.put(res, p[i], v[i]);
	}

	/** 312/313 agent (undo) release of the master's house waybills, 307 block, 310 unblock, 316 cancel discharge,
	 *  10196 release order (mailed), 268-270 (follow-up documents) nothing, deletions, 10178 add to a registered
	 *  manifest (keys required, as for 258), 317 split, 318 undo split, else store; released, discharged or blocked
	 *  waybills cannot be changed. */
	private void waybillAction(Document doc, Operation op, DataSet res) throws Exception {
		int id = op.getID();
		if (id == 258 || id == 10178) require(doc, WAYBILL, "The waybill cannot be stored");
		Rec b = id == 258 || id == 10178 ? mine(doc, BOL) : need(doc, BOL);
		String st = b == null ? "" : b.status;
		switch (id) {
		case 312: case 313:
			String mst = ref(b);
			release(waybillsOf(b.data).stream().filter(h -> mst.equals(Tree.str(h.data, "BOL.PRV"))), id == 313, res);
			return;
		case 307: case 310: case 316: {
			String from = id == 307 ? "" : id == 310 ? BLOCKED : DISCHARGED;
			if (!st.equals(from)) throw new Exception(st.isEmpty() ? "The waybill is not " + (id == 310 ? "blocked" : "discharged") : "The waybill is " + st.toLowerCase());
			b.status = id == 307 ? BLOCKED : "";
			return;
		}
		case 268: case 269: case 270: return;
		case 10196:
			if (st.equals(BLOCKED)) throw new Exception("The waybill is blocked");
			notice("Release order " + ref(b), "Release order of waybill " + ref(b) + "\nConsignee " + Tree.str(b.data, "BOL.CON.NAM") + "\nIssued on "
					+ Tree.text(new Date()));
			return;
		default:
		}
		if (!st.isEmpty() && !st.equals("VALIDATED")) throw new Exception("The waybill is " + st.toLowerCase() + " and cannot be changed");
		if (deleting(op)) {
			store.remove(b);
			return;
		}
		if (id == 318 && b.unsplit == null) throw new Exception("The waybill is not split");
		if (id == 318) {
			b.data = b.unsplit;
			b.unsplit = null;
			res.add("INSTANCE_ID").tryToSetContent(b.id);
			return;
		}
		Rec m = find(MAN, doc);
		if (id == 10178 && (m == null || !registered(m))) throw new Exception("The manifest is not registered");
		DataSet stored = b == null ? null : b.data;
		b = save(doc, BOL);
		if (id == 317 && b.unsplit == null) b.unsplit = stored;
		if (id == 10178) for (String p : new String[] { "GEN.REG.YEA", "GEN.REG.NBR", "GEN.REG.DAT" }) Tree.put(b.data, p, Tree.val(m.data, p));
		res.add("INSTANCE_ID").tryToSetContent(b.id);
	}

	/** 259 submit (numbered; DAT true = assessment required), 261 approve, 262 reject, 264 payment waiver, else store. */
	private void amendmentAction(Document doc, Operation op, DataSet er) throws Exception {
		int id = op.getID();
		Rec a = mine(doc, AMD);
		if ((id == 261 || id == 262 || id == 264) && (a == null || !SUBMITTED.equals(a.status)))
			throw new Exception("The amendment is not waiting for an assessment");
		a = save(doc, AMD);
		if (id == 259) {
			if (!Tree.str(a.data, "REG.NBR").isEmpty()) throw new Exception("The amendment is already submitted");
			String office = Tree.str(a.data, "IDE.CUO.COD"), year = "" + Calendar.getInstance().get(Calendar.YEAR);
			Tree.put(a.data, "REG.YEA", year);
			Tree.put(a.data, "REG.NBR", String.valueOf(nextNumber(all(AMD), office, year, "REG.YEA", "REG.NBR")));
			Tree.put(a.data, "REG.DAT", new Date());
			boolean assess = false;
			for (String t : new String[] { "GSG", "BOL", "CTN", "ADD", "VEH", "ADD_CTN", "DIS" }) assess |= Boolean.TRUE.equals(Tree.val(a.data, "TYP." + t));
			a.status = assess ? SUBMITTED : "APPROVED";
		}
		if (id == 261 || id == 264) a.status = "APPROVED";
		if (id == 262) a.status = "REJECTED";
		for (String p : new String[] { "REG.YEA", "REG.NBR", "REG.DAT" }) Tree.put(er, p, Tree.val(a.data, p));
		er.add("INSTANCE_ID").tryToSetContent(a.id);
		er.add("DAT").tryToSetContent(SUBMITTED.equals(a.status));
	}

	/** The XML export (XML-AWMDS) of a manifest and its waybills. */
	private String xml(Rec m) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Awmds>\n");
		Tree.xml(m.data, "Manifest", b, "  ");
		for (Rec w : waybillsOf(m.data)) Tree.xml(w.data, "Waybill", b, "  ");
		return b.append("</Awmds>\n").toString();
	}

	// agent release of the chosen waybills (TEMP); an operation named "...undo..." gives them back
	private void releaseAction(Document doc, Operation op, DataSet res) throws Exception {
		boolean undo = op.getName().toLowerCase().contains("undo");
		List<Rec> l = chosen(doc.ds("TEMP"));
		for (Rec b : l)
			if (!undo && RELEASED.equals(b.status)) throw new Exception("Waybill already released: " + ref(b));
		for (Rec b : l) b.status = undo ? "" : RELEASED;
		res.seg("BOL").seg("TOT").add("NBR").tryToSetContent(l.size());
	}

	// discharge of the chosen waybills (TEMP) into the nature TYP with its onward data
	private void dischargeAction(Document doc, DataSet res) throws Exception {
		List<Rec> l = chosen(doc.ds("TEMP"));
		for (Rec b : l)
			if (DISCHARGED.equals(b.status)) throw new Exception("Waybill already discharged: " + ref(b));
		String[][] map = { { "TYP", "BOL.NAT" }, { "REF", "BOL.OPE.ONW.TSH.DIS" }, { "LOC.COD", "BOL.OPE.ONW.TSH.LOC.COD" }, { "CUO.COD", "BOL.OPE.ONW.TRS.COD" },
				{ "CAR.COD", "BOL.OPE.ONW.CAR.COD" } };
		for (Rec b : l) {
			for (String[] m : map) if (!Tree.str(doc, m[0]).isEmpty()) Tree.put(b.data, m[1], Tree.val(doc, m[0]));
			b.status = DISCHARGED;
		}
		res.seg("BOL").seg("TOT").add("NBR").tryToSetContent(l.size());
	}

	// printing binder: the manifest's waybills (or the master's, or one), with simplified declarations on request
	private byte[] printWaybills(Document doc) throws Exception {
		String mst = Tree.str(doc, "MST"), one = Tree.str(doc, "SIN_BOL");
		DataSet k = new DataSet();
		String[][] map = { { "CUO.COD", "IDE.CUO.COD" }, { "VOY", "IDE.VOY" }, { "DAT", "IDE.DAT" } };
		for (String[] m : map) Tree.put(k, m[1], Tree.val(doc, m[0]));
		List<String> lines = new ArrayList<>();
		lines.add("Office " + Tree.str(k, "IDE.CUO.COD") + "  voyage " + Tree.str(k, "IDE.VOY") + "  of " + Tree.str(k, "IDE.DAT"));
		boolean sad = Boolean.TRUE.equals(Tree.val(doc, "SSAD"));
		for (Rec b : waybillsOf(k)) {
			if (!mst.isEmpty() && !mst.equals(ref(b)) && !mst.equals(Tree.str(b.data, "BOL.PRV")) || !one.isEmpty() && !one.equals(ref(b))) continue;
			lines.add("");
			lines.add(waybillLine(b));
			lines.add("  goods: " + Tree.str(b.data, "BOL.GDS.DSC"));
			if (sad) {
				lines.add("  Simplified declaration: nature " + Tree.str(b.data, "BOL.NAT") + ", consignee " + Tree.str(b.data, "BOL.CON.COD") + " "
						+ Tree.str(b.data, "BOL.CON.NAM"));
				lines.add("  " + Tree.str(b.data, "BOL.PCK.NBR") + " x " + Tree.str(b.data, "BOL.PCK.COD") + ", gross mass " + Tree.str(b.data, "BOL.GRS")
						+ " kg, containers " + Tree.rows(b.data, "CTN").size());
			}
		}
		if (lines.size() == 1) throw new Exception("No waybill found for these criteria");
		return Pdf.make(sad ? "Waybills and simplified declarations" : "Waybills", lines);
	}

	// ---------------------------------------------------------------- mail

	/** A mail from customs into the user's "Inbox". */
	private void notice(String subject, String text) {
		InnerMail m = new InnerMail();
		m.setFrom("customs");
		m.setRecipients("To", new String[] { me() });
		m.setSentDate(new Date());
		m.setSubject(subject);
		m.setText(text);
		folder(me(), "Inbox").add(m);
	}

	/** The mails of an owner's folder (created empty when new); sent mail lands in each recipient's "Inbox". */
	public List<InnerMail> folder(String owner, String name) {
		return boxes.computeIfAbsent(owner, o -> new HashMap<>()).computeIfAbsent(name, n -> new ArrayList<>());
	}

	@Override
	public String sendMail(InnerMail mail) {
		String[] to = mail.getAllRecipients();
		if (to.length == 0) return "The mail has no recipient";
		for (String r : to) folder(r.trim(), "Inbox").add(mail.copy());
		folder(me(), "Sent").add(mail.copy());
		return null;
	}

	/** 1074 checks a mail ("error"/"warning" Vectors put into the data set), 1050 saves it into a folder, 1047 removes it. */
	@Override
	public Object mailEvent(KernelEvent e) {
		String me = me();
		switch (e.getID()) {
		case 1074: {
			DataSet ds = (DataSet) e.getSource();
			InnerMail m = (InnerMail) ds.getData("mail").getContent();
			Vector<String> err = new Vector<>(), warn = new Vector<>();
			if (m.getAllRecipients().length == 0) err.add("The mail has no recipient");
			if (m.getSubject() == null || m.getSubject().isBlank()) warn.add("The mail has no subject");
			ds.addData(new DataField("error", err));
			ds.addData(new DataField("warning", warn));
			return ds;
		}
		case 1050: {
			Data d = e.getData();
			InnerMail saved = ((InnerMail) d.getContent()).copy();
			folder(me, d.getName()).add(saved);
			return saved;
		}
		case 1047: {
			DataSet ds = ((DataSet[]) e.getSource())[0];
			MailShortcut ms = (MailShortcut) ds.getData("ms").getContent();
			MailItem mi = (MailItem) ds.getData("mi").getContent();
			return folder(me, ms.getFolderItem().getName()).remove(mi.getMail());
		}
		default: throw new IllegalArgumentException("The server does not know the mail event " + e.getID());
		}
	}
}

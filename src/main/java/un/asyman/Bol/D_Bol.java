/*
 * Builds the waybill's field tree under the normal view: identification, manifest header, waybill
 * body, the TMP and TEM.VEH entry rows, and five tables (CTN, FRG, HS6, VEH, DGL) whose rows come
 * from suppliers. The same static helpers build both an entry row and the rows of its table, so
 * the two share one layout and can be copied between by path. field resolves dotted paths against
 * that layout, fillCtn copies the CTN_FIELDS paths between a TMP entry and a container, and
 * container unwraps a CTN table row to its container.
 */
package un.asyman.Bol;

import java.util.function.Supplier;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;

/**
 * The waybill document. Its data lives in the "normal" view; ds()/de() reach it from the document.
 */
public class D_Bol extends Document {

	/** Container fields of an entry row, of a container row and of fillCtn, in table order. */
	static final String[] CTN_FIELDS = { "IDT", "NBR", "TYP", "FUL", "SEA", "MK1", "MK2", "PTY", "EWG", "GWG",
			"TEMP.MIN", "TEMP.MAX", "HUM", "GDS.HS6", "GDS.DSC", "VOL", "CTNL", "CTND" };

	/**
	 * The getters hand out clones, so a caller changing the returned array leaves these constants
	 * intact.
	 */
	private static final String[] PC_INDICATORS = { "P", "C" };
	private static final String[] FAS_LINER = { "F", "L" };

	public D_Bol() {
		super();
		DataSet n = seg("normal");
		n.add("FLG");
		DataSet ide = n.seg("IDE");
		fields(ide, "BAR", "REF", "VOY", "DAT");
		fields(ide.seg("CUO"), "COD", "NAM");

		DataSet gen = n.seg("GEN");
		fields(gen.seg("ARR"), "DAT", "TIM");
		fields(gen.seg("REG"), "YEA", "NBR", "DAT", "TIM");
		fields(gen.seg("CAR"), "COD", "NAM", "ADD");
		fields(gen.seg("SHI"), "COD", "NAM");
		gen.seg("TON").add("LDS");
		DataSet gtp = gen.seg("TPT");
		gtp.add("NAM");
		fields(gtp.seg("MOT"), "COD", "NAM");
		fields(gtp.seg("NAT"), "COD", "NAM");

		DataSet bol = n.seg("BOL");
		// FRG and TPT are made here and again by the loop below; the later ds("FRG") and ds("TPT")
		// calls reach them, so those calls must stay after these lines.
		fields(bol, "LIN", "SLI", "PRV", "UCR", "FAS", "NAT", "STA", "SUB", "CTN", "TVE", "GRS", "CBM");
		for (String s : new String[] { "TYP", "LOD", "UNL" })
			fields(bol.seg(s), "COD", "NAM");
		for (String s : new String[] { "EXP", "CON", "NOT" })
			fields(bol.seg(s), "COD", "NAM", "ADD");
		fields(bol.seg("PCK"), "COD", "NAM", "NBR");
		bol.seg("MRK").add("DSC");
		fields(bol.seg("GDS"), "DSC", "HS6", "LOD", "UNL");
		fields(bol.seg("FRG"), "VAL", "CUR");
		bol.ds("FRG").seg("IND").add("COD");
		for (String s : new String[] { "CUS", "INS", "TPT" })
			fields(bol.seg(s), "VAL", "CUR");
		fields(bol.ds("TPT").seg("LOD"), "COD", "NAM");
		fields(bol.ds("TPT").seg("UNL"), "COD", "NAM");
		fields(bol.seg("SEA"), "NBR", "MK1", "COD", "NAM");
		bol.seg("INF").add("IN1");
		DataSet ope = bol.seg("OPE");
		fields(ope, "PKA", "WGA");
		fields(ope.seg("LOC"), "COD", "NAM", "INF");
		DataSet onw = ope.seg("ONW");
		fields(onw.seg("TRS"), "COD", "NAM", "REF");
		fields(onw.seg("TSH").seg("LOC"), "COD", "NAM");
		// TSH must already exist from the line above for ds to reach it.
		onw.ds("TSH").add("DIS");
		fields(onw.seg("CAR"), "COD", "NAM");

		n.seg("ATH").seg("CON").add("COD");
		fields(n.seg("USR").seg("PRP"), "COD", "CUO", "CRR", "User owner");

		DataSet tmp = n.seg("TMP");
		// Gives TMP the same container fields as DS_Ctn, so fillCtn can copy between the entry row
		// and a listed container.
		ctnFields(tmp);
		// These are the twelve paths of C_Bol.CTN_MANDATORY_FIELDS, without their TMP prefix.
		String[][] human = { { "IDT", "Container number" }, { "NBR", "Number of packages" }, { "TYP", "Container type" },
				{ "FUL", "Empty/Full" }, { "SEA", "Seal numbers" }, { "PTY", "Sealing Party" }, { "GWG", "Goods weight" },
				{ "GDS.DSC", "Goods description" }, { "VOL", "Volume" }, { "CTND", "Container Disposition" },
				{ "TEMP.MIN", "Minimum temperature in celsius" }, { "TEMP.MAX", "Maximum temperature in celsius" } };
		// field walks dotted names such as GDS.DSC, so this loop must run after ctnFields has made
		// those sub-sets.
		for (String[] h : human)
			field(tmp, h[0]).setHumanName(h[1]);
		frgFields(tmp.seg("FRG"));
		hs6Fields(tmp.seg("HS6"));
		dglFields(tmp.seg("DGL"));
		DataSet veh = n.seg("TEM").seg("VEH");
		vehFields(veh);
		// USE and NEW go only on the entry row; vehFields leaves them out, so rows of the VEH
		// table do not have them.
		fields(veh, "USE", "NEW");

		// Each supplier returns a newly built set per call, made by the same helper as the
		// matching TMP or TEM entry row.
		n.add(new SubDataSet("CTN", new Supplier<DataSet>() {
			public DataSet get() {
				return new DS_BolCtn();
			}
		}));
		n.add(new SubDataSet("FRG", new Supplier<DataSet>() {
			public DataSet get() {
				return frgFields(new DataSet("FRG"));
			}
		}));
		n.add(new SubDataSet("HS6", new Supplier<DataSet>() {
			public DataSet get() {
				return hs6Fields(new DataSet("HS6"));
			}
		}));
		n.add(new SubDataSet("VEH", new Supplier<DataSet>() {
			public DataSet get() {
				return vehFields(new DataSet("VEH"));
			}
		}));
		n.add(new SubDataSet("DGL", new Supplier<DataSet>() {
			public DataSet get() {
				return dglFields(new DataSet("DGL"));
			}
		}));
	}

	/**
	 * Returns s so that a call can be chained, as frgFields does.
	 */
	private static DataSet fields(DataSet s, String... names) {
		for (String name : names)
			s.add(name);
		return s;
	}

	/**
	 * A path is split at its first dot only: "TEMP.MIN" becomes field MIN in sub-set TEMP, "IDT" a
	 * field of s itself.
	 */
	static DataSet ctnFields(DataSet s) {
		for (String p : CTN_FIELDS) {
			int dot = p.indexOf('.');
			if (dot < 0)
				s.add(p);
			else
				s.seg(p.substring(0, dot)).add(p.substring(dot + 1));
		}
		return s;
	}

	private static DataSet frgFields(DataSet s) {
		fields(s, "COD", "MOT", "DSC", "VAL", "CUR").seg("PMS").add("COD");
		return s;
	}

	private static DataSet hs6Fields(DataSet s) {
		fields(s, "COD", "DSC", "CTN");
		fields(s.seg("PCK"), "COD", "NBR");
		return s;
	}

	private static DataSet dglFields(DataSet s) {
		return fields(s, "CTN", "COD", "NAM");
	}

	private static DataSet vehFields(DataSet s) {
		fields(s, "CHA", "ODO", "YER", "COL", "CON");
		fields(s.seg("ENG"), "NBR", "CAP");
		fields(s.seg("BRD"), "COD", "NAM");
		return s;
	}

	/** The field at a dotted path below the given set ("TEMP.MIN"). */
	public static DataField field(DataSet s, String path) {
		// split takes a regex, so the dot is escaped; "TEMP.MIN" gives ds("TEMP").de("MIN"), and a
		// path with no dot skips the loop.
		String[] parts = path.split("\\.");
		for (int i = 0; i < parts.length - 1; i++)
			s = s.ds(parts[i]);
		return s.de(parts[parts.length - 1]);
	}

	/**
	 * Copies the container fields from one set (the TMP entry row or a container) to another; a null
	 * source empties the target.
	 */
	public static void fillCtn(DataSet from, DataSet to) {
		// Both sets need the CTN_FIELDS layout; with a null source each field is set to null,
		// which is how R_ChkCtn clears TMP.
		for (String p : CTN_FIELDS)
			field(to, p).tryToSetContent(from == null ? null : field(from, p).getContent());
	}

	/** The container of a container row (its normal.CTN entry). */
	public static DataSet container(Object bolCtn) {
		// The row's CTN table holds the row's single container; element 0 is taken, and anything
		// but a DS_BolCtn row fails the casts.
		return (DataSet) ((SubDataSet) ((DataSet) bolCtn).ds("CTN")).getAllAt(0);
	}

	/** Freight prepaid/collect indicator choices (the combo adds the empty one). */
	public String[] getPCIndicatorCombo() {
		return PC_INDICATORS.clone();
	}

	/** FAS / liner cargo choices (the combo adds the empty one). */
	public String[] getFastLinerCombo() {
		return FAS_LINER.clone();
	}
}

package un.asyman.Gen;

import java.util.function.Consumer;
import java.util.function.Supplier;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.SubDataSet;

/**
 * The manifest: identification, general data, totals, tonnage, taxation, the coloaders and the
 * waybills loaded for it.
 */
public class D_Gen extends Document implements C_Gen {

	public D_Gen() {
		super();
		fields(this, "IDE", "BAR", "VOY", "DAT", "BPI");
		fields(this, "IDE.CUO", "COD", "NAM");
		fields(this, "POT.LST", "COD");
		fields(this, "POT.NXT", "COD");
		fields(this, "POT.DEP", "DAT");
		fields(this, "GEN", "MST");
		fields(this, "GEN.ARR", "DAT", "TIM");
		fields(this, "GEN.REG", "YEA", "NBR", "DAT", "TIM");
		fields(this, "GEN.LOD", "COD", "NAM");
		fields(this, "GEN.UNL", "COD", "NAM");
		fields(this, "GEN.CAR", "COD", "NAM", "ADD");
		fields(this, "GEN.CAR.TOT", "BOL", "CTN", "PCK", "GRS");
		fields(this, "GEN.SHI", "COD", "NAM");
		fields(this, "GEN.TOT", "BOL", "PCK", "CTN", "VEH", "GRS");
		fields(this, "GEN.TPT", "NAM", "PLA");
		fields(this, "GEN.TPT.MOT", "COD", "NAM");
		fields(this, "GEN.TPT.NAT", "COD", "NAM");
		fields(this, "GEN.TPT.REG", "NAM", "DAT");
		fields(this, "GEN.TON", "LDS");
		fields(this, "GEN.TON.GRS", "BRT", "NET");
		fields(this, "GEN.TON.OFF", "COD", "NAM");
		fields(this, "GEN.TON.PRV", "REF1", "REF2");
		fields(this, "TAX", "COD", "NAM", "AMT");
		fields(this, "RCP", "DAT");
		fields(this, "TMP.RCP", "INF");
		fields(this, "TMP.CAR", "COD", "NAM");
		fields(this, "SCNTMP", "DAT", "REF");
		fields(this, "USR.PRP", "CUO", "CRR", "User owner");
		// a coloader: its carrier code as key, its name and the totals of its waybills
		add(new SubDataSet("COLOADERS", new Supplier<DataSet>() {
			public DataSet get() {
				DataSet row = new DataSet("COLOADER");
				fields(row, "keys.CAR", "COD");
				fields(row, "normal.CAR", "COD", "NAM");
				fields(row, "normal.TOT", "BOL", "CTN", "PCK", "GRS");
				return row;
			}
		}));
		// the waybills of the manifest, loaded by R_Load_Bol
		add(new KNumberedSubDataSet("BOL", new Consumer<DataSet>() {
			public void accept(DataSet row) {
				fields(row, "normal", "INSTANCE_ID");
				fields(row, "normal.IDE", "REF");
				fields(row, "normal.BOL", "LIN");
				fields(row, "normal.BOL.CON", "NAM");
			}
		}));
	}

	/** Adds the named fields to the data set at the dotted path below root, creating the path. */
	static void fields(DataSet root, String path, String... names) {
		DataSet ds = root;
		for (String s : path.split("\\."))
			ds = ds.seg(s);
		for (String n : names)
			ds.add(n);
	}
}

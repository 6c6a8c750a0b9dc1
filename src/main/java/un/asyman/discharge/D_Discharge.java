package un.asyman.discharge;

import java.util.function.Consumer;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;

/**
 * Discharge of the waybills of a manifest: the discharge type (SEL_TYP, nature TYP) with its
 * reference fields, SEL the available waybills, TEMP the chosen ones and TMP_CHK the manifest
 * reference TEMP belongs to.
 */
public class D_Discharge extends Document {

	public D_Discharge() {
		super();
		seg("IDE").seg("CUO").add("COD");
		seg("GEN").seg("REG").add("YEA");
		seg("GEN").seg("REG").add("NBR");
		add("SEL_TYP").tryToSetContent("0");
		add("TYP");
		add("REF");
		add("DES");
		for (String s : new String[] {"LOC", "CUO", "CAR"}) {
			seg(s).add("COD");
			seg(s).add("NAM");
		}
		add("FLT");
		seg("CON").add("NAM");
		DataSet chk = seg("TMP_CHK");
		chk.add("CUO");
		chk.add("YEA");
		chk.add("NBR");
		add("BAR");
		add("BOL_REF");
		// the row of both waybill lists
		Consumer<DataSet> waybill = new Consumer<DataSet>() {
			public void accept(DataSet row) {
				DataSet n = row.seg("normal");
				n.seg("IDE").add("REF");
				n.add("INSTANCE_ID");
				DataSet bol = n.seg("BOL");
				bol.seg("PCK").add("NBR");
				bol.add("GRS");
				bol.seg("CON").add("NAM");
				bol.add("NAT");
				bol.seg("GDS").add("DSC");
			}
		};
		add(new KNumberedSubDataSet("SEL", waybill));
		add(new KNumberedSubDataSet("TEMP", waybill));
	}
}

package un.asyman.Bol;

import java.util.function.Supplier;

import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;

/**
 * A container row of the waybill: its container (normal.CTN, one DS_Ctn) and the update flag UPT.FLG.
 */
public class DS_BolCtn extends DataSet {

	public DS_BolCtn() {
		super("CTN");
		seg("normal").add(new SubDataSet("CTN", new Supplier<DataSet>() {
			public DataSet get() {
				return new DS_Ctn();
			}
		}));
		seg("UPT").add("FLG");
	}
}

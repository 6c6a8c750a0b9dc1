package un.asyman.Bol;

import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;

/**
 * A container row of the waybill: its container (normal.CTN, one DS_Ctn) and the update flag UPT.FLG.
 */
public class DS_BolCtn extends DataSet {

	public DS_BolCtn() {
		super("CTN");
		seg("normal").add(new SubDataSet("CTN", DS_Ctn::new));
		seg("UPT").add("FLG");
	}
}

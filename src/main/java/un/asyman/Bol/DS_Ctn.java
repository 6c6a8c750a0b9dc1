package un.asyman.Bol;

import so.kernel.core.DataSet;

/**
 * One container: the fields of D_Bol.fillCtn in its "normal" view.
 */
public class DS_Ctn extends DataSet {

	public DS_Ctn() {
		super("CTN");
		D_Bol.ctnFields(seg("normal"));
	}
}

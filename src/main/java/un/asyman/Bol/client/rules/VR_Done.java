package un.asyman.Bol.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyman.Bol.D_Bol;

/**
 * Once the server has taken the operation the container entry row is emptied and opened again, and
 * no container change is pending any more.
 */
public class VR_Done extends Rule {
	private D_Bol doc;

	public VR_Done(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		DataSet tmp = doc.ds("TMP");
		D_Bol.fillCtn(null, tmp);
		tmp.de("IDT").setEnabled(true);
		doc.de("FLG").tryToSetContent(Boolean.FALSE);
	}
}

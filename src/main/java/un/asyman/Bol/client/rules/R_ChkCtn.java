package un.asyman.Bol.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;

import un.asyman.Bol.D_Bol;

/**
 * Follows a change of the container number typed for a new container: emptied, the entry row is cleared;
 * a container already listed is refused at once (cleared by R_TestContainers on the next change).
 */
public class R_ChkCtn extends Rule {
	private D_Bol doc;

	public R_ChkCtn(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		DataSet tmp = doc.ds("TMP");
		// A closed number field holds a listed container loaded for editing, not a typed number.
		if (!tmp.de("IDT").isEnabled())
			return;
		String idt = tmp.de("IDT").getString("").trim();
		if (idt.equals("")) {
			D_Bol.fillCtn(null, tmp);
			return;
		}
		for (Enumeration en = ((SubDataSet) doc.ds("CTN")).getAllElements(); en.hasMoreElements();) {
			DataSet ctn = D_Bol.container(en.nextElement());
			if (idt.equals(ctn.de("IDT").getString("").trim()))
				setError(tmp.de("IDT"), lng("This container already exists in the list"));
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

package un.asyman.Bol.client.rules;

import java.util.HashSet;
import java.util.Set;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;

import un.asyman.Bol.D_Bol;

/**
 * When the manifest keys change, containers of a house waybill that its master waybill (1127, under the
 * new keys) does not hold are removed from the list.
 */
public class R_Del_Bad_Ctn extends Rule {
	protected void apply(KernelEvent e) {
		Document doc = e.getDataField().getDocument();
		DataSet master = Lookups.master(doc);
		if (master == null)
			return;
		Set<String> ids = new HashSet<>();
		SubDataSet mst = (SubDataSet) master.ds("CTN");
		for (int i = 0; i < mst.countDocuments(); i++)
			ids.add(idt((DataSet) mst.getAllAt(i)));
		SubDataSet ctn = (SubDataSet) doc.ds("CTN");
		// Backwards, so that a removal does not move the rows still to be checked.
		for (int i = ctn.countDocuments() - 1; i >= 0; i--)
			if (!ids.contains(idt((DataSet) ctn.getAllAt(i))))
				ctn.deleteDocument((DocumentInterface) ctn.getAllAt(i));
	}

	private static String idt(DataSet bolCtn) {
		return D_Bol.container(bolCtn).de("IDT").getString("").trim();
	}
}

/*
 * Finds the master waybill through Lookups.master and copies its loading, unloading, transport and
 * package fields into the same paths of this waybill; without a master, it only shows an error
 * message.
 */
package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

/**
 * Loads from the master waybill (1127) the places and the package kind that this waybill leaves blank.
 */
public class R_Load_PrvDoc extends Rule {
	protected void apply(KernelEvent e) {
		Document doc = e.getData().getDocument();
		DataSet master = Lookups.master(doc);
		if (master == null) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Master waybill does not exist"));
			return;
		}
		for (String p : new String[] { "BOL.LOD.COD", "BOL.LOD.NAM", "BOL.UNL.COD", "BOL.UNL.NAM", "BOL.TPT.LOD.COD",
				"BOL.TPT.LOD.NAM", "BOL.TPT.UNL.COD", "BOL.TPT.UNL.NAM", "BOL.PCK.COD", "BOL.PCK.NAM" }) {
			DataField mine = doc.findDataField(p);
			DataField his = master.findDataField(p);
			// Only blank fields take the master's value, so anything the user typed stays; a path
			// the master lacks (a null field) is skipped.
			if (Lookups.blank(mine) && his != null)
				mine.tryToSetContent(his.getContent());
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

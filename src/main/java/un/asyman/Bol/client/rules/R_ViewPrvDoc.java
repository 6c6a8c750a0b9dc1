/*
 * Opens the master waybill named in the BOL.PRV field of the waybill for viewing. The master is
 * looked up only when Lookups.hasManifestKeys holds for the document and PRV is not blank. The
 * lookup sends server event 1144 with the keys Lookups.keys builds from the document and the
 * trimmed PRV reference, and reads INSTANCE_ID from the result. A found id starts the "View"
 * operation of "un.asyman B_Bol" through a StartOperationEvent; otherwise a message dialog is
 * shown.
 */
package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.StartOperationEvent;
import so.swing.KOptionPane;

import un.asyman.Bol.D_Bol;
import un.asyman.Bol.client.VD_Bol;

/**
 * Opens the master waybill for viewing, found by its instance id (1144) as amend R_ViewDocument does.
 */
public class R_ViewPrvDoc extends Rule {
	/**
	 * The waybill whose PRV reference is looked up; the view operation is also fired on it.
	 */
	private D_Bol doc;

	public R_ViewPrvDoc(VD_Bol vd, D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		// 0 means no master was found; it stays 0 when the keys or PRV are missing, when there is
		// no result, or when the result has no INSTANCE_ID.
		int id = 0;
		if (Lookups.hasManifestKeys(doc) && !Lookups.blank(doc.ds("BOL").de("PRV"))) {
			TransactionEvent te = doc.applyMiddleEvent(1144, Lookups.keys(doc, doc.ds("BOL").de("PRV").getString("").trim()));
			if (te.getResult() != null && te.getResult().de("INSTANCE_ID") != null)
				id = te.getResult().de("INSTANCE_ID").getInt(0);
		}
		// This one test covers every path where the lookup failed.
		if (id == 0) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Master waybill does not exist"));
			return;
		}
		// The view operation receives the master only through this one-field key set holding its
		// INSTANCE_ID.
		DataSet keys = new DataSet("keys");
		keys.add("INSTANCE_ID").tryToSetContent(id);
		doc.fire(new StartOperationEvent("un.asyman B_Bol", doc, "View", keys));
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

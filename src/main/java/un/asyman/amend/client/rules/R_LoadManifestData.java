/*
 * Reads the registered manifest named by office code and registration year and number through
 * middle event 1132. It first clears the voyage, date, office name, instance id and value map, so
 * an incomplete, failed or missing lookup leaves nothing stale behind. On success it copies those
 * fields from the returned manifest, builds a map from each type 8 action to its current value in
 * the manifest, stores it in TMP.GSG.GSG, and refreshes each VP_AmendManifestGsg page so the
 * chosen action shows its value at once.
 */
package un.asyman.amend.client.rules;

import java.util.HashMap;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;
import so.swing.KOptionPane;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.amend.AmendUtil;
import un.asyman.amend.C_Amend;
import un.asyman.amend.D_Amend;
import un.asyman.amend.client.VD_Amend;
import un.asyman.amend.client.VP_AmendManifestGsg;

/**
 * Loads the registered manifest named by the office and the registration year and number (middle
 * event 1132, the read of a registered manifest): its voyage, date and office name, its instance id
 * and the current values of the manifest actions, shown at once for the chosen one.
 */
public class R_LoadManifestData extends Rule implements C_Amend
{
	private D_Amend doc;
	private VD_Amend vd;

	/**
	 * Keeps the data document for the read and the visual document to reach its pages.
	 */
	public R_LoadManifestData(D_Amend doc, VD_Amend vd)
	{
		this.doc = doc;
		this.vd = vd;
	}

	protected void apply(KernelEvent e)
	{
		DataSet reg = doc.ds("GEN").ds("REG");
		DataSet gsg = doc.ds("TMP").ds("GSG");
		DataField cuo = doc.ds("IDE").ds("CUO").de("COD");
		// Drops an earlier "Manifest does not exist" on year and number before trying again.
		reg.clearMessages(KernelEventConstants.DATA_VERIFY);
		doc.ds("GEN").ds("IDE").de("VOY").tryToSetContent(null);
		doc.ds("GEN").ds("IDE").de("DAT").tryToSetContent(null);
		doc.ds("IDE").ds("CUO").de("NAM").tryToSetContent(null);
		gsg.de("INSTANCE_ID").tryToSetContent(null);
		gsg.de("GSG").tryToSetContent(null);
		// With any of the three keys blank, no request is sent and the fields stay cleared.
		if (cuo.getString("").trim().equals("") || reg.de("YEA").getString("").trim().equals("") || reg.de("NBR").getString("").trim().equals(""))
			return;

		DataSet criteria = new DataSet();
		criteria.seg("IDE").seg("CUO").add("COD").tryToSetContent(cuo.getString("").trim());
		criteria.seg("GEN").seg("REG").add("YEA").tryToSetContent(reg.de("YEA").getString("").trim());
		criteria.seg("GEN").seg("REG").add("NBR").tryToSetContent(reg.de("NBR").getString("").trim());
		// The company block is sent along with the office and registration criteria.
		criteria.seg("CMP").copyFrom(doc.ds("CMP"));
		TransactionEvent te = doc.applyMiddleEvent(1132, criteria);
		// A null event, an exception, a missing result or a result of another kind all count as a
		// failed request and only show a dialog.
		if (te == null || te.getException() != null || te.getResult() == null || !(te.getResult().getContent() instanceof DocumentRead_Item))
		{
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("An error occurred doing the request"), lng("Error"), 0);
			return;
		}
		DocumentRead_Item item = (DocumentRead_Item) te.getResult().getContent();
		// type 3: the manifest could not be read
		if (item.getType() == 3)
		{
			setError(getList(new MessageDestination[] {reg.de("YEA"), reg.de("NBR")}), lng("Manifest does not exist"),
					getList(new MessageDestination[] {cuo, reg.de("YEA"), reg.de("NBR")}), KernelEventConstants.DATA_VERIFY);
			return;
		}
		DataSet man = item.getDataSet();
		doc.ds("GEN").ds("IDE").de("VOY").copyFrom(man.ds("IDE").de("VOY"));
		doc.ds("GEN").ds("IDE").de("DAT").copyFrom(man.ds("IDE").de("DAT"));
		doc.ds("IDE").ds("CUO").de("NAM").copyFrom(man.ds("IDE").ds("CUO").de("NAM"));
		gsg.de("INSTANCE_ID").copyFrom(man.de("INSTANCE_ID"));
		// Keys are ActionKey(8, 0, actionID): an action with id 5 whose path exists in the
		// manifest maps to that field's content; actions whose path is not found get no entry.
		HashMap<AmendUtil.ActionKey, Object> values = new HashMap<AmendUtil.ActionKey, Object>();
		for (C_Amend.ACTION a : C_Amend.ACTION.values())
		{
			// only the manifest actions (type 8) name a field of the manifest
			DataField f = a.isType(8) ? man.findDataField(a.getPath()) : null;
			if (f != null)
				values.put(new AmendUtil.ActionKey(8, 0, a.getActionID()), f.getContent());
		}
		// The whole map is stored as the content of the GSG field for the manifest page to read.
		gsg.de("GSG").tryToSetContent(values);
		for (AWVisualTemplate page : vd.getPages())
			if (page instanceof VP_AmendManifestGsg)
				((VP_AmendManifestGsg) page).updateActionFields(false);
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

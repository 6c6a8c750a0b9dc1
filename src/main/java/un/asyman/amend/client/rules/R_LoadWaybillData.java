package un.asyman.amend.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asyman.amend.D_Amend;
import un.asyman.amend.client.VD_Amend;
import un.asyman.amend.client.VP_AmendActions;

/**
 * Loads the waybill whose reference was typed on the waybill amendment page (TMP.BOL): its
 * instance id, which opens the value fields and the "View" button.
 */
public class R_LoadWaybillData extends Rule
{
	private D_Amend doc;
	private VD_Amend vd;
	private String set;

	public R_LoadWaybillData(D_Amend doc, VD_Amend vd)
	{
		this(doc, vd, "BOL");
	}

	R_LoadWaybillData(D_Amend doc, VD_Amend vd, String set)
	{
		this.doc = doc;
		this.vd = vd;
		this.set = set;
	}

	protected void apply(KernelEvent e)
	{
		DataSet tmp = doc.ds("TMP").ds(set);
		tmp.de("INSTANCE_ID").tryToSetContent(null);
		String ref = tmp.de("REF").getString("").trim();
		if (!ref.equals(""))
		{
			DocumentRead_Item item = read(doc, ref);
			String msg = lng("An error occurred doing the request");
			if (item != null && item.getType() == 3)
				msg = lng("CTN".equals(set) ? "Container not found" : "Waybill not found");
			// the server leaves out the id of a waybill the user may not act for
			else if (item != null && item.getDataSet().de("INSTANCE_ID") == null)
				msg = lng("You are not the owner of the waybill and you have not been authorized");
			else if (item != null)
				msg = null;
			if (msg != null)
				setError(tmp.de("REF"), msg, KernelEventConstants.DATA_VERIFY);
			else
				tmp.de("INSTANCE_ID").tryToSetContent(item.getDataSet().de("INSTANCE_ID").getContent());
		}
		VisualForm form = vd.getSelectedForm();
		if (form != null && form.getVisualPageAt(0) instanceof VP_AmendActions)
			((VP_AmendActions) form.getVisualPageAt(0)).updateActionFields();
	}

	/**
	 * Reads the waybill of the manifest that the reference names (middle event 1038, as for adding
	 * containers); null when the request failed.
	 */
	static DocumentRead_Item read(D_Amend doc, String ref)
	{
		DataSet criteria = new DataSet();
		criteria.seg("GEN").copyFrom(doc.ds("GEN"));
		criteria.add("REF").tryToSetContent(ref);
		criteria.seg("IDE").seg("CUO").add("COD").tryToSetContent(doc.ds("IDE").ds("CUO").de("COD").getString("").trim());
		criteria.seg("CMP").copyFrom(doc.ds("CMP"));
		TransactionEvent te = doc.applyMiddleEvent(1038, criteria);
		if (te == null || te.getException() != null || te.getResult() == null || !(te.getResult().getContent() instanceof DocumentRead_Item))
			return null;
		return (DocumentRead_Item) te.getResult().getContent();
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

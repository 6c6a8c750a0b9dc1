package un.asyman.amend.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.rules.DocumentRead_Item;

import un.asyman.amend.D_Amend;

/**
 * Runs after the table rule added a waybill to discharge: the waybill must be one of the manifest's
 * and the user's (middle event 1038). Otherwise the row goes back into the entry with the error.
 */
public class R_AddDischarge extends Rule
{
	private D_Amend doc;

	public R_AddDischarge(D_Amend doc)
	{
		this.doc = doc;
	}

	protected void apply(KernelEvent e)
	{
		SubDataSet rows = (SubDataSet) doc.ds("DIS");
		if (rows.countDocuments() == 0)
			return;
		DataSet row = rows.getDocument(rows.countDocuments());
		DocumentRead_Item item = R_LoadWaybillData.read(doc, row.de("REF").getString("").trim());
		String msg = null;
		if (item == null)
			msg = "An error occurred doing the request";
		else if (item.getType() == 3)
			msg = "Waybill not found";
		// the server leaves out the id of a waybill the user may not act for
		else if (item.getDataSet().de("INSTANCE_ID") == null)
			msg = "You are not the owner of the waybill and you have not been authorized";
		if (msg == null)
			return;
		rows.deleteDocument(row);
		DataSet tmp = doc.ds("TMP").ds("DIS");
		tmp.de("REF").copyFrom(row.de("REF"));
		tmp.de("DSC").copyFrom(row.de("DSC"));
		setError(tmp.de("REF"), lng(msg), KernelEventConstants.DATA_VERIFY);
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

package un.asyman.amend.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.rules.DocumentRead_Item;

import un.asyman.amend.D_Amend;

/**
 * A waybill can be added to the registered manifest only once the manifest is loaded and when the
 * manifest does not hold that reference yet (middle event 1038). On 1143 the typed reference is
 * checked and then added (1141); at document verify every added reference is checked again.
 */
public class R_AddBLToRegistered extends Rule
{
	private D_Amend doc;

	public R_AddBLToRegistered(D_Amend doc)
	{
		this.doc = doc;
	}

	protected void apply(KernelEvent e)
	{
		DataField ref = doc.ds("TMP").ds("ADD").de("REF");
		if (e.getID() == 1143)
		{
			ref.clearMessages(KernelEventConstants.DATA_VERIFY);
			String msg = check(ref.getString("").trim());
			if (msg == null)
				doc.fire(new KernelEvent(doc, 1141));
			else
				setError(ref, lng(msg), KernelEventConstants.DATA_VERIFY);
			return;
		}
		ref.clearMessages(e.getID());
		SubDataSet rows = (SubDataSet) doc.ds("ADD");
		// at document verify the added references are checked again, when that type is chosen
		for (int i = 1; doc.ds("TYP").de("ADD").getBoolean(false) && i <= rows.countDocuments(); i++)
		{
			DataSet row = rows.getDocument(i);
			String msg = check(row.de("REF").getString("").trim());
			if (msg != null)
			{
				setError(ref, row.de("REF").getString("") + ": " + lng(msg));
				return;
			}
		}
	}

	/** The reason the waybill cannot be added, or null. */
	private String check(String ref)
	{
		if (ref.equals(""))
			return "Please enter the waybill reference";
		if (doc.ds("TMP").ds("GSG").de("INSTANCE_ID").getInt(0) == 0)
			return "Please, load manifest information first";
		DocumentRead_Item item = R_LoadWaybillData.read(doc, ref);
		if (item == null)
			return "An error occurred doing the request";
		return item.getType() == 3 ? null : "The waybill is already in the manifest";
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

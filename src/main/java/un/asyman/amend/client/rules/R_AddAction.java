package un.asyman.amend.client.rules;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;

import un.asyman.amend.AmendUtil;
import un.asyman.amend.C_Amend;
import un.asyman.amend.D_Amend;

/**
 * Runs after the table rule added a row (it consumes the event when it refuses): records the chosen
 * action in the row as its id, with the current and new value shown on the page (VAL.TMP and the
 * enabled DUMMY editor). A waybill added to the registered manifest (1141) records that manifest.
 */
public class R_AddAction extends Rule implements C_Amend
{
	private D_Amend doc;

	public R_AddAction(D_Amend doc)
	{
		this.doc = doc;
	}

	protected void apply(KernelEvent e)
	{
		int id = e.getID();
		// each add event fills its own table; the manifest table (1132) is the remaining one
		String set = "GSG";
		if (id == 1126)
			set = "BOL";
		else if (id == 1128)
			set = "CTN";
		else if (id == 1140)
			set = "VEH";
		else if (id == 1141)
			set = "ADD";
		SubDataSet rows = (SubDataSet) doc.ds(set);
		if (rows.countDocuments() == 0)
			return;
		DataSet row = rows.getDocument(rows.countDocuments());
		// an added waybill has no action: its row records the registered manifest it joins
		if (id == 1141)
		{
			row.de("COD").copyFrom(doc.ds("IDE").ds("CUO").de("COD"));
			row.de("NAM").copyFrom(doc.ds("IDE").ds("CUO").de("NAM"));
			row.de("VOY").copyFrom(doc.ds("GEN").ds("IDE").de("VOY"));
			row.de("DAT").copyFrom(doc.ds("GEN").ds("IDE").de("DAT"));
			return;
		}
		DataSet tmp = doc.ds("TMP").ds(set);
		C_Amend.ACTION action = C_Amend.ACTION.get(tmp.de("ACT").getContent());
		if (action == null)
			return;
		row.de("ACT").tryToSetContent(Integer.valueOf(action.getActionID()));
		DataSet val = tmp.ds("VAL").ds("TMP");
		// only the manifest and vehicle pages show their values in VAL.TMP
		if (val == null)
			return;
		Object value = val.de("NEW").getContent();
		DataSet dummy = tmp.ds("DUMMY");
		for (int i = 0; dummy != null && i < dummy.sizePos(); i++)
		{
			Data d = dummy.getDataPos(i);
			// the enabled DUMMY editor (a code, a date) holds the new value instead of VAL.TMP.NEW
			if (d instanceof DataField && d.isEnabled() && ((DataField) d).getContent() != null)
				value = ((DataField) d).getContent();
		}
		row.ds("VAL").de("OLD").copyFrom(val.de("OLD"));
		row.ds("VAL").de("NEW").tryToSetContent(AmendUtil.getValueAsString(action, value));
	}
}

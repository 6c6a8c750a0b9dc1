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
public class R_AddAction extends Rule
{
	private final D_Amend doc;

	public R_AddAction(D_Amend doc)
	{
		this.doc = doc;
	}

	protected void apply(KernelEvent e)
	{
		int id = e.getID();
		String set = id == 1126 ? "BOL" : id == 1128 ? "CTN" : id == 1140 ? "VEH" : id == 1141 ? "ADD" : "GSG";
		SubDataSet rows = (SubDataSet) doc.ds(set);
		if (rows.countDocuments() == 0)
			return;
		DataSet row = rows.getDocument(rows.countDocuments());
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
		if (val == null)
			return;
		Object value = val.de("NEW").getContent();
		DataSet dummy = tmp.ds("DUMMY");
		for (int i = 0; dummy != null && i < dummy.sizePos(); i++)
		{
			Data d = dummy.getDataPos(i);
			if (d instanceof DataField && d.isEnabled() && ((DataField) d).getContent() != null)
				value = ((DataField) d).getContent();
		}
		row.ds("VAL").de("OLD").copyFrom(val.de("OLD"));
		row.ds("VAL").de("NEW").tryToSetContent(AmendUtil.getValueAsString(action, value));
	}
}

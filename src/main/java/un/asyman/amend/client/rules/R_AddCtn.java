package un.asyman.amend.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;

import un.asyman.amend.C_Amend;
import un.asyman.amend.D_Amend;
import un.asyman.amend.client.VD_Amend;

/**
 * Adds the container held in TMP_CTN as a new ADD_CTN row instead of overwriting the selected row.
 */
public class R_AddCtn extends R_UpdateCtn implements C_Amend
{
	public R_AddCtn(VD_Amend vd)
	{
		super(vd);
	}

	protected void apply(SubDataSet sds_ctn, int selectedRow, DataSet tmp_ctn)
	{
		DataSet ctn = sds_ctn.createDocument();
		D_Amend.fillCtn(tmp_ctn, ctn);
		ctn.de("ACT").tryToSetContent(Integer.valueOf(C_Amend.ACTION.CTN_ADD.getActionID()));
		sds_ctn.addDocument(ctn);
		ctn.ds("UPT").de("FLG").tryToSetContent(!tmp_ctn.hasOriginalContent());
	}

	/** A blank container number, or one already in the list, is refused too. */
	protected Object check(SubDataSet sds_ctn, DataSet tmp_ctn)
	{
		Object message = super.check(sds_ctn, tmp_ctn);
		String idt = tmp_ctn.de("IDT").getString("").trim();
		if (idt.equals(""))
			message = "Please complete container reference number and all required container fields";
		for (Enumeration<?> en = sds_ctn.getAllElements(); message == null && en.hasMoreElements();)
			if (idt.equals(((DataSet) en.nextElement()).de("IDT").getString("").trim()))
				message = lng("This container already exists in the list");
		return message;
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

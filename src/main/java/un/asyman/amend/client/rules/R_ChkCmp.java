package un.asyman.amend.client.rules;

import java.util.Arrays;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.LookupModel;
import so.kernel.core.Rule;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.amend.D_Amend;
import un.asyman.amend.client.VD_Amend;
import un.asyman.amend.client.VP_Request;

/**
 * Checks the company code (CMP.COD): it must be a known company (UN_CMP_TAB) and, when the user acts
 * for a list of companies, one of them. Its name is put in CMP.NAM and redrawn on the request page.
 * On a change only the name is refreshed. Errors are of the verify kind, so typing a new code clears them.
 */
public class R_ChkCmp extends Rule
{
	private D_Amend doc;
	private VD_Amend vd;

	public R_ChkCmp(D_Amend doc, VD_Amend vd)
	{
		this.doc = doc;
		this.vd = vd;
	}

	protected void apply(KernelEvent e)
	{
		DataField cod = doc.ds("CMP").de("COD");
		String code = cod.getString("").trim();
		LookupModel companies = doc.htModel("UN_CMP_TAB", 0);
		int row = companies == null || code.equals("") ? -1 : companies.find(code);
		doc.ds("CMP").de("NAM").tryToSetContent(row < 0 ? null : companies.getValueAt(row, companies.findColumn("CMP_NAM")));
		for (AWVisualTemplate page : vd.getPages())
			if (page instanceof VP_Request)
				((VP_Request) page).updateCompanyName();
		// on a change only the name is refreshed; the code is checked on verify
		if (e.getID() == KernelEventConstants.DATA_CHANGED)
			return;
		cod.clearMessages(KernelEventConstants.DATA_VERIFY);
		String[] own = (String[]) doc.ds("TMP").de("USR_PRP_OWNER").getContent();
		if (!code.equals("") && row < 0)
			setError(cod, lng("Company not found"), KernelEventConstants.DATA_VERIFY);
		// a user acting for a list of companies may choose only among them
		else if (!code.equals("") && own != null && own.length > 0 && !Arrays.asList(own).contains(code))
			setError(cod, lng("You are not authorized to act for this company"), KernelEventConstants.DATA_VERIFY);
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

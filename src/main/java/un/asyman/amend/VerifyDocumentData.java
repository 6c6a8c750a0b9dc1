package un.asyman.amend;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.HTVerifier;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;

import un.kernel.core.rules.KR_DataMandatory;

/**
 * Verifies the amendment before it is sent: the request header is filled, a type of amendment is
 * chosen and every chosen type has at least one row in its table (named as the type); under Assess
 * the response is filled too.
 */
public class VerifyDocumentData extends Rule implements HTVerifier
{
	private static final String[] MANDATORY = {"IDE.CUO.COD", "GEN.REG.YEA", "GEN.REG.NBR", "CMP.COD", "INF", "RES"};
	private static final String[] TYPES = {"GSG", "BOL", "CTN", "ADD", "VEH", "ADD_CTN", "DIS", "OTH"};

	public boolean verify(Document doc)
	{
		final int kind = KernelEventConstants.DOCUMENT_ALWAYS_VERIFY;
		doc.clearMessages(kind);
		boolean ok = true;
		boolean assess = doc.getStartedOperation() != null && "Assess".equals(doc.getStartedOperation().getName());
		for (String p : MANDATORY)
		{
			DataField f = doc.findDataField(p);
			// the response (RES) is asked for only under Assess
			if (f.getString("").trim().equals("") && (assess || !"RES".equals(p)))
			{
				setError(f, KR_DataMandatory.lng(f.getHumanName()).getTranslation(), kind);
				ok = false;
			}
		}
		boolean typed = false;
		for (String t : TYPES)
		{
			if (!doc.ds("TYP").de(t).getBoolean(false))
				continue;
			typed = true;
			SubDataSet rows = (SubDataSet) doc.ds(t);
			// OTH has no table of its own
			if (rows != null && rows.countDocuments() == 0)
			{
				setError(doc.ds("TYP").de(t), lng("Please add at least one amendment of each chosen type"), kind);
				ok = false;
			}
		}
		if (!typed)
		{
			setError(doc.ds("TYP").de("OTH"), lng("Please choose the type of amendment(s)"), kind);
			ok = false;
		}
		return ok;
	}

	/** As a rule it verifies the event's document. */
	protected void apply(KernelEvent e)
	{
		if (e.getData() != null && !verify(e.getData().getDocument()))
			e.consume();
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

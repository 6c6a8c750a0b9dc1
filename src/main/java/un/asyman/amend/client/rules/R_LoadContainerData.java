package un.asyman.amend.client.rules;

import un.asyman.amend.D_Amend;
import un.asyman.amend.client.VD_Amend;

/**
 * Loads the container whose reference was typed on the container amendment page (TMP.CTN): the
 * instance id of the waybill holding it.
 */
public class R_LoadContainerData extends R_LoadWaybillData
{
	public R_LoadContainerData(D_Amend doc, VD_Amend vd)
	{
		super(doc, vd, "CTN");
	}
}

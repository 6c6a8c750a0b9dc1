/*
 * Looks up the waybill reference typed for a new container and fills the temporary add-container
 * fields from the reply. Each run first clears the waybill values under TMP ADD_CTN BOL and the
 * container entry fields under TMP_CTN, and disables the entry fields. A blank reference, an
 * unknown waybill or a failed request therefore leaves them empty and locked. Otherwise the GEN
 * and CMP segments, the reference and the customs office code go to middle event 1038. A found
 * waybill with an INSTANCE_ID has its values copied, and the container fields are enabled again.
 */
package un.asyman.amend.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;
import so.swing.KOptionPane;

import un.asyman.amend.D_Amend;
import un.asyman.amend.client.VD_Amend;

/**
 * Loads the waybill data used when adding a container.
 */
public class R_LoadCtnWaybillData extends Rule
{
    /**
     * The document whose TMP and TMP_CTN segments are read and written; it is fixed at
     * construction, not taken from the event.
     */
    private D_Amend doc;

    private VD_Amend vd;

    /**
     * Is the ctor
     * @param doc is the KDocument.
     * @param vd is the VisualDocument.
     */
    public R_LoadCtnWaybillData(D_Amend doc, VD_Amend vd)
    {
        this.doc = doc;
        this.vd = vd;
    }

    /**
     * <p>Decides what to do when the action is performed. This is the method
     * that must be implemented in concrete rules.</p>
     * @param e is the KernelEvent.
     */
    protected void apply(KernelEvent e)
    {
        // Clearing comes before the blank check, so erasing the reference also empties and
        // disables the container fields.
        clearWaybillInfo();

        // Trimmed with an empty default, so a missing or whitespace-only reference counts as blank
        // and sends no request.
        String waybillReference = doc.ds("TMP").ds("ADD_CTN").ds("BOL").de("REF").getString("").trim();
        if (waybillReference.equals(""))
            return;

        DataSet criteria = new DataSet();

        // GEN and CMP are copied as whole segments, while REF and IDE CUO COD are added as single
        // elements.
        criteria.seg("GEN").copyFrom(doc.ds("GEN"));
        criteria.add("REF").tryToSetContent(waybillReference);
        criteria.seg("IDE").seg("CUO").add("COD").tryToSetContent(doc.ds("IDE").ds("CUO").de("COD").getString("").trim());
        criteria.seg("CMP").copyFrom(doc.ds("CMP"));

        TransactionEvent te = doc.applyMiddleEvent(1038, criteria);
        // A null event, a thrown exception or a null result all end in the generic error dialog
        // rather than a field error.
        if ((te != null) && (te.getException() == null) && (te.getResult() != null))
        {
            DocumentRead_Item item = (DocumentRead_Item)te.getResult().getContent();
            // NOT_FOUND marks the reference field in error instead of showing a dialog.
            if (item.getType() == DocumentRead_Item.NOT_FOUND)
            {
                // The message goes on the reference field, and the container fields stay disabled.
                setError(doc.ds("TMP").ds("ADD_CTN").ds("BOL").de("REF"), lng("Waybill not found"));
                return;
            }

            DataSet response = item.getDataSet();
            // A found waybill without an INSTANCE_ID is treated as one the user may not use.
            if (response.de("INSTANCE_ID") == null)
            {
                setError(doc.ds("TMP").ds("ADD_CTN").ds("BOL").de("REF"), lng("You are not the owner of the waybill and you have not been authorized"));
                return;
            }

            DataSet tmpBol = doc.ds("TMP").ds("ADD_CTN").ds("BOL");
            tmpBol.de("TYP").tryToSetContent(response.de("TYP").getContent());
	        tmpBol.de("CBM").tryToSetContent(response.de("CBM").getContent());
            tmpBol.de("SLN").tryToSetContent(response.de("SLN").getContent());
	        tmpBol.de("BOL").tryToSetContent(response.de("BOL").getContent());
	        tmpBol.de("CTN").tryToSetContent(response.de("CTN").getContent());

            DataSet tmpTmpCtn = doc.ds("TMP_CTN");
            // The instance ID is stored under TMP_CTN BOL, not TMP ADD_CTN BOL.
            tmpTmpCtn.ds("BOL").de("INSTANCE_ID").tryToSetContent(response.de("INSTANCE_ID").getContent());

            // SLN is read with 0 as default. Packages and weight are copied only for 0; for any
            // other SLN, such as 3, they stay null from the clearing step.
            int sln = tmpBol.de("SLN").getInt(0);
	        if (sln == 0)
	        {
	            tmpBol.de("PCK").tryToSetContent(response.de("PCK").getContent());
                tmpBol.de("WGT").tryToSetContent(response.de("WGT").getContent());
	        }

            // Enabling happens only on full success, the one path that reaches this line.
            setEnabledTmpCtnDS(true);
        }
        else
        {
            String message = lng("An error occurred doing the request");
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message, lng("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Clears the fields of the waybill info.
     */
    private void clearWaybillInfo()
    {
	    DataSet tmpAddCtn = doc.ds("TMP").ds("ADD_CTN");
	    tmpAddCtn.ds("BOL").de("PCK").tryToSetContent(null);
        tmpAddCtn.ds("BOL").de("WGT").tryToSetContent(null);

        tmpAddCtn.ds("BOL").de("TYP").tryToSetContent(null);
	    tmpAddCtn.ds("BOL").de("CBM").tryToSetContent(null);
        tmpAddCtn.ds("BOL").de("SLN").tryToSetContent(null);
	    tmpAddCtn.ds("BOL").de("BOL").tryToSetContent(null);
	    tmpAddCtn.ds("BOL").de("CTN").tryToSetContent(null);
	    // ACT is reset too, though this rule never writes it back.
	    tmpAddCtn.de("ACT").tryToSetContent(null);

	    DataSet tmpTmpCtn = doc.ds("TMP_CTN");
        tmpTmpCtn.ds("BOL").de("INSTANCE_ID").tryToSetContent(null);
	    tmpTmpCtn.de("IDT").tryToSetContent(null);
        tmpTmpCtn.de("NBR").tryToSetContent(null);
	    tmpTmpCtn.de("TYP").tryToSetContent(null);
	    tmpTmpCtn.de("FUL").tryToSetContent(null);
	    tmpTmpCtn.de("SEA").tryToSetContent(null);
        tmpTmpCtn.de("MK1").tryToSetContent(null);
	    tmpTmpCtn.de("MK2").tryToSetContent(null);
	    tmpTmpCtn.de("PTY").tryToSetContent(null);
	    tmpTmpCtn.de("EWG").tryToSetContent(null);
        tmpTmpCtn.de("GWG").tryToSetContent(null);
	    tmpTmpCtn.de("MIN").tryToSetContent(null);
	    tmpTmpCtn.de("MAX").tryToSetContent(null);
	    tmpTmpCtn.de("HUM").tryToSetContent(null);
        tmpTmpCtn.de("HS6").tryToSetContent(null);
	    tmpTmpCtn.de("DSC").tryToSetContent(null);
	    tmpTmpCtn.de("VOL").tryToSetContent(null);
        tmpTmpCtn.de("CTNL").tryToSetContent(null);
	    tmpTmpCtn.de("TMP_CTNL").tryToSetContent(null);
        tmpTmpCtn.de("CTND").tryToSetContent(null);
	    tmpTmpCtn.de("TMP_CTND").tryToSetContent(null);

	    setEnabledTmpCtnDS(false);
    }

	/**
	 * Enables or disables the temporary container fields.
	 * @param isEnabled
	 */
	private void setEnabledTmpCtnDS(boolean isEnabled)
	{
        // Toggles the same TMP_CTN elements that clearWaybillInfo resets, except BOL INSTANCE_ID,
        // TMP_CTNL and TMP_CTND, which are left untouched here.
        DataSet tmpTmpCtn = doc.ds("TMP_CTN");
	    tmpTmpCtn.de("IDT").setEnabled(isEnabled);
	    tmpTmpCtn.de("NBR").setEnabled(isEnabled);
        tmpTmpCtn.de("TYP").setEnabled(isEnabled);
	    tmpTmpCtn.de("FUL").setEnabled(isEnabled);
	    tmpTmpCtn.de("SEA").setEnabled(isEnabled);
        tmpTmpCtn.de("MK1").setEnabled(isEnabled);
        tmpTmpCtn.de("MK2").setEnabled(isEnabled);
        tmpTmpCtn.de("PTY").setEnabled(isEnabled);
        tmpTmpCtn.de("EWG").setEnabled(isEnabled);
        tmpTmpCtn.de("GWG").setEnabled(isEnabled);
        tmpTmpCtn.de("MIN").setEnabled(isEnabled);
        tmpTmpCtn.de("MAX").setEnabled(isEnabled);
        tmpTmpCtn.de("HUM").setEnabled(isEnabled);
        tmpTmpCtn.de("HS6").setEnabled(isEnabled);
        tmpTmpCtn.de("DSC").setEnabled(isEnabled);
        tmpTmpCtn.de("VOL").setEnabled(isEnabled);
        tmpTmpCtn.de("CTNL").setEnabled(isEnabled);
        tmpTmpCtn.de("CTND").setEnabled(isEnabled);
	}

   private static String lng(String lbl)
   {
      // Looks the label up as a message under the un.asyman name through IntlObj.
      return IntlObj.createMessage("un.asyman", lbl);
   }
}

package un.asyman.amend.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;
import so.swing.KOptionPane;

import un.asyman.amend.D_Amend;
import un.asyman.amend.client.VD_Amend;
import un.asyman.amend.client.VF_AmendVehicle;
import un.asyman.amend.client.VP_AmendVehicle;

/**
 * Loads the waybill data of the vehicle to amend.
 */
public class R_LoadVehicleData extends Rule
{
    private D_Amend doc;

    private VD_Amend vd;

    /**
     * Is the ctor
     * @param doc is the KDocument.
     * @param vd is the VisualDocument.
     */
    public R_LoadVehicleData(D_Amend doc, VD_Amend vd)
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
        // Clearing first means an empty input or a failed lookup leaves no values from an earlier
        // vehicle, nor the error an earlier lookup set on the waybill reference.
        clearWaybillInfo();
        doc.ds("GEN").ds("VEH").de("BOL_REF").clearMessages(e.getID());

        String vehicleChassis = doc.ds("GEN").ds("VEH").de("VEH_REF").getString("").trim();
        String waybillReference = doc.ds("GEN").ds("VEH").de("BOL_REF").getString("").trim();
        // Both the chassis and the waybill reference are required, though only the waybill
        // reference is sent in the criteria.
        if (vehicleChassis.equals(""))
            return;
        if (waybillReference.equals(""))
            return;

        DataSet criteria = new DataSet();

        criteria.seg("GEN").copyFrom(doc.ds("GEN"));
        criteria.add("REF").tryToSetContent(waybillReference);
        criteria.seg("IDE").seg("CUO").add("COD").tryToSetContent(doc.ds("IDE").ds("CUO").de("COD").getString("").trim());

        TransactionEvent te = doc.applyMiddleEvent(1139, criteria);
        if ((te != null) && (te.getException() == null) && (te.getResult() != null))
        {
            DocumentRead_Item item = (DocumentRead_Item)te.getResult().getContent();
            // NOT_FOUND marks the waybill reference field in error instead of showing a dialog.
            if (item.getType() == DocumentRead_Item.NOT_FOUND)
            {
                setError(doc.ds("GEN").ds("VEH").de("BOL_REF"), lng("Waybill not found"));
                return;
            }

            DataSet response = item.getDataSet();
            // A response without BRD is treated as the user neither owning the waybill nor being
            // authorized for it.
            if (response.de("BRD") == null)
            {
                setError(doc.ds("GEN").ds("VEH").de("BOL_REF"), lng("You are not the owner of the waybill and you have not been authorized"));
                return;
            }

            DataSet tmpVeh = doc.ds("TMP").ds("VEH");
            tmpVeh.de("ACT").tryToSetContent(response.de("ACT").getContent());
            tmpVeh.de("VEH").tryToSetContent(response.de("VEH").getContent());
            // VLN is filled from the response field TVE.
            tmpVeh.de("VLN").tryToSetContent(response.de("TVE").getContent());
            tmpVeh.de("INSTANCE_ID").tryToSetContent(response.de("INSTANCE_ID").getContent());

            // Brand code and year are stored as strings and become empty when the response has no
            // value.
            doc.ds("TMP").ds("VEH").ds("BRD").de("COD").tryToSetContent(response.de("BRD").getString(""));
            doc.ds("TMP").ds("VEH").de("YER").tryToSetContent(response.de("YER").getString(""));

            VisualForm selectedForm = vd.getSelectedForm();
            // The casts assume the selected form is the vehicle form and that its first page is
            // the vehicle page.
            VP_AmendVehicle vp = (VP_AmendVehicle)((VF_AmendVehicle)selectedForm).getVisualPageAt(0);
            vp.updateActionFields();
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
        // The DUMMY and VAL values are reset here too, so an earlier vehicle's amendment values do
        // not carry over to a new lookup.
        DataSet tmpVeh = doc.ds("TMP").ds("VEH");
        tmpVeh.ds("BRD").de("COD").tryToSetContent(null);
        tmpVeh.de("YER").tryToSetContent(null);
        tmpVeh.de("VEH").tryToSetContent(null);
        tmpVeh.de("VLN").tryToSetContent(null);
        tmpVeh.de("INSTANCE_ID").tryToSetContent(null);
        tmpVeh.ds("DUMMY").ds("BRD").de("COD").tryToSetContent(null);
        tmpVeh.ds("DUMMY").de("CON").tryToSetContent(null);
        tmpVeh.de("ACT").tryToSetContent(null);
        tmpVeh.ds("VAL").ds("TMP").de("OLD").tryToSetContent(null);
        tmpVeh.ds("VAL").ds("TMP").de("NEW").tryToSetContent(null);
        tmpVeh.ds("VAL").de("OLD").tryToSetContent(null);
        tmpVeh.ds("VAL").de("NEW").tryToSetContent(null);
        tmpVeh.ds("VAL").de("ACT").tryToSetContent(null);
    }

   private static String lng(String lbl)
   {
      return IntlObj.createMessage("un.asyman", lbl);
   }
}

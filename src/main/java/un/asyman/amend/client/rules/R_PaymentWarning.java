package un.asyman.amend.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.kernel.core.rules.DocumentRead_Item;
import so.swing.KOptionPane;

import un.asyman.amend.D_Amend;

/**
 * Checks if the payment is required and lets the user interrupt the sending.
 */
public class R_PaymentWarning
    extends Rule
{
    /**
     * Checks the payment required and interrupt the event
	 *
	 * @param e is the precommited event
     */
    public void apply(KernelEvent e)
    {
        PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
        int op = ev.getOperation().getID();

        // Only operation 261 is checked; every other operation is sent without a warning.
        if(261 != op)
            return;

        D_Amend doc = (D_Amend)ev.getDocument();

        DataSet criteria = new DataSet();

        criteria.seg("GEN").copyFrom(doc.ds("GEN"));
        criteria.seg("IDE").seg("CUO").add("COD").tryToSetContent(doc.ds("IDE").ds("CUO").de("COD").getString("").trim());

        TransactionEvent te = doc.applyMiddleEvent(1042, criteria);
        // A failed lookup or an unexpected result lets the sending go on without any warning.
        if((te == null) || (te.getResult() == null) || !(te.getResult().getContent() instanceof DocumentRead_Item))
            return;

        DocumentRead_Item item = (DocumentRead_Item)te.getResult().getContent();
        // NOT_FOUND also lets the sending go on unchanged.
        if(item.getType() == DocumentRead_Item.NOT_FOUND)
            return;

        DataSet result = item.getDataSet();
        // RCP is written to the document and, when present, to the prepared result, so the data
        // sent matches what the user sees.
        doc.ds("GEN").de("RCP").tryToSetContent(result.ds("GEN").de("RCP").getContent());

        if(ev.isHaveResult())
            ev.getResult().ds("normal").ds("GEN").de("RCP").tryToSetContent(result.ds("GEN").de("RCP").getContent());

        boolean isPaymentRequired = doc.ds("GEN").de("RCP").getBoolean(false);
        //Ask the user about how to behave when
        //the payment is required
        if(isPaymentRequired)
        {
            String message = lng("The amendment penalty has not been paid for the requested manifest amendment. Do you want to request payment?");

            int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), message, "Confirmation", JOptionPane.YES_NO_CANCEL_OPTION);

            // Cancel consumes the event and stops the sending. No clears RCP so the
            // document is sent without a payment request. Any other answer sends it with RCP still
            // true.
            if(JOptionPane.CANCEL_OPTION == answer)
                ev.consume();
            else
			if (JOptionPane.NO_OPTION == answer)
            {
                doc.ds("GEN").de("RCP").tryToSetContent(false);
                if (ev.isHaveResult())
                    ev.getResult().ds("normal").ds("GEN").de("RCP").tryToSetContent(false);
            }
        }
    }

   private static String lng(String lbl)
   {
      return IntlObj.createMessage("un.asyman", lbl);
   }
}

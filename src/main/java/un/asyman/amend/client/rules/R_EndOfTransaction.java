/*
 * Reacts to a finished operation by building a coloured status label and a summary message, then
 * showing both in an end-of-transaction dialog. The operation ID picks the case. For 259, the
 * server's registration year, number, date and instance ID are copied into the document, and the
 * result's DAT flag chooses between approved and assess required. 261 is approved, with payment
 * taken from GEN RCP; 262 is rejected; 264 is a waived payment. Operations 6 and 7 get a plain
 * dialog; every other ID also shows registration details and may close the document.
 */
package un.asyman.amend.client.rules;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.FormatDictionary;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.swing.i18n.format.DateFormatProxy;

import un.kernel.client.KEndOfTransactionDialogDisplayer;

/**
 * This rule apply the end of transaction operations.
 */
public class R_EndOfTransaction extends Rule
{
	/**
	 * Is the ctor
	 */
	public R_EndOfTransaction()
	{
	}

    /**
     * <p>This method apply the end of transaction operations.
     * @param e is the KernelEvent.
     */
    public void apply(KernelEvent e)
    {
        // The event must be an OperationDoneEvent; the cast fails for any other kind.
        OperationDoneEvent ev = (OperationDoneEvent)e;
        Operation op = ev.getFinalAction();
        Document doc = ev.getDocument();

        boolean isApprove = false;
        boolean isWaiveApprove = false;

        // Starts true and is read only when isApprove is set; 261 overwrites it from RCP, and 259
        // clears it only when it also sets isApprove.
        boolean isPendingForPayment = true;

		if(op.getID() == 259)
		{
            // Registration values are copied first because the message below reads year, number
            // and date back from the document.
            DataSet result = ev.getServerEvent().getDataSet().ds("EVENT_RESULT");

            doc.ds("REG").de("YEA").tryToSetContent(result.ds("REG").de("YEA").getContent());
            doc.ds("REG").de("NBR").tryToSetContent(result.ds("REG").de("NBR").getContent());
            doc.ds("REG").de("DAT").tryToSetContent(result.ds("REG").de("DAT").getContent());

            doc.de("INSTANCE_ID").tryToSetContent(result.de("INSTANCE_ID").getContent());

            if(result.de("DAT") != null)
            {
                // Only a present DAT that reads false means approved without payment; a true or
                // absent DAT leaves the label on assess required.
                if(!result.de("DAT").getBoolean(true))
                {
                    isApprove = true;
                    isPendingForPayment = false;
                }
            }
        }
        else if (op.getID() == 261)
        {
            isApprove = true;
            //With payment
            isPendingForPayment = doc.ds("GEN").de("RCP").getBoolean(false);
        }
		else if(op.getID() == 264)
			isWaiveApprove = true;

		// Rejection is tested on its own, so 262 never sets isApprove or isWaiveApprove.
		boolean isRejected = op.getID() == 262;

        JLabel labelInfo = new JLabel();

        labelInfo.setOpaque(true);

        // Operation 264 keeps this green label, since none of the later branches match it.
        if(isWaiveApprove)
        {
            labelInfo.setBackground(Color.green);
            labelInfo.setForeground(Color.white);
            labelInfo.setText("  "+lng("PAYMENT WAIVER APPROVED")+"  ");
        }

        // Approval takes precedence over the rejected and assess-required branches. For example,
        // 261 with RCP true reads payment required, while 259 with DAT false reads just approved.
        if(isApprove)
        {
            labelInfo.setBackground(Color.blue);
            labelInfo.setForeground(Color.white);

            if(isPendingForPayment)
                labelInfo.setText("  "+lng("APPROVED - Payment Required")+"  ");
            else
	            labelInfo.setText("  "+lng("APPROVED")+"  ");
        }
        else
        if(isRejected)
        {
	        labelInfo.setText("  "+lng("REJECTED")+"  ");
            labelInfo.setBackground(Color.red);
            labelInfo.setForeground(Color.white);
        }
		else if (op.getID() == 259)
        {
            labelInfo.setText("  "+lng("ASSESS REQUIRED")+"  ");
            labelInfo.setBackground(Color.lightGray);
            labelInfo.setForeground(Color.white);
        }
		if (isApprove)
        {
            labelInfo.setBackground(Color.blue);
            labelInfo.setForeground(Color.white);

            if (isPendingForPayment)
                labelInfo.setText("  "+lng("APPROVED - Payment Required")+"  ");
            else
                labelInfo.setText("  "+lng("APPROVED")+"  ");
        }

        StringBuilder sb = new StringBuilder();

        // The pattern is translated first; its {0} is the operation's human name.
        sb.append(MessageFormat.format(lng("{0} application is done!"), op.getHumanName()));

        // Operations 6 and 7 skip the registration details and the close choice, and fall through
        // to the plain dialog at the end.
        if((op.getID() != 6) && (op.getID() != 7))
        {
            sb.append("\n");
            sb.append("\n");
            sb.append(MessageFormat.format(lng("Application ID: {0} - {1}"), doc.ds("REG").de("YEA").getContent().toString(), doc.ds("REG").de("NBR").getContent().toString()));
            sb.append("\n");

            // The submission date line appears only when REG DAT holds a value, and uses the
            // dictionary's Date format.
            if(doc.ds("REG").de("DAT").getContent() != null)
            {
                DateFormatProxy dateFormat = FormatDictionary.getInstance().getDateFormat("Date");
                sb.append(MessageFormat.format(lng("Application submitted on: {0}"), dateFormat.format((Date)doc.ds("REG").de("DAT").getContent())));
            }

            int type = 3;

            KEndOfTransactionDialog dlg = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(DesktopMain.sharedInstance(), sb.toString(), type, labelInfo);
            KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);

            int option = dlg.getOption();
            // Only the Close option closes the document; any other option leaves it open.
            if(option == KEndOfTransactionDialog.CLOSE)
                doc.fire(new DoCloseEvent(doc));

            // Returning here keeps the plain dialog below from also being shown.
            return;
        }

        // No option is read here and no close event is fired.
        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), sb.toString(), 1, labelInfo);
        dlg.show();
    }

   private static String lng(String lbl)
   {
      return IntlObj.createMessage("un.asyman", lbl);
   }
}

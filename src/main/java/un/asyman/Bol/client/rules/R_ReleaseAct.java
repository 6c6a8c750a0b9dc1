/*
 * Ends a release step. It first shows an end-of-transaction dialog saying a reception act will
 * arrive in the mailbox. It then sends middle event 2543 carrying the current date. The document
 * is closed through a DoCloseEvent only when the server returns a result and no exception;
 * otherwise an error dialog is shown.
 */
package un.asyman.Bol.client.rules;

import java.util.Date;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.DoCloseEvent;

import un.asyman.Bol.C_Bol;
import un.asyman.Bol.D_Bol;

public class R_ReleaseAct extends Rule implements C_Bol
{
	private transient D_Bol doc;

    public R_ReleaseAct(D_Bol doc) { this.doc = doc; }
    
    public void apply (KernelEvent e) {
        String operationClass = doc.getOperationClassName();
	    System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++operation class "
	   					   + operationClass);
		String message = lng("You will receive your Reception Act in your mailbox.");
		// The dialog is shown before the event is sent, so the user sees the mailbox message even
		// when the server call then fails.
		KEndOfTransactionDialog dialog =  new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message, 1);
		dialog.show();
		
        DataSet source_act = new DataSet();

        // The payload holds a single DAT element, set to the client's current time.
        source_act.add("DAT");

        source_act.de("DAT").tryToSetContent(new Date());
        
        TransactionEvent te_act = doc.applyMiddleEvent(2543,source_act);
        // Both conditions must hold to close; a null result without an exception still counts as a
        // failure.
        if(te_act.getException()==null &&  te_act.getResult()!=null)
        {
        	doc.fire(new DoCloseEvent(doc));
   		}
        else
        {
           	JOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
    			                              lng("System error: Server exception in rule un.asyman.Bol.client.rules.R_ReceptionAct"),
    			                              lng("Error message"),                          
    			                              JOptionPane.ERROR_MESSAGE);
        }
    }

    private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
    }
}

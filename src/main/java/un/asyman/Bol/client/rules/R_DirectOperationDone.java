/*
 * Reacts to a finished operation by looking at the id of the event's final action. For one group
 * of ids it only shows an information dialog naming the operation, and for some of those it adds
 * the reference read from IDE.REF of the finished document. For ids 270, 269 and 268 it opens a
 * new user transaction on a manual, transhipment or transit document and copies the date, voyage,
 * reference and customs office code into it. Any other id does nothing.
 */
package un.asyman.Bol.client.rules;

import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;
import so.swing.KOptionPane;

import un.asyman.manual.D_Manual;
import un.asyman.transhipment.D_Transhipment;
import un.asyman.transit.D_Transit;

public class R_DirectOperationDone extends Rule
{
    protected void apply(KernelEvent kernelevent)
    {
    	// The cast assumes this rule is only fired with an OperationDoneEvent; any other event
    	// type throws ClassCastException here.
    	OperationDoneEvent ev = (OperationDoneEvent)kernelevent;
    	Operation op = ev.getFinalAction(); 

    	// Show notification window and exit
    	if (op.getID() == 263 ||
    		op.getID() == 258 ||
    		op.getID() == 10178 ||
    		op.getID() == 285) {
            // Both the pattern and the operation name pass through lng, so a translated pattern
            // must keep its {0} placeholder for the name to appear.
            MessageFormat formater = new MessageFormat(lng("Operation {0} is done."));
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
            						      formater.format(new Object[] {lng(op.getName())}), 
            						      lng("Information"),
            						      JOptionPane.INFORMATION_MESSAGE);
            return;
    	} else if (op.getID() == 307) {
    		String message = lng("Operation {0} is done on waybill \"{1}\"");
        	
    		// The reference comes from the normal data of the document just processed, e.g. name
    		// "Validate" and REF "BL-001" give: Operation Validate is done on waybill "BL-001".
    		DataSet ds_bol = ev.getDocument().getNormal();
            String reference = ds_bol.ds("IDE").de("REF").getContentString();
            
    		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
			  					          MessageFormat.format(message, new Object[] {lng(op.getName()), reference}), 
			  					          lng("Information"),
			  					          JOptionPane.INFORMATION_MESSAGE);
    		return;
        } else if (op.getID() == 310) {
    		String message = lng("Operation {0} is done on waybill \"{1}\"");
        	
    		DataSet ds_bol = ev.getDocument().getNormal();
            String reference = ds_bol.ds("IDE").de("REF").getContentString();
            
    		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
			  					          MessageFormat.format(message, new Object[] {lng(op.getName()), reference}), 
			  					          lng("Information"),
			  					          JOptionPane.INFORMATION_MESSAGE);
    		return;
        } else if (op.getID() == 312) {
    		// Ids 312 and 313 use the master waybill wording but read the reference from the same
    		// IDE.REF element as the waybill branches.
    		String message = lng("Operation {0} is done on master waybill \"{1}\"");
        	
    		DataSet ds_mbol = ev.getDocument().getNormal();
            String reference = ds_mbol.ds("IDE").de("REF").getContentString();

            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
			  					          MessageFormat.format(message, new Object[] {lng(op.getName()), reference}), 
			  					          lng("Information"),
			  					          JOptionPane.INFORMATION_MESSAGE);
    		return;
        } else if (op.getID() == 313) {
    		String message = lng("Operation {0} is done on master waybill \"{1}\"");
        	
    		DataSet ds_mbol = ev.getDocument().getNormal();
            String reference = ds_mbol.ds("IDE").de("REF").getContentString();
            
    		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
			  					          MessageFormat.format(message, new Object[] {lng(op.getName()), reference}), 
			  					          lng("Information"),
			  					          JOptionPane.INFORMATION_MESSAGE);
    		return;
    	} else if (op.getID() == 316) {
    		String message = lng("Operation {0} is done on waybill \"{1}\"");
        	
    		DataSet ds_bol = ev.getDocument().getNormal();
            String reference = ds_bol.ds("IDE").de("REF").getContentString();
            
    		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
			  					          MessageFormat.format(message, new Object[] {lng(op.getName()), reference}), 
			  					          lng("Information"),
			  					          JOptionPane.INFORMATION_MESSAGE);
    		return;
    	} else if (op.getID() == 317) {
    		String message = lng("Operation {0} is done on waybill \"{1}\"");
        	
    		DataSet ds_bol = ev.getDocument().getNormal();
            String reference = ds_bol.ds("IDE").de("REF").getContentString();
            
    		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
			  					          MessageFormat.format(message, new Object[] {lng(op.getName()), reference}), 
			  					          lng("Information"),
			  					          JOptionPane.INFORMATION_MESSAGE);
    		return;
    	} else if (op.getID() == 318) {
    		String message = lng("Operation {0} is done on waybill \"{1}\"");
        	
    		DataSet ds_bol = ev.getDocument().getNormal();
            String reference = ds_bol.ds("IDE").de("REF").getContentString();
            
    		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
			  					          MessageFormat.format(message, new Object[] {lng(op.getName()), reference}), 
			  					          lng("Information"),
			  					          JOptionPane.INFORMATION_MESSAGE);
    		return;
    	} else if (op.getID() == 10196) {
    		// The embedded newline makes the dialog show the release order note on a second line.
    		String message = lng("Operation {0} is done on waybill \"{1}\". \nYou will receive release order in mailbox shortly");
        	
    		DataSet ds_bol = ev.getDocument().getNormal();
            String reference = ds_bol.ds("IDE").de("REF").getContentString();
            
    		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
			  					          MessageFormat.format(message, new Object[] {lng(op.getName()), reference}), 
			  					          lng("Information"),
			  					          JOptionPane.INFORMATION_MESSAGE);
    		return;
    	}  

    	// docClass stays null for every id other than 270, 269 and 268, which skips the whole
    	// block below so the method ends without effect.
    	String docClass = null;
    	int next_op = 0;       // index of the valid operation to start on the new document

		/////////////////////////////////////////////////////////////////////
    	// is it NOTIFY AUTHORISATION creation
    	if (op.getID() == 270) {
			// Create NEW NOTIFY AUTHORIZATION
			docClass = D_Manual.class.getName();
			// Index 1 picks the second entry of the shortcut's valid operations list, because the
			// list is zero based.
			next_op = 1; 
    	}
		/////////////////////////////////////////////////////////////////////
    	// is it TRANSHIPMENT creation
	    else if (op.getID() == 269) {
			// Create NEW TRANSHIPMENT
	    	docClass = D_Transhipment.class.getName();
			next_op = 1; 
    	}
		/////////////////////////////////////////////////////////////////////
    	// is it TRANSIT creation
	    else if (op.getID() == 268) {
			// Create NEW TRANSIT
	    	docClass = D_Transit.class.getName();
			next_op = 1; 
    	}
		
		////////////////////////////////////////////////////////
		if (docClass != null) {
			////////////////////////////////////////////////
			/**
		 	 * Get short cut ID for specified class 
		 	 */
	    	int shortcutId = 0;
			
		    // Only the last id produced by the enumeration is kept; if the class has no shortcut,
		    // shortcutId stays 0 and is still used below.
		    Enumeration enume = ClientBinderInfo.getAllShortcutIdsForClass(docClass);
			while (enume.hasMoreElements()) {
				shortcutId = ((Integer) enume.nextElement()).intValue();
			}
		    ////////////////////////////////////////////////
			/**
		 	 * Get operation by index 
		 	 */
		    
		    Operation operation = ClientBinderInfo.getValidOperations(shortcutId).get(next_op);
			///////////////////////////////////////////////
			/**
			 * Start new operation
			 */
			BinderShortcut shortcut = ClientBinderInfo.createBinderShortcut(shortcutId);		    
			// A null binder is reported only as missing access rights, and nothing is copied.
			VisualBinder vb = VisualBinderManager.startUserTransactionVisualBinder(shortcut, operation);

			if(vb != null) {
				//////////////////////////////////////////////
				/**
				 * Get data from started operation and copy to new TRANSACTION
				 */
				DataSet doc_ide = ev.getDocument().getNormal().ds("IDE"); 
				// The copy targets the IDE segment of the new binder and mirrors the same element
				// paths as the source document.
				DataSet ide = vb.getBinder().ds("IDE");

		       	// Date, voyage, reference and the COD element under CUO are copied one at a time
		       	// through tryToSetContent, so each element is set independently of the others.
		       	ide.de("DAT").tryToSetContent(doc_ide.de("DAT").getContent());
				ide.de("VOY").tryToSetContent(doc_ide.de("VOY").getContent());
				ide.de("REF").tryToSetContent(doc_ide.de("REF").getContent());
				ide.ds("CUO").de("COD").tryToSetContent(doc_ide.ds("CUO").de("COD").getContent());

			}
			else {
            	KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),  
            			   					  lng("You do not have access rights"));
			}
		}
    }

    /**
     * Resolves the key through IntlObj under the un.asyman namespace; the key is the English text
     * itself.
     */
    private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
    }
}

/*
 * Asks the user to confirm before a delete operation is sent for the manifest selected in the
 * finder. Operation 259 deletes the manifest alone, while 270 and 292 also delete its B/Ls, so
 * they get a message that mentions them. The manifest is named by office code, voyage and
 * formatted date. Any answer other than OK consumes the event.
 */
package un.asyman.Gen.client.rules;

import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.asyman.Gen.C_Gen;
import un.kernel.client.FormatDictionary;

/**
 * Asks for confirmation before deleting the selected manifest.
 */
public class R_DeleteConfirmation extends Rule implements C_Gen{
	public void apply(KernelEvent e) {
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
		int op = ev.getOperation().getID() ;
		DataSet doc = null ;
		// 259: delete manifest; 270, 292: delete manifest with its B/Ls
		if (op == 259 || op == 270 || 
				op == 292 ) {
			// Other operations leave doc null, so no dialog appears.
			doc = ev.getFinderSelectedDocument() ;			
		}
		if (doc!=null) {
			String data = doc.ds("IDE").ds("CUO").de("COD").getString("").trim() + ", " +
			doc.ds("IDE").de("VOY").getString("").trim() + ", " +
			FormatDictionary.getInstance()
			.getDateFormat("Date").format((Date) doc.ds("IDE").de("DAT").getContent()) ;
			String msg = "" ;
			// 259 gets the plain delete text; 270 and 292 share the text that also names all B/Ls.
			if (op == 259)
				msg = lng("Do you want to delete this manifest: {0}? please confirm...") ;
			else if (op == 270 || 
					op == 292 )
				msg = lng("Do you want to delete this manifest: {0}? and all its BLs please confirm...") ;
			System.out.println("msg"+msg);
			// The pattern's {0} is filled with the "office, voyage, date" label built above.
			MessageFormat formater = new MessageFormat(msg);
			int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					formater.format(new Object [] { data }),
					lng("Confirmation"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null);
			// Cancel or closing the dialog both consume the event.
			if (answer != JOptionPane.OK_OPTION)
				ev.consume() ;
		}
	}	
	private static String lng(String property){
		return IntlObj.createMessage("un.asyman", property);
	}
}

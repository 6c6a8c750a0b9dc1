/*
 * Asks the user to confirm before the agent release (operation 312) or agent undo release (313) is
 * sent for the manifest selected in the finder. It shows an OK/Cancel dialog naming the manifest
 * by office code, voyage number and formatted date. Any answer other than OK consumes the event.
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
 * Asks for confirmation before running the agent release / undo release operation
 * on all sub B/Ls of the selected manifest.
 */
public class R_AgentReleaseOpConfirmation extends Rule implements C_Gen{
	public void apply(KernelEvent e) {
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
		int op = ev.getOperation().getID() ;
		DataSet doc = null ;
		// 312: agent release, 313: agent undo release
		if (op == 312 || op == 313 ) {
			// Only these two operations fetch the selected document; for any other operation doc
			// stays null and the rule does nothing.
			doc = ev.getFinderSelectedDocument() ;			
		}
		if (doc!=null) {
			// Builds the manifest label, e.g. office "ABC", voyage "12" and a date give "ABC, 12,
			// " plus the date in the "Date" format; DAT must hold a Date for the cast.
			String data = doc.ds("IDE").ds("CUO").de("COD").getString("").trim() + ", " +
			doc.ds("IDE").de("VOY").getString("").trim() + ", " +
			FormatDictionary.getInstance()
			.getDateFormat("Date").format((Date) doc.ds("IDE").de("DAT").getContent()) ;
			String msg = "" ;
			if (op == 312)
				msg = lng("Do you want to run 'Agent Release' operation for all sub B/Ls on this manifest: {0}? please confirm...") ;
			else if (op == 313)
				msg = lng("Do you want to run 'Agent Undo release' operation for all sub B/Ls on this manifest: {0}? please confirm...") ;
			// MessageFormat treats a single quote as a quoting character, so each quote is doubled
			// to keep 'Agent Release' shown with its quotes while {0} is still replaced.
			MessageFormat formater = new MessageFormat(msg.replace("'", "''"));
			int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					formater.format(new Object [] { data }),
					lng("Confirmation"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null);
			// Cancel and closing the dialog both differ from OK_OPTION, so either one consumes the
			// event.
			if (answer != JOptionPane.OK_OPTION)
				ev.consume() ;
		}
	}	
	/**
	 * Looks up the text through IntlObj under the "un.asyman" domain, using the English text as
	 * the key.
	 */
	private static String lng(String property){
		return IntlObj.createMessage("un.asyman", property);
	}
}

/*
 * After a final action succeeds, apply shows a localized message naming that action, then fires a
 * DoCloseEvent on the document the rule was built with.
 */
package un.asyman.agentrelease.client.rules;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.swing.KOptionPane;

import un.asyman.agentrelease.C_AgentRelease;
import un.asyman.agentrelease.D_AgentRelease;

public class R_OperationDone extends Rule implements C_AgentRelease {
	
	D_AgentRelease doc;
	
	public R_OperationDone (D_AgentRelease doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		// Display final action message
		OperationDoneEvent ev = (OperationDoneEvent) e;
		// The localized pattern keeps the {0} placeholder, which MessageFormat replaces with the
		// action's human name.
		String message = lng("{0} was successful");
		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), MessageFormat.format(message, ev.getFinalAction().getHumanName()));
		// Close view
		this.doc.fire(new DoCloseEvent(this.doc));
		
	}

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }
}

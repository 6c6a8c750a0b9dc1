/*
 * Blocks an event when the TEMP sub-dataset of the agent release document holds no lines: apply
 * counts the TEMP documents, and when there are none it shows a localized warning dialog and
 * consumes the event.
 */
package un.asyman.agentrelease.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asyman.agentrelease.C_AgentRelease;
import un.asyman.agentrelease.D_AgentRelease;

public class R_DocumentVerify extends Rule implements C_AgentRelease {

	D_AgentRelease doc;
	public R_DocumentVerify (D_AgentRelease doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		KNumberedSubDataSet sel_sds = (KNumberedSubDataSet) doc.ds("TEMP");
		// Zero is the only case caught; a count of one or more leaves the event untouched.
		if (sel_sds.countDocuments() == 0) {
			this.showMessage(lng("No waybills selected for agent release"));
			e.consume();
		}
	}

    private void showMessage(String msg) {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),msg,
            			R_DocumentVerify.lng("Warning"),JOptionPane.INFORMATION_MESSAGE);
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }

}

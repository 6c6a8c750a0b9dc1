/*
 * Checks the waybills in the TEMP sub-dataset while a document is prepared for sending. apply
 * passes them to middle event 1028 and reads an ERROR string back. A non-empty ERROR, a
 * transaction exception or a null result each show an error dialog and consume the event. When the
 * check passes and the operation ID is 1, a dialog shows the selected count and asks for
 * confirmation, and any answer but OK consumes the event. Other operation IDs pass without a
 * prompt.
 */
package un.asyman.agentrelease.client.rules;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.asyman.agentrelease.C_AgentRelease;
import un.asyman.agentrelease.D_AgentRelease;

public class R_Final_Action extends Rule implements C_AgentRelease {

	public void apply(KernelEvent e) {
		// The document comes from the event source rather than a field, so the rule keeps no state
		// between calls.
		D_AgentRelease doc = (D_AgentRelease) e.getSource();
		KNumberedSubDataSet sel_sds = (KNumberedSubDataSet) doc.ds("TEMP");
		int countSelected = sel_sds.countDocuments();
		
		// Any event other than a PrepareDocumentToSendEvent makes this cast throw
		// ClassCastException.
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
		int op = ev.getOperation().getID();
		
		DataSet criteria = new DataSet();
		// The whole TEMP sub-dataset is sent as the BLS element of the criteria.
		criteria.add("BLS").tryToSetContent(sel_sds);
		
		TransactionEvent te = doc.applyMiddleEvent(1028, criteria);
		DataSet result = te.getResult();
		if (te.getException() == null && result!=null) {
			// The ERROR text is itself used as a message key for lng, so the returned text is
			// localized before it is shown.
			if (result.de("ERROR") != null && !"".equals(result.de("ERROR").getString("")) ) {
				this.showError(lng(result.de("ERROR").getString("")));
				e.consume();
			} else {
				// Display waybill selected number
				String countMessage = "" + countSelected + " " + lng("waybills selected");
				String proceedMessage = lng("Do you want to proceed?");
				// Ask for confirmation only for operation 1
				if (op == 1) {
					JPanel addPanel = null;
			        GridBagLayout gridbag = null;
			        JLabel label1 = null;
			        JLabel label2 = null;
			        int answer;
					gridbag = new GridBagLayout();
					addPanel = new JPanel(gridbag);
					GridBagConstraints c = new GridBagConstraints();
			
					label1 = new JLabel(countMessage, SwingConstants.CENTER);
					gridbag.setConstraints(label1, c);
					// gridy 1 places the second label on the row below the first, giving for
					// example "3 waybills selected" above the question.
					c.gridy = 1;
					label2 = new JLabel(proceedMessage, SwingConstants.CENTER);
					gridbag.setConstraints(label2, c);
					addPanel.add(label1);
					addPanel.add(label2);
					answer = KOptionPane.showConfirmDialog(
							DesktopMain.sharedInstance(),
							addPanel,
							lng("Confirmation"),
							JOptionPane.OK_CANCEL_OPTION);
					if(answer != JOptionPane.OK_OPTION) {
						e.consume();
					}
				}
			}
		} else {
			this.showError(lng("Cannot check waybills locks"));
			e.consume();
		}
	}

    private void showError(String msg) {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),msg,
			            R_Final_Action.lng("Error"),JOptionPane.ERROR_MESSAGE);
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }
}

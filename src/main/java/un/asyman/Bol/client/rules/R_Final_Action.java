package un.asyman.Bol.client.rules;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asyman.Bol.D_Bol;

/**
 * Before a final action: a container left in the entry row and not put in the list is dropped only when
 * the user agrees; otherwise the action waits.
 */
public class R_Final_Action extends Rule {
	private D_Bol doc;

	public R_Final_Action(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		DataSet tmp = doc.ds("TMP");
		String idt = tmp.de("IDT").getString("").trim();
		if (idt.equals(""))
			return;
		int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
				MessageFormat.format(lng("The container {0} is not saved in the list. Continue without it?"), idt),
				lng("Confirmation"), 2, 3, null);
		if (answer != 0) {
			e.consume();
			return;
		}
		D_Bol.fillCtn(null, tmp);
		tmp.clearMessages(KernelEventConstants.IMPOSSIBLE_EVENT);
		tmp.de("IDT").setEnabled(true);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

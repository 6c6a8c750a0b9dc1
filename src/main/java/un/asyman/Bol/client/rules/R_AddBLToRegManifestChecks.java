/*
 * Guards the "Add BL to reg. manifest" operation: with no registration year or number it shows an
 * error and stops; otherwise it asks the user to confirm the registration, and stops on any answer
 * but OK.
 */
package un.asyman.Bol.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asyman.Bol.D_Bol;

/**
 * Adding a waybill to a registered manifest: the manifest's registration must be known, and the user
 * confirms the registration the waybill joins.
 */
public class R_AddBLToRegManifestChecks extends Rule {
	private D_Bol doc;

	public R_AddBLToRegManifestChecks(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		// The amendment form of this operation is not matched by this name and passes unchecked.
		if (!Lookups.started(doc, "Add BL to reg. manifest"))
			return;
		String yea = doc.ds("GEN").ds("REG").de("YEA").getString("").trim();
		String nbr = doc.ds("GEN").ds("REG").de("NBR").getString("").trim();
		// Either part blank is enough to stop the operation.
		if (yea.equals("") || nbr.equals("")) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Manifest is not registered"), lng("Error"),
					JOptionPane.ERROR_MESSAGE);
			e.consume();
		} else if (KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
				MessageFormat.format(lng("This waybill will be added to the registered manifest {0}. please confirm..."), yea + "/" + nbr),
				lng("Confirmation"), 2, 3, null) != 0)
			e.consume();
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

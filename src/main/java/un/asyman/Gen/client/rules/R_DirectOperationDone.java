/*
 * Reports the outcome once a manifest operation finishes, choosing the message by the final
 * action's ID. Adding B/Ls (258) reads year and number from the server result, and delete with
 * B/Ls (270) shows deleted and total counts of B/Ls and containers. Hold, release, agent release
 * and agent undo release (280, 281, 312, 313) read the registration from the document. Release
 * additionally opens a new amendment transaction pre-filled with the manifest's office, year and
 * number. Any other ID shows nothing.
 */
package un.asyman.Gen.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinderManager;
import so.kernel.client.VisualDocument;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.StartOperationEvent;
import so.swing.KOptionPane;

import un.asyman.Gen.C_Gen;
import un.asyman.Gen.D_Gen;

/**
 * Shows the result of a manifest operation once it is done, using the final action
 * of the operation.
 */
public class R_DirectOperationDone extends Rule implements C_Gen {
	/**
	 * Manifest document supplying the office code and, for the document-based messages, the
	 * registration year and number.
	 */
	D_Gen doc;

	public R_DirectOperationDone(D_Gen dc) {
		this.doc = dc;
	}

	protected void apply(KernelEvent e) {
		OperationDoneEvent event = (OperationDoneEvent) e;
		Operation op = event.getFinalAction();
		// add B/Ls to manifest
		if (op.getID() == 258) {
			// Here the year and number come from the REG segment of the server's result, not from
			// the document.
			DataSet result = ((OperationDoneEvent) e).getServerEvent()
					.getDataSet();
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
					IntlFormat.createIntlMessageObject("un.asyman",
							lng("{0} is done : OFFICE {1}, MANIFEST {2}/{3}"),
							new Object[] { lng(op.getName()),
									doc.ds("IDE").ds("CUO").de("COD")
											.getContent(),
									result.ds("REG").de("YEA").getContent(),
									"" + result.ds("REG").de("NBR").getContent() }).getTranslation(),
					IntlObj.createMessage("un.asyman", lng("Information")),
					JOptionPane.INFORMATION_MESSAGE, null);
		}

		// delete manifest with its B/Ls
		if (op.getID() == 270) {
			DataSet result = ((OperationDoneEvent) e).getServerEvent()
					.getDataSet();

			// The server reports both deleted and total counts, e.g. 3 of 4 B/Ls shows "3/ 4".
			int bol_deleted = result.ds("BOL").ds("TOT").de("NBR")
					.getContentInteger();
			int bol_total = result.ds("BOL").ds("TOT").de("ALL")
					.getContentInteger();

			int ctn_deleted = result.ds("CTN").ds("TOT").de("NBR")
					.getContentInteger();
			int ctn_total = result.ds("CTN").ds("TOT").de("ALL")
					.getContentInteger();

			Object[] args = new Object[] { lng(op.getName()),
					bol_deleted, bol_total, ctn_deleted, ctn_total };
			String msg = lng("{0} is done : MANIFEST deleted, {1}/ {2} related B/L(s) deleted and {3}/ {4} related containers deleted");
			KOptionPane
					.showMessageDialog(DesktopMain.sharedInstance(), IntlFormat
							.createIntlMessageObject("un.asyman", msg,
									args).getTranslation(),
							IntlObj.createMessage("un.asyman",lng("Information")),
							JOptionPane.INFORMATION_MESSAGE, null);
		}

		// hold / release manifest
		if (op.getID() == 280 || op.getID() == 281)  {
			// Hold and release take the year and number from the document itself; the number is
			// turned into a string first, as for registration, so it picks up no locale grouping.
			String message = MessageFormat.format(lng("{0} is done : OFFICE {1}, MANIFEST {2}/{3}"), 
						lng(op.getName()),
						doc.ds("IDE").ds("CUO").de("COD").getContent(),
						doc.ds("GEN").ds("REG").de("YEA").getContent(),
						"" + doc.ds("GEN").ds("REG").de("NBR").getContent()) ;
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
					message,
					lng("Information"),
					JOptionPane.INFORMATION_MESSAGE,
					null);
			// Only release (281) goes on to open an amendment; hold stops after the dialog.
			if (op.getID() == 281) {
				// open a new amendment for the released manifest
				StartOperationEvent soe = new StartOperationEvent(doc,
						"un.asyman.amend.D_Amend", "New");
				// If the amendment shortcut or its "New" operation cannot be resolved, no
				// amendment window opens.
				if (soe.getShortcut() == null || soe.getOperation() == null)
					return;
				VisualDocument vdAmend = (VisualDocument) VisualBinderManager
						.startUserTransactionVisualBinder(soe.getShortcut(),
								soe.getOperation());
				Document docAmend = vdAmend.getDocument();

				// Copying office code, year and number links the new amendment to the manifest
				// that was just released.
				docAmend.ds("IDE").ds("CUO").de("COD")
						.tryToSetContent(
								doc.ds("IDE").ds("CUO").de("COD")
										.getContent());
				docAmend.ds("GEN").ds("REG").de("YEA")
						.tryToSetContent(
								doc.ds("GEN").ds("REG").de("YEA")
										.getContent());
				docAmend.ds("GEN").ds("REG").de("NBR")
						.tryToSetContent(
								doc.ds("GEN").ds("REG").de("NBR")
										.getContent());

			}
		}
		
		// agent release / agent undo release
		if (op.getID() == 312 || op.getID() == 313)  {
			// Same message as hold/release, also built from the document's registration fields,
			// but shown without an icon argument.
			String message = MessageFormat.format(lng("{0} is done : OFFICE {1}, MANIFEST {2}/{3}"), 
						lng(op.getName()),
						doc.ds("IDE").ds("CUO").de("COD").getContent(),
						doc.ds("GEN").ds("REG").de("YEA").getContent(),
						"" + doc.ds("GEN").ds("REG").de("NBR").getContent()) ;
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
					message,
					lng("Information"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Translates the given text through IntlObj under the "un.asyman" domain.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

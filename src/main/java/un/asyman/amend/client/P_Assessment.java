/*
 * Prints the amendment's assessment as a PDF. apply first requires the registration year, number
 * and date under REG; if any is null it shows an error and stops before a print dialog opens.
 * Otherwise it opens the print dialog and asks for event 2026 in one of two ways: through the
 * document's open, uncommitted transaction, or by sending a new server event built from the
 * triggering DataSet through the parent binder shortcut. The dialog is then closed, and the PDF is
 * shown or, if no bytes came back, an error dialog.
 */
package un.asyman.amend.client;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.ServerEvent;
import so.swing.KOptionPane;

import un.asyman.amend.D_Amend;
import un.kernel.util.JasperPrintingToolClient;

/**
 * This rule is used to call the Jasper print task which creates the assessment print.
 * 
 */
public class P_Assessment extends Rule 
{
	/**
	 * Set once by the constructor and read on every apply.
	 */
	private D_Amend doc;
	
	public P_Assessment(D_Amend doc)
	{
		this.doc = doc;
	}

	@Override
	protected void apply(KernelEvent event) 
	{
		System.out.println("P_Assessment: 1");
		if(doc.ds("REG").de("YEA").getContent() == null || 
		   doc.ds("REG").de("NBR").getContent() == null ||
		   doc.ds("REG").de("DAT").getContent() == null)
		{
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
            		lng("Warning: Amendment not yet submitted."),
                    "", JOptionPane.ERROR_MESSAGE);
			return;
		}
        // The id returned here is passed to endPrintDialog below, which closes this dialog once a
        // result is known.
        final int pid = JasperPrintingToolClient.startPrintDialog();
        byte[] pdf = null;
        
		DataSet getPrintSet = null;
		System.out.println("P_Assessment: 2");
		// With an open, uncommitted transaction the request goes through applyMiddleEvent. An
		// empty DataSet is sent when GSG is absent, and a result carrying an exception is treated
		// as having no PDF.
		if(doc.getTransaction() != null && !doc.isDocumentCommited())
		{
			final TransactionEvent te = doc.applyMiddleEvent(2026, doc.ds("GSG") != null ? doc.ds("GSG") : new DataSet());
			if(te.getException() == null && te.getResult() != null && te.getResult().de("PDF") != null)
			{
				pdf = (byte[])te.getResult().de("PDF").getContent();
			}
			System.out.println("P_Assessment: 2a");
		}
		else if((getPrintSet = (DataSet)event.getSource()) != null &&
			getPrintSet.getContent() != null && getPrintSet.getName() != null)
		{
			// Repackages the triggering element under its own name and adds the document's LNG and
			// LCT values, plus GSG when present, for the server call.
			final DataSet toSend = new DataSet();
			toSend.add(getPrintSet.getName()).tryToSetContent(getPrintSet.getContent());
			toSend.add("LNG").copyFrom(doc.de("LNG"));
			toSend.add("LCT").copyFrom(doc.de("LCT"));			
			if(doc.ds("GSG") != null)
				toSend.add("GSG").tryToSetContent(doc.ds("GSG"));
			
			System.out.println("P_Assessment: 2b");
			final BinderShortcut shortcut = doc.getParentShortcut();
			ServerEvent se = new ServerEvent(toSend, 2026);
			try
			{
				// Any exception here is printed and swallowed; pdf then stays null and the user
				// gets the error dialog instead.
				se = ConnectionToServer.getConnection().applyEvent(shortcut.getBinderName(), shortcut.getShortcutId(), se);
	
				getPrintSet = (DataSet)se.getSource();
				if (getPrintSet != null && getPrintSet.de("PDF") != null)
				{
					pdf = (byte[])getPrintSet.de("PDF").getContent();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			System.out.println("P_Assessment: 2c");
		}
        System.out.println("P_Assessment: 3");
        JasperPrintingToolClient.endPrintDialog(pid);
        // pdf is null when neither branch ran, when the server returned no PDF element or when the
        // call failed. Each of these cases ends in the same error dialog.
        if (pdf != null)
        {
            JasperPrintingToolClient.showZippedPDFPrint(pdf);
            System.out.println("P_Assessment: 3a");
        }
        else
        {
            final String title = lng("ERROR on creating the report");
            final String message = lng("ERROR: Exception thrown during the print creation of assessment on the server, please contact your administrator.");
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message, title, JOptionPane.ERROR_MESSAGE);
        }
        System.out.println("P_Assessment: 4");
	}
	
	private static String lng(String label)
	{
		return IntlObj.createMessage("un.asyman", label);
	}
}

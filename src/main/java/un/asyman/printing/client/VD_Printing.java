/*
 * Builds the print window, whose single form holds VP_PrintingBol. The visual document registers
 * itself as a rule on its document's OPERATION_DONE event. When an operation completes, execute
 * passes the bytes of the PDF element in the server's data set to JasperPrintingToolClient for
 * display.
 */
package un.asyman.printing.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.client.Zoomable;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.RuleInterface;
import so.kernel.core.events.OperationDoneEvent;

import un.adtcommons.client.visual.KVisualDocument;
import un.asyman.printing.C_Printing;
import un.kernel.util.JasperPrintingToolClient;

/**
 * The waybill and simplified declaration print screen; once printed, it shows the PDF the server
 * made.
 */
public class VD_Printing extends KVisualDocument implements C_Printing, Zoomable, RuleInterface
{
	private static final long serialVersionUID = 1L;

	public VD_Printing()
	{
		super();
		super.setTitle(lng("Manifest - WayBill and Simplifed Declaration"));
	}

	@Override
	public void initializeForms()
	{
		super.addForm(new VisualForm() {
			private static final long serialVersionUID = 1L;
			{
				setName(lng("Print"));
			}

			@Override
			public void initializePages()
			{
				addPage(new VP_PrintingBol());
			}

			@Override
			public boolean isTabbedPaneAlwaysVisible()
			{
				return false;
			}
		});
		super.getDocument().addRule(this, KernelEventConstants.OPERATION_DONE);
	}

	/** The print is done: show its PDF. */
	public void execute(KernelEvent e)
	{
		// Assumes each OPERATION_DONE event is an OperationDoneEvent whose server data set carries
		// a PDF element holding a byte array; otherwise a cast fails.
		JasperPrintingToolClient.showZippedPDFPrint((byte[]) ((OperationDoneEvent) e).getServerEvent().getDataSet().de("PDF").getContent());
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

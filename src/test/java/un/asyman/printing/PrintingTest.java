/*
 * Drives the B_Printing screen against StubServer and reads back the text of the PDF it produced.
 * Three criteria sets are checked in turn: a master waybill, a single waybill with simplified
 * declarations, and an unknown reference that makes the print fail.
 */
package un.asyman.printing;

import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

import server.StubServer;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.core.Document;
import so.swing.KOptionPane;
import un.kernel.util.JasperPrintingToolClient;

class PrintingTest {
	/**
	 * Extracts all text from the most recent file written by JasperPrintingToolClient.
	 */
	static String printed() throws Exception {
		try (PDDocument pdf = Loader.loadPDF(JasperPrintingToolClient.getLastFile())) {
			return new PDFTextStripper().getText(pdf);
		}
	}

	@Test
	void printsTheChosenWaybills() throws Exception {
		StubServer.install();
		KOptionPane.shown.clear();
		VisualBinder vb = DesktopMain.open("B_Printing", "Print");
		Document doc = vb.getDocument();
		doc.findDataField("CUO.COD").setContentByUser("BBSPT");
		doc.findDataField("VOY").setContentByUser("V101");
		doc.findDataField("DAT").setContentByUser(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-01"));
		doc.findDataField("MST").setContentByUser("MBL001");
		// MST keeps the waybill with that reference plus the houses whose previous reference is
		// MBL001, so BL002 is left out.
		assertTrue(vb.finalAction(700));
		String text = printed();
		assertTrue(text.contains("HBL001A") && text.contains("HBL001B") && text.contains("MBL001"), text);
		assertFalse(text.contains("BL002") || text.contains("Simplified declaration"), text);
		// MST is cleared so that only SIN_BOL limits the choice to BL002.
		doc.findDataField("MST").setContentByUser(null);
		doc.findDataField("SIN_BOL").setContentByUser("BL002");
		doc.findDataField("SSAD").setContentByUser(Boolean.TRUE);
		assertTrue(vb.finalAction(700));
		text = printed();
		assertTrue(text.contains("BL002") && text.contains("Simplified declaration") && !text.contains("HBL001A"), text);
		// No waybill matches, so the print has only its header line and the server refuses it with
		// the message checked below.
		doc.findDataField("SIN_BOL").setContentByUser("NOPE");
		assertFalse(vb.finalAction(700));
		assertTrue(KOptionPane.shown.get(KOptionPane.shown.size() - 1).endsWith("No waybill found for these criteria"), KOptionPane.shown.toString());
	}
}

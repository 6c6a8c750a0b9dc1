package un.asyman.Bol;

import static org.junit.jupiter.api.Assertions.*;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

import un.kernel.util.JasperPrintingToolClient;

/** The waybill's toolbar jobs. */
class BolActionsTest extends BolTestBase {
	static String printed() throws Exception {
		try (PDDocument pdf = Loader.loadPDF(JasperPrintingToolClient.getLastFile())) {
			return new PDFTextStripper().getText(pdf);
		}
	}

	@Test
	void printsTheWaybillAndItsSimplifiedDeclaration() throws Exception {
		open("View", 11);
		b.fireAction(6028);
		assertTrue(printed().contains("Waybill reference number: MBL001"), printed());
		b.fireAction(3529);
		String text = printed();
		assertTrue(text.contains("MBL001") && text.contains("Simplified declaration: nature 23, consignee C100 Island Importers Inc"), text);
		assertFalse(text.contains("HBL001A"), text);
	}
}

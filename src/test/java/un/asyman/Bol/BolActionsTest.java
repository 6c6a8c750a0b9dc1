/*
 * Drives the waybill's toolbar jobs through the binder b opened by open. Each test checks document
 * fields, the texts shown to the user, and the text of the PDF that was printed. Confirmations are
 * steered by queuing answers in KOptionPane.headlessAnswers: after queuing 1, the next finalAction
 * returns false and the one after it completes. The discharge test stores a discharge using the
 * rules of DC_Discharge, then checks what that discharge left on the waybill.
 */
package un.asyman.Bol;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.swing.KOptionPane;
import un.kernel.util.JasperPrintingToolClient;

/** The waybill's toolbar jobs: split, prints, master waybill, onward data; agent release of the houses. */
class BolActionsTest extends BolTestBase {
	/**
	 * Reads back, with PDFBox, the text of the file the print client wrote last, so each print can
	 * be checked by its content.
	 */
	static String printed() throws Exception {
		try (PDDocument pdf = Loader.loadPDF(JasperPrintingToolClient.getLastFile())) {
			return new PDFTextStripper().getText(pdf);
		}
	}

	@Test
	void splitStartCancelImportStoreAndUndo() throws Exception {
		open("Split BL", 12);
		// The first action fills the split amounts from the waybill (60 packages, 7000 kg), and
		// the next one empties them.
		b.fireAction(2629);
		assertEquals("60", f("BOL.OPE.PKA").getString(""));
		assertEquals(7000.0, f("BOL.OPE.WGA").getDouble(0));
		b.fireAction(2630);
		assertNull(f("BOL.OPE.PKA").getContent());
		File xml = File.createTempFile("split", ".xml");
		xml.deleteOnExit();
		// Importing this XML through event 1230 puts 25 packages and 3000 kg into the split
		// amounts.
		Files.writeString(xml.toPath(), "<D_Bol><BOL><OPE><PKA type=\"Integer\">25</PKA><WGA type=\"BigDecimal\">3000</WGA></OPE></BOL></D_Bol>");
		doc.fire(new KernelEvent(xml, 1230));
		assertEquals(25, f("BOL.OPE.PKA").getInt(0));
		// With 1 queued, the split is asked for and refused, so finalAction returns false. The
		// second call, with nothing queued, goes through.
		KOptionPane.headlessAnswers.add(1);
		assertFalse(b.finalAction(317));
		assertTrue(shown().contains("Do you want to split this waybill: HBL001A (BBSPT, V101)? please confirm..."), shown());
		assertTrue(b.finalAction(317));
		assertTrue(shown().contains("Operation Split is done on waybill \"HBL001A\""), shown());

		open("View", 12);
		b.fireAction(2527);
		// The written-off amounts are the difference: 60 − 25 = 35 packages and 7000 − 3000 = 4000
		// kg. The regex accepts 4000 with or without a thousands comma.
		assertTrue(shown().matches("(?s).*Written off: 35 packages, 4,?000 kg; remaining: 25 packages, 3,?000 kg"), shown());
		open("Split BL", 12);
		assertTrue(b.finalAction(318));
		assertTrue(shown().contains("Operation Undo split is done on waybill \"HBL001A\""), shown());
		open("View", 12);
		b.fireAction(2527);
		// After the undo, nothing is written off.
		assertTrue(shown().endsWith("Nothing is written off this waybill"), shown());
	}

	@Test
	void printsTheWaybillAndItsSimplifiedDeclaration() throws Exception {
		open("View", 11);
		b.fireAction(6028);
		assertTrue(printed().contains("Waybill reference number: MBL001"), printed());
		// The second print must name the master waybill and its simplified declaration, but not
		// the house waybill HBL001A.
		b.fireAction(3529);
		String text = printed();
		assertTrue(text.contains("MBL001") && text.contains("Simplified declaration: nature 23, consignee C100 Island Importers Inc"), text);
		assertFalse(text.contains("HBL001A"), text);
	}

	@Test
	void masterWaybillViewT1AndLoads() throws Exception {
		open("Modification", 11);
		// Nature 24 and a transit reference are stored on the master first. The house waybill
		// opened next shows that reference.
		type("BOL.NAT", "24");
		type("BOL.OPE.ONW.TRS.REF", "T1-0077");
		assertTrue(b.finalAction(258), errors());
		open("Modification", 12);
		b.fireAction(1136);
		assertTrue(shown().endsWith("T1 of master waybill MBL001: T1-0077"), shown());
		// With the package code emptied, each of the two actions fills CT in again. The second
		// action also reports that nothing is written off.
		type("BOL.PCK.COD", "");
		b.fireAction(2528);
		assertEquals("CT", f("BOL.PCK.COD").getContent());
		type("BOL.PCK.COD", "");
		b.fireAction(261);
		assertEquals("CT", f("BOL.PCK.COD").getContent());
		assertTrue(shown().endsWith("Nothing is written off this waybill"), shown());
		// The master opens in View, in the desktop's first frame, where binderIn looks for it.
		b.fireAction(1134);
		Document master = BolOperationsTest.binderIn(DesktopMain.getDesktopPane().getAllFrames()[0]).getDocument();
		assertEquals("MBL001", master.findDataField("IDE.REF").getContent());
		assertEquals("View", master.getStartedOperation().getName());
		// With no master reference, the same action only reports that the master does not exist.
		type("BOL.PRV", "");
		b.fireAction(1134);
		assertTrue(shown().endsWith("Master waybill does not exist"), shown());
	}

	@Test
	void onwardDataOfADischargeDeletedAndTheDischargeCancelled() {
		// Builds a discharge through its fields as a user would: type 2 with its reference,
		// carrier and place. Typing BL002 into the barcode field then selects it through
		// R_SelectByBarcode before the discharge is stored.
		VisualBinder d = DesktopMain.open("B_Discharge", "New");
		for (String[] s : new String[][] { { "IDE.CUO.COD", "BBSPT" }, { "GEN.REG.YEA", "2026" }, { "GEN.REG.NBR", "15" }, { "SEL_TYP", "2" },
				{ "REF", "TSH-1" }, { "CAR.COD", "CAR01" }, { "LOC.COD", "USMIA" } })
			d.getDocument().findDataField(s[0]).setContentByUser(s[1]);
		d.fireAction(un.asyman.discharge.C_Discharge.GET_WAYBILLS);
		d.getDocument().findDataField("BAR").setContentByUser("BL002");
		assertTrue(d.finalAction(1), shown());

		// The stored discharge left its reference TSH-1 on the onward data of the waybill opened
		// here.
		open("Modification", 14);
		assertEquals("TSH-1", f("BOL.OPE.ONW.TSH.DIS").getContent());
		// With 2 queued, the first 2628 keeps the carrier code. The second clears both the
		// discharge reference and the carrier.
		KOptionPane.headlessAnswers.add(2);
		b.fireAction(2628);
		assertEquals("CAR01", f("BOL.OPE.ONW.CAR.COD").getContent());
		b.fireAction(2628);
		assertNull(f("BOL.OPE.ONW.TSH.DIS").getContent());
		assertNull(f("BOL.OPE.ONW.CAR.COD").getContent());

		open("View", 14);
		// Cancelling the discharge asks for confirmation and completes without a queued answer.
		assertTrue(b.finalAction(316), shown());
		assertTrue(shown().contains("Do you want to cancel the discharge of this waybill: BL002 (BBSPT, V101)? please confirm..."), shown());
		assertTrue(shown().contains("Operation Cancel discharge is done on waybill \"BL002\""), shown());
	}

	@Test
	void agentReleaseAndUndoOfTheHouseWaybills() {
		open("View", 11);
		// Follows the same confirmation pattern as the split: refused with 1 queued, done on the
		// next call.
		KOptionPane.headlessAnswers.add(1);
		assertFalse(b.finalAction(312));
		assertTrue(shown().contains("Do you want to run 'Agent Release' operation for all sub B/Ls on this manifest: BBSPT, V101, "), shown());
		assertTrue(b.finalAction(312));
		assertTrue(shown().contains("Operation Agent release is done on master waybill \"MBL001\""), shown());
		// Undoing the release asks about all sub waybills and completes in the same call.
		assertTrue(b.finalAction(313));
		assertTrue(shown().contains("'Agent Undo release' operation for all sub B/Ls"), shown());
		assertTrue(shown().contains("Operation Agent undo release is done on master waybill \"MBL001\""), shown());
	}
}

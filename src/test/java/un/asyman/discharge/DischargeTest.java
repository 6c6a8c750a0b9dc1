/*
 * Drives the discharge screen through its visual binder against a freshly installed StubServer.
 * Each test opens a new B_Discharge document, so no waybill state carries over between tests. The
 * tests check that the discharge type sets the nature and which fields are required. They also
 * cover the round trip of waybills between the server's list (SEL) and the chosen set (TEMP), and
 * a discharge that removes the waybills from later searches.
 */
package un.asyman.discharge;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.StubServer;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.swing.KOptionPane;
import un.asyman.discharge.client.VP_Discharge;

class DischargeTest implements C_Discharge {

	private VisualBinder vb;
	private D_Discharge doc;
	private VP_Discharge vp;

	/**
	 * Both the dialog log and the queued headless answers are cleared, so last() and any queued
	 * answer only concern the current test.
	 */
	@BeforeEach
	void open() {
		StubServer.install();
		KOptionPane.shown.clear();
		KOptionPane.headlessAnswers.clear();
		vb = DesktopMain.open("B_Discharge", "New");
		doc = (D_Discharge) vb.getDocument();
		vp = (VP_Discharge) vb.getVisualDocument().getSelectedForm().getSelectedPage();
		assertEquals("Total of 0", vp.sourceRowCount.getText());
		assertEquals("Total of 0", vp.selectRowCount.getText());
	}

	private DataField f(String path) {
		return doc.findDataField(path);
	}

	/**
	 * Returns the text of the latest dialog, or "" when none was shown yet.
	 */
	private static String last() {
		List<String> s = KOptionPane.shown;
		return s.isEmpty() ? "" : s.get(s.size() - 1);
	}

	/**
	 * Numbered sub-data sets count from 1, so the loop runs from 1 to countDocuments(). trim drops
	 * the trailing space, so an empty set gives "".
	 */
	private String refs(String set) {
		KNumberedSubDataSet s = (KNumberedSubDataSet) doc.ds(set);
		StringBuilder b = new StringBuilder();
		for (int i = 1; i <= s.countDocuments(); i++)
			b.append(s.at(i).ds("normal").ds("IDE").de("REF").getContent()).append(' ');
		return b.toString().trim();
	}

	@Test
	void dischargeTypeSetsNatureAndDemandsItsFields() {
		assertFalse(f("REF").isEnabled());
		// Type "0" is refused. Each later type is expected to set TYP to its own code and switch
		// the dependent fields on or off.
		f("SEL_TYP").setContentByUser("0");
		assertEquals(Data.ERROR, f("SEL_TYP").getErrorStatus());
		f("SEL_TYP").setContentByUser("1");
		assertEquals("23", f("TYP").getContent());
		assertTrue(f("DES").isEnabled());
		assertFalse(f("LOC.COD").isEnabled());
		assertEquals(Data.OK, f("SEL_TYP").getErrorStatus());
		f("SEL_TYP").setContentByUser("2");
		assertEquals("28", f("TYP").getContent());
		assertFalse(f("DES").isEnabled());
		assertEquals(Data.ERROR, f("CAR.COD").getErrorStatus());
		f("SEL_TYP").setContentByUser("3");
		assertEquals("24", f("TYP").getContent());
		assertTrue(f("CUO.COD").isEnabled());
		assertFalse(f("LOC.COD").isEnabled());
		// Under type "3", REF is still reported as an error while it is blank, and doc.hasErrors()
		// only turns false once REF, CUO.COD and CAR.COD are all filled.
		assertEquals(Data.ERROR, f("REF").getErrorStatus());
		f("REF").setContentByUser("T1-0001");
		f("CUO.COD").setContentByUser("BBBBP");
		f("CAR.COD").setContentByUser("CAR01");
		assertFalse(doc.hasErrors());
		assertEquals("Bridgetown Port", f("CUO.NAM").getContent());
	}

	@Test
	void getMoveAndDischarge() {
		f("IDE.CUO.COD").setContentByUser("BBSPT");
		f("GEN.REG.YEA").setContentByUser("2026");
		f("GEN.REG.NBR").setContentByUser("15");
		// Without a discharge type there is no nature to search by, so only the warning appears.
		vb.fireAction(GET_WAYBILLS);
		assertEquals("Warning: please choose a discharge operation", last());
		f("SEL_TYP").setContentByUser("1");
		vb.fireAction(GET_WAYBILLS);
		assertEquals("MBL001 HBL001A HBL001B", refs("SEL"));
		// MBL001 is moved by its table row, and the two house waybills by typing their references
		// into BAR and BOL_REF. All three end up in TEMP and the source table is emptied.
		vp.getSourceTable().setRowSelectionInterval(0, 0);
		vb.fireAction(SELECT_BL);
		f("BAR").setContentByUser("HBL001A");
		f("BOL_REF").setContentByUser("HBL001B");
		assertEquals("MBL001 HBL001A HBL001B", refs("TEMP"));
		assertEquals("Total of 0", vp.sourceRowCount.getText());
		assertEquals("Total of 3", vp.selectRowCount.getText());
		vp.getSelectedTable().setRowSelectionInterval(0, 0);
		// Unselecting row 0 sends MBL001 back. That is why the filtered search below finds only
		// MBL001 while TEMP keeps the two houses.
		vb.fireAction(UNSELECT_BL);

		// the consignee filter; those already chosen are left out
		f("CON.NAM").setContentByUser("island");
		vb.fireAction(GET_WAYBILLS);
		assertEquals("MBL001", refs("SEL"));

		// another manifest: asked before the chosen waybills are erased
		f("IDE.CUO.COD").setContentByUser("BBBBP");
		f("GEN.REG.NBR").setContentByUser("16");
		// The queued answer declines the erasure, so TEMP is unchanged. The second search has no
		// queued answer and clears TEMP before listing BL201.
		KOptionPane.headlessAnswers.add(2);
		vb.fireAction(GET_WAYBILLS);
		assertTrue(last().startsWith("Manifest reference!: Your search criteria"));
		assertEquals("HBL001A HBL001B", refs("TEMP"));
		vb.fireAction(GET_WAYBILLS);
		assertEquals("", refs("TEMP"));
		assertEquals("BL201", refs("SEL"));

		f("BAR").setContentByUser("BL201");
		// This attempt fails while REF and DES are blank; it passes once both are filled.
		assertFalse(vb.finalAction(1));
		f("REF").setContentByUser("DIS-1");
		f("DES").setContentByUser("Discharged at the quay");
		assertTrue(vb.finalAction(1));
		// The server marked BL201 as discharged, and the list excludes discharged waybills, so
		// nothing is left to find.
		vb.fireAction(GET_WAYBILLS);
		assertEquals("Warning: No available waybills found for these critera", last());
	}
}

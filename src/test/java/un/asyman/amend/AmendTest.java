/*
 * Tests the amendment request binder. A new request shows the form of each ticked amendment type,
 * and the header keys load the manifest. Each type's entry fields are added to numbered tables and
 * removed by a click on a row, and submitted requests are printed and assessed. Helpers open
 * binders on instance 21 or as new, type path and value pairs, select a type's form, render table
 * cells and find the document of a window an action opens. The stub server and dialog lists are
 * reset before each test.
 */
package un.asyman.amend;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.StubServer;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;
import so.kernel.core.client.facets.VisualFacetJComboBox;
import so.swing.KOptionPane;
import un.asyman.amend.client.*;

class AmendTest {
	@BeforeEach
	void reset() {
		StubServer.install();
		KOptionPane.shown.clear();
		KOptionPane.headlessAnswers.clear();
	}

	/**
	 * Every operation but New loads the stored request with instance id 21; New gets no keys.
	 */
	static VisualBinder open(String op) {
		DataSet k = new DataSet("keys");
		k.add("INSTANCE_ID").tryToSetContent(21);
		return DesktopMain.open("un.asyman.amend.D_Amend", op, op.equals("New") ? null : k);
	}

	static DataField f(VisualBinder vb, String path) {
		return vb.getDocument().findDataField(path);
	}

	static void type(VisualBinder vb, Object... pathValues) {
		for (int i = 0; i < pathValues.length; i += 2)
			f(vb, (String) pathValues[i]).setContentByUser(pathValues[i + 1]);
	}

	static String shown() {
		return String.join("\n", KOptionPane.shown);
	}

	static String errors(VisualBinder vb, String path) {
		return f(vb, path).getMessages().toString();
	}

	static VisualForm form(VisualBinder vb, Class<?> c) {
		VisualDocument vd = vb.getVisualDocument();
		for (int i = 0; i < vd.getVisualFormCount(); i++)
			if (c.isInstance(vd.getVisualFormAt(i)))
				return vd.getVisualFormAt(i);
		return null;
	}

	/** Shows the amendment type's form and selects it. */
	static <T> T page(VisualBinder vb, String typ, Class<?> formClass) {
		type(vb, "TYP." + typ, true);
		VisualForm fm = form(vb, formClass);
		vb.getVisualDocument().setSelectedForm(fm);
		@SuppressWarnings("unchecked")
		T p = (T) fm.getVisualPageAt(0);
		return p;
	}

	/** The request for manifest 2026/15 of Speightstown by company C001. */
	static VisualBinder request() {
		VisualBinder vb = open("New");
		type(vb, "IDE.CUO.COD", "BBSPT", "GEN.REG.YEA", "2026", "GEN.REG.NBR", "15", "CMP.COD", "C001", "INF", "Wrong data");
		return vb;
	}

	static SubDataSet rows(VisualBinder vb, String set) {
		return (SubDataSet) vb.getDocument().ds(set);
	}

	/**
	 * Rows are counted from 1: cell(vb, "GSG", 1, "ACT") reads the first row, which the table
	 * shows as row 0.
	 */
	static Object cell(VisualBinder vb, String set, int row, String path) {
		return rows(vb, set).getDocument(row).findDataField(path).getContent();
	}

	/**
	 * Calls the table's mouse listeners directly at a y 5 pixels into the row, so row 2 with
	 * height 16 gives y 37.
	 */
	static void click(JTable table, int row) {
		for (MouseListener l : table.getMouseListeners())
			l.mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, row * table.getRowHeight() + 5, 1, false));
	}

	/**
	 * Renders the cell as the table would and reads the label text, so the code held in a row can
	 * be checked against its displayed name. A renderer that is not a JLabel fails the cast.
	 */
	static String rendered(JTable t, int row, int col) {
		Component c = t.getCellRenderer(row, col).getTableCellRendererComponent(t, t.getValueAt(row, col), false, false, row, col);
		return ((JLabel) c).getText();
	}

	/** The document of the window the action opened. */
	static Document opened(Runnable action) {
		// Records the frames open before the action. The document comes from the first binder
		// found in a frame that is new afterwards; the result is null when the action opened no
		// window.
		List<JInternalFrame> before = Arrays.asList(DesktopMain.getDesktopPane().getAllFrames());
		action.run();
		for (JInternalFrame w : DesktopMain.getDesktopPane().getAllFrames())
			if (!before.contains(w))
				for (Component c : w.getContentPane().getComponents())
					if (c instanceof VisualBinder b)
						return b.getDocument();
		return null;
	}

	@Test
	void newRequestShowsTheFormsOfItsTypesAndChecksTheCompany() {
		VisualBinder vb = open("New");
		VisualDocument vd = vb.getVisualDocument();
		// A new request shows only the request form until types are ticked, and unticking a type
		// hides its form again.
		assertTrue(vd.isFormVisible(form(vb, VF_Request.class)));
		assertFalse(vd.isFormVisible(form(vb, VF_Respond.class)));
		assertFalse(vd.isFormVisible(form(vb, VF_AmendManifestGsg.class)));
		type(vb, "TYP.GSG", true, "TYP.ADD_CTN", true);
		assertTrue(vd.isFormVisible(form(vb, VF_AmendManifestGsg.class)) && vd.isFormVisible(form(vb, VF_AddContainer.class)));
		for (Class<?> c : new Class<?>[] { VF_AmendWaybill.class, VF_AmendContainer.class, VF_AddBol.class, VF_DischargeBol.class, VF_AmendVehicle.class })
			assertFalse(vd.isFormVisible(form(vb, c)), c.getSimpleName());
		type(vb, "TYP.GSG", false);
		assertFalse(vd.isFormVisible(form(vb, VF_AmendManifestGsg.class)));
		// the user acts for C001 and C002: the code is chosen among them
		assertArrayEquals(new String[] { "C001", "C002" }, (String[]) f(vb, "TMP.USR_PRP_OWNER").getContent());
		// The company code is entered through a combo box bound to CMP.COD.
		assertTrue(form(vb, VF_Request.class).getVisualPageAt(0).getFacets().stream().anyMatch(v -> v instanceof VisualFacetJComboBox && v.getData() == f(vb, "CMP.COD")));
		// A company outside the user's list is refused. An allowed one clears the message and
		// fills the company name.
		type(vb, "CMP.COD", "C009");
		assertTrue(errors(vb, "CMP.COD").contains("You are not authorized to act for this company"));
		type(vb, "CMP.COD", "C002");
		assertEquals("[]", errors(vb, "CMP.COD"));
		assertEquals("Coastal Shipping Agents", f(vb, "CMP.NAM").getContent());
	}

	@Test
	void manifestAmendmentsOfTheLoadedManifest() {
		VisualBinder vb = open("New");
		type(vb, "IDE.CUO.COD", "BBSPT", "GEN.REG.YEA", "2026", "GEN.REG.NBR", "99");
		// An unknown registration number is flagged; a known one fills the voyage and the office
		// name.
		assertTrue(errors(vb, "GEN.REG.NBR").contains("Manifest does not exist"));
		type(vb, "GEN.REG.NBR", "15");
		assertEquals("[]", errors(vb, "GEN.REG.NBR"));
		assertEquals("V101", f(vb, "GEN.IDE.VOY").getContent());
		assertEquals("Speightstown Port", f(vb, "IDE.CUO.NAM").getContent());
		VP_AmendManifestGsg p = page(vb, "GSG", VF_AmendManifestGsg.class);
		// Choosing the action loads the manifest's current value into the old-value field.
		type(vb, "TMP.GSG.ACT", C_Amend.ACTION.MAN_IDENTITY);
		assertEquals("MV Coral Star", f(vb, "TMP.GSG.VAL.TMP.OLD").getContent());
		type(vb, "TMP.GSG.VAL.TMP.NEW", "MV Coral Sun");
		vb.fireAction(1132);
		assertEquals(1, rows(vb, "GSG").countDocuments());
		// The row keeps the chosen action as a number, and the table renders it as the action's
		// name in column 2.
		assertEquals(7, cell(vb, "GSG", 1, "ACT"));
		assertEquals("MV Coral Star", cell(vb, "GSG", 1, "VAL.OLD"));
		assertEquals("MV Coral Sun", cell(vb, "GSG", 1, "VAL.NEW"));
		assertEquals("Identity of transport", rendered(p.getActionTable(), 0, 2));
		// a date is kept as text
		type(vb, "TMP.GSG.ACT", C_Amend.ACTION.MAN_TPT_REG_DAT, "TMP.GSG.DUMMY.DAT", new java.util.Date(0));
		vb.fireAction(1132);
		assertEquals("01/01/1970", cell(vb, "GSG", 2, "VAL.NEW"));
		// The click on table row 0 removes the first data row, so the date row becomes row 1.
		click(p.getActionTable(), 0);
		assertEquals(1, rows(vb, "GSG").countDocuments());
		assertEquals(4, cell(vb, "GSG", 1, "ACT"));
		// The action opens the loaded manifest in a window of its own.
		Document man = opened(() -> vb.fireAction(1131));
		assertEquals("un.asyman.Gen.D_Gen", man.getClass().getName());
		assertEquals("V101", man.findDataField("IDE.VOY").getContent());
	}

	@Test
	void waybillContainerAndVehicleAmendments() {
		VisualBinder vb = request();
		VP_AmendActions bol = page(vb, "BOL", VF_AmendWaybill.class);
		// An unknown waybill reference is flagged; BL002 is found, and the action opens it in a
		// window.
		type(vb, "TMP.BOL.REF", "NOPE");
		assertTrue(errors(vb, "TMP.BOL.REF").contains("Waybill not found"));
		type(vb, "TMP.BOL.REF", "BL002");
		assertEquals("BL002", opened(() -> vb.fireAction(1125)).findDataField("IDE.REF").getContent());
		type(vb, "TMP.BOL.ACT", C_Amend.ACTION.BOL_AMEND, "TMP.BOL.VAL.OLD", "1 package", "TMP.BOL.VAL.NEW", "2 packages");
		vb.fireAction(1126);
		// The added row carries the stored instance id of BL002.
		assertEquals(14, cell(vb, "BOL", 1, "INSTANCE_ID"));
		assertEquals("2 packages", cell(vb, "BOL", 1, "VAL.NEW"));
		assertEquals("Amend waybill", rendered(bol.getActionTable(), 0, 4));
		click(bol.getActionTable(), 0);
		assertEquals(0, rows(vb, "BOL").countDocuments());

		page(vb, "CTN", VF_AmendContainer.class);
		type(vb, "TMP.CTN.REF", "TGHU7654321", "TMP.CTN.ACT", C_Amend.ACTION.CTN_AMEND, "TMP.CTN.VAL.OLD", "45R1", "TMP.CTN.VAL.NEW", "42R1");
		vb.fireAction(1128);
		assertEquals(11, cell(vb, "CTN", 1, "INSTANCE_ID"));
		assertEquals(22, cell(vb, "CTN", 1, "ACT"));

		VP_AmendVehicle veh = page(vb, "VEH", VF_AmendVehicle.class);
		// The vehicle is looked up by waybill and chassis reference, and an unknown reference is
		// flagged. Changing the waybill to an unknown one empties TMP.VEH.INSTANCE_ID and
		// TMP.VEH.VLN.
		type(vb, "GEN.VEH.BOL_REF", "BL002", "GEN.VEH.VEH_REF", "WRONG");
		assertTrue(errors(vb, "GEN.VEH.BOL_REF").contains("Waybill not found"));
		type(vb, "GEN.VEH.VEH_REF", "JTD123456789", "TMP.VEH.ACT", C_Amend.ACTION.VEH_AMEND);
		assertEquals("[]", errors(vb, "GEN.VEH.BOL_REF"));
		// Choosing the amend action on a found vehicle loads its current value.
		assertEquals("TOY / 2024 / 1", f(vb, "TMP.VEH.VAL.TMP.OLD").getContent());
		type(vb, "GEN.VEH.BOL_REF", "NOPE");
		assertNull(f(vb, "TMP.VEH.INSTANCE_ID").getContent());
		assertNull(f(vb, "TMP.VEH.VLN").getContent());
		type(vb, "GEN.VEH.BOL_REF", "BL002", "TMP.VEH.ACT", C_Amend.ACTION.VEH_AMEND);
		type(vb, "TMP.VEH.VAL.TMP.NEW", "NIS / 2024 / 1");
		vb.fireAction(1140);
		assertEquals("JTD123456789", cell(vb, "VEH", 1, "CHA"));
		assertEquals("NIS / 2024 / 1", cell(vb, "VEH", 1, "VAL.NEW"));
		click(veh.getActionTable(), 0);
		assertEquals(0, rows(vb, "VEH").countDocuments());
	}

	@Test
	void addedAndDischargedWaybills() {
		VisualBinder vb = request();
		page(vb, "ADD", VF_AddBol.class);
		type(vb, "TMP.ADD.REF", "BL002");
		// A waybill already in the manifest cannot be added; a new reference is added with the
		// manifest's voyage.
		vb.fireAction(1143);
		assertTrue(errors(vb, "TMP.ADD.REF").contains("The waybill is already in the manifest"));
		type(vb, "TMP.ADD.REF", "BL099");
		vb.fireAction(1143);
		assertEquals("BL099", cell(vb, "ADD", 1, "REF"));
		assertEquals("V101", cell(vb, "ADD", 1, "VOY"));

		VP_BolList dis = page(vb, "DIS", VF_DischargeBol.class);
		type(vb, "TMP.DIS.REF", "BL099", "TMP.DIS.DSC", "Discharged at Bridgetown");
		// BL099 is in the add table but is not found for discharge, so no discharge row is added.
		vb.fireAction(1133);
		assertEquals(0, rows(vb, "DIS").countDocuments());
		assertTrue(errors(vb, "TMP.DIS.REF").contains("Waybill not found"));
		type(vb, "TMP.DIS.REF", "HBL001A");
		vb.fireAction(1133);
		assertEquals("Discharged at Bridgetown", cell(vb, "DIS", 1, "DSC"));
		click(dis.getBolList(), 0);
		assertEquals(0, rows(vb, "DIS").countDocuments());
	}

	@Test
	void assessOpensTheWaybillsChosenInItsTables() throws Exception {
		VisualBinder vb = request();
		page(vb, "BOL", VF_AmendWaybill.class);
		type(vb, "TMP.BOL.REF", "BL002", "TMP.BOL.ACT", C_Amend.ACTION.BOL_AMEND, "TMP.BOL.VAL.NEW", "2 packages");
		vb.fireAction(1126);
		page(vb, "ADD", VF_AddBol.class);
		type(vb, "TMP.ADD.REF", "BL777");
		vb.fireAction(1143);
		// Submitting stores the request; its instance id is then used to reopen it for assessment.
		assertTrue(vb.finalAction(259));
		int id = f(vb, "INSTANCE_ID").getInt(0);
		// the waybill is then declared to the registered manifest
		VisualBinder bol = DesktopMain.open("un.asyman B_Bol", "Add BL to reg. manifest", null);
		bol.getDocument().findDataField("IDE.CUO.COD").setContentByUser("BBSPT");
		bol.getDocument().findDataField("IDE.VOY").setContentByUser("V101");
		bol.getDocument().findDataField("IDE.DAT").setContentByUser(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-12-01"));
		bol.getDocument().findDataField("IDE.REF").setContentByUser("BL777");
		assertTrue(bol.finalAction(10178), shown());

		DataSet k = new DataSet("keys");
		k.add("INSTANCE_ID").tryToSetContent(id);
		VisualBinder as = DesktopMain.open("un.asyman.amend.D_Amend", "Assess", k);
		VP_BolList p = (VP_BolList) form(as, VF_AddBol.class).getVisualPageAt(0);
		// On the assessment, a click on the added-waybills list opens that waybill. The amended
		// waybill opens from the selected row through the page's View button.
		assertEquals("BL777", opened(() -> click(p.getBolList(), 0)).findDataField("IDE.REF").getContent());
		VP_AmendActions w = (VP_AmendActions) form(as, VF_AmendWaybill.class).getVisualPageAt(0);
		w.getActionTable().setRowSelectionInterval(0, 0);
		assertEquals("BL002", opened(() -> view(w).doClick()).findDataField("IDE.REF").getContent());
	}

	/** The page's View button. */
	static AbstractButton view(Container c) {
		for (Component x : c.getComponents()) {
			if (x instanceof AbstractButton v && "View".equals(v.getText()))
				return v;
			AbstractButton b = x instanceof Container k ? view(k) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	@Test
	void addsContainersToALoadedWaybill() {
		VisualBinder vb = request();
		VP_AddContainer p = page(vb, "ADD_CTN", VF_AddContainer.class);
		type(vb, "TMP.ADD_CTN.BOL.REF", "MBL001");
		// Loading MBL001 shows its container count of 2.
		assertEquals(2, f(vb, "TMP.ADD_CTN.BOL.CTN").getContent());
		assertEquals("MBL001", opened(() -> vb.fireAction(1145)).findDataField("IDE.REF").getContent());
		type(vb, "TMP_CTN.IDT", "TCLU7777777", "TMP_CTN.NBR", 10, "TMP_CTN.TYP", "22G1", "TMP_CTN.FUL", "F", "TMP_CTN.SEA", "S1",
				"TMP_CTN.PTY", "CA", "TMP_CTN.GWG", 900, "TMP_CTN.DSC", "Rice", "TMP_CTN.VOL", 20);
		// The entry without CTND is refused with a message and adds nothing. Once CTND is typed,
		// the container is added and the entry is cleared.
		vb.fireAction(1146);
		assertTrue(shown().endsWith("Please complete container reference number and all required container fields"), shown());
		assertEquals(0, rows(vb, "ADD_CTN").countDocuments());
		type(vb, "TMP_CTN.CTND", "DIS");
		vb.fireAction(1146);
		assertEquals(1, rows(vb, "ADD_CTN").countDocuments());
		assertNull(f(vb, "TMP_CTN.IDT").getContent());
		p.getTable().setRowSelectionInterval(0, 0);
		// Loading the selected row back sets the UPT flag. The update then writes the new count
		// into the row, and the last action deletes the selected row.
		vb.fireAction(1149);
		assertEquals("TCLU7777777", f(vb, "TMP_CTN.IDT").getContent());
		assertTrue(f(vb, "TMP_CTN.UPT").getBoolean(false));
		type(vb, "TMP_CTN.NBR", 12);
		vb.fireAction(1147);
		assertEquals(12, cell(vb, "ADD_CTN", 1, "NBR"));
		p.getTable().setRowSelectionInterval(0, 0);
		vb.fireAction(1148);
		assertEquals(0, rows(vb, "ADD_CTN").countDocuments());
	}

	@Test
	void submitsAndPrintsTheAssessment() throws Exception {
		VisualBinder vb = request();
		vb.fireAction(2025);
		// Printing before submission only shows a warning.
		assertTrue(shown().endsWith("Warning: Amendment not yet submitted."), shown());
		// Submitting with no type ticked is refused with a message on TYP.OTH.
		assertFalse(vb.finalAction(259));
		assertTrue(errors(vb, "TYP.OTH").contains("Please choose the type of amendment(s)"));
		type(vb, "TYP.OTH", true);
		assertTrue(vb.finalAction(259));
		String id = "Application ID: " + f(vb, "REG.YEA").getString("") + " - " + f(vb, "REG.NBR").getString("");
		// The done message carries the application's registration year and number and ends with
		// the status followed by two spaces.
		assertTrue(shown().contains("Amendment application is done!") && shown().contains(id) && shown().endsWith("APPROVED  "), shown());
		assertTrue(f(vb, "INSTANCE_ID").getContent() instanceof Number);
		vb.fireAction(2025);
		try (org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.Loader.loadPDF(un.kernel.util.JasperPrintingToolClient.getLastFile())) {
			assertTrue(new org.apache.pdfbox.text.PDFTextStripper().getText(pdf).contains("Assessment notice"));
		}
	}

	@Test
	void assessesWithResponseAndPaymentWarning() {
		VisualBinder vb = open("Assess");
		// Assessment is refused when no response is typed. Once a response is typed, the queued
		// answer makes the unpaid-penalty warning stop the first attempt, and the next attempt
		// succeeds.
		assertFalse(vb.finalAction(261));
		type(vb, "RES", "Accepted");
		KOptionPane.headlessAnswers.add(2);
		assertFalse(vb.finalAction(261));
		assertTrue(shown().contains("The amendment penalty has not been paid"));
		assertTrue(vb.finalAction(261));
		assertTrue(shown().endsWith("APPROVED - Payment Required  "), shown());
		for (int op : new int[] { 262, 264 }) {
			// Reinstalling the stub server before each operation opens the same stored request
			// afresh. Operation 262 ends rejected, and 264 ends with the waiver approved.
			StubServer.install();
			vb = open("Assess");
			type(vb, "RES", "Checked");
			assertTrue(vb.finalAction(op));
			assertTrue(shown().endsWith(op == 262 ? "REJECTED  " : "PAYMENT WAIVER APPROVED  "), shown());
		}
	}
}

/*
 * Tests the manifest binder against the stub server, which is installed before each test. It
 * covers field binding, office and carrier lists from the user profile, coloaders, totals checks,
 * registration, deletion, release, printing and XML export. Static helpers open binders, type path
 * and value pairs, collect dotted field paths and find pages and facets. Dialog text is read from
 * the shared KOptionPane list, which is cleared before each test. The properties in PROPS are
 * cleared after each test.
 */
package un.asyman.Gen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JInternalFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.StubServer;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJComboBox;
import so.swing.KOptionPane;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.Gen.client.VP_Gen;
import un.asyman.Gen.client.VP_GenColoaders;

class ManifestTest {
	/**
	 * Every property a test here may set; clearing them afterwards keeps one test's switches out
	 * of the next.
	 */
	private static final String[] PROPS = { "Client.AW.ManStd.taxation.control.enabled", "Client.AW.CountryCode", "Client.AW.ManTotPck",
			"Client.AW.ManTotGrs" };

	@BeforeEach
	void reset() {
		StubServer.install();
		KOptionPane.shown.clear();
		KOptionPane.headlessAnswers.clear();
	}

	@AfterEach
	void clear() {
		for (String p : PROPS)
			System.clearProperty(p);
	}

	/**
	 * Builds an INSTANCE_ID key set so the binder loads that stored manifest for the given
	 * operation.
	 */
	static VisualBinder open(String op, int id) {
		DataSet k = new DataSet("keys");
		k.add("INSTANCE_ID").tryToSetContent(id);
		return DesktopMain.open("B_Gen", op, k);
	}

	static DataField f(VisualBinder vb, String path) {
		return vb.getDocument().findDataField(path);
	}

	/**
	 * Takes alternating path and value arguments: ("IDE.VOY", "V1", "IDE.DAT", d) types two fields
	 * in that order, and an odd count fails on the missing value. Whether each typing was accepted
	 * is not returned.
	 */
	static void type(VisualBinder vb, Object... pathValues) {
		for (int i = 0; i < pathValues.length; i += 2)
			f(vb, (String) pathValues[i]).setContentByUser(pathValues[i + 1]);
	}

	static String shown() {
		return String.join("\n", KOptionPane.shown);
	}

	/**
	 * The message list as text, so "[]" means the field has no messages.
	 */
	static String errors(DataField f) {
		return f.getMessages().toString();
	}

	/**
	 * Returns the first page of the visual document that is an instance of the class, or null.
	 */
	static <T> T page(VisualBinder vb, Class<T> c) {
		for (AWVisualTemplate p : vb.getVisualDocument().getPages())
			if (c.isInstance(p))
				return c.cast(p);
		return null;
	}

	/**
	 * Prefixes parent names up to, but not including, the document: a field COD in CUO in IDE
	 * gives "IDE.CUO.COD".
	 */
	static String path(Data d) {
		String p = d.getName();
		for (Data s = d.getParent(); s != null && !(s instanceof Document); s = s.getParent())
			p = s.getName() + "." + p;
		return p;
	}

	/**
	 * Collects the dotted paths of all fields depth first, recursing into nested data sets but
	 * skipping sub data sets, so table rows are not listed.
	 */
	static void fields(DataSet ds, List<String> out) {
		for (int i = 0; i < ds.sizePos(); i++) {
			Data d = ds.getDataPos(i);
			if (d instanceof DataField)
				out.add(path(d));
			else if (!(d instanceof SubDataSet))
				fields((DataSet) d, out);
		}
	}

	/**
	 * Matches facets by dotted path rather than by element identity and skips facets with no data;
	 * returns null when none matches.
	 */
	static VisualFacet facet(AWVisualTemplate p, String path) {
		for (VisualFacet v : p.getFacets())
			if (v.getData() != null && path.equals(path(v.getData())))
				return v;
		return null;
	}

	static java.util.Date day(String s) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd").parse(s);
	}

	@Test
	void opensWithEveryFieldBoundAndTheOfficeList() {
		System.setProperty("Client.AW.ManStd.taxation.control.enabled", "Y");
		System.setProperty("Client.AW.CountryCode", "BB");
		VisualBinder vb = open("Modification", 1);
		VP_Gen p = page(vb, VP_Gen.class);
		List<String> expected = new ArrayList<>(), bound = new ArrayList<>();
		fields(vb.getDocument(), expected);
		// Drops paths the page is not expected to show: the user profile, temporary carrier and
		// scan fields, carrier totals and the instance id.
		expected.removeIf(s -> s.startsWith("USR.") || s.startsWith("TMP.CAR.") || s.startsWith("SCNTMP.") || s.startsWith("GEN.CAR.TOT.") || s.equals("INSTANCE_ID"));
		for (VisualFacet v : p.getFacets())
			if (v.getData() != null)
				bound.add(path(v.getData()));
		// On failure the message names each expected path that has no facet.
		assertTrue(bound.containsAll(expected), "not bound " + expected.stream().filter(s -> !bound.contains(s)).toList());
		VisualFacetJComboBox cuo = (VisualFacetJComboBox) facet(p, "IDE.CUO.COD");
		// The office list follows the user's profile: BBSPT is in it and BBBGA is not. The carrier
		// list is limited to the user's carriers in the same way.
		assertTrue(cuo.rowOf("BBSPT") >= 0);
		assertEquals(-1, cuo.rowOf("BBBGA"), "the user's own offices only");
		assertEquals(-1, ((VisualFacetJComboBox) facet(p, "GEN.CAR.COD")).rowOf("CAR03"), "the user's carriers only");
		assertArrayEquals(new String[] { "C001", "C002" }, (String[]) f(vb, "USR.PRP.User owner").getContent());
		// no offices in the profile: the server's list (3054)
		StubServer.user().put("PRP.CUO", new String[0]);
		// A new binder opened after the profile is emptied builds its list from the server, which
		// holds BBBGA but not BBOIS.
		cuo = (VisualFacetJComboBox) facet(page(DesktopMain.open("B_Gen", "New"), VP_Gen.class), "IDE.CUO.COD");
		assertTrue(cuo.rowOf("BBBGA") >= 0);
		assertEquals(-1, cuo.rowOf("BBOIS"));
	}

	@Test
	void detailedTotalsOnlyForARegisteredManifestWithColoaders() {
		// On manifest 1 the action shows per-carrier totals naming both coloaders; on manifest 3
		// the same action shows nothing.
		open("View", 1).fireAction(1131);
		assertTrue(shown().contains("Carrier(s) Totals") && shown().contains("CAR02") && shown().contains("CAR03"), shown());
		KOptionPane.shown.clear();
		open("View", 3).fireAction(1131);
		assertEquals("", shown());
	}

	@Test
	void printsTheManifestWithItsWaybills() throws Exception {
		open("View", 1).fireAction(2025);
		// The PDF written by the last print is read back with PDFBox, and its text is checked for
		// the manifest and its waybill references.
		try (org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.Loader.loadPDF(un.kernel.util.JasperPrintingToolClient.getLastFile())) {
			String text = new org.apache.pdfbox.text.PDFTextStripper().getText(pdf);
			assertTrue(text.contains("Manifest") && text.contains("HBL001B") && text.contains("BL002"), text);
		}
	}

	@Test
	void addsAndRemovesColoaders() {
		VisualBinder vb = open("Modification", 3);
		SubDataSet rows = (SubDataSet) vb.getDocument().ds("COLOADERS");
		// A coloader typed as code and name is added as one row keyed by the carrier code. Typing
		// the same code again is refused with a message, and the count stays at one.
		type(vb, "TMP.CAR.COD", "CAR03", "TMP.CAR.NAM", "Caribbean Express Lines");
		vb.fireAction(1128);
		assertEquals(1, rows.countDocuments());
		assertEquals("CAR03", ((DataSet) rows.getAllAt(0)).ds("keys").ds("CAR").de("COD").getContent());
		type(vb, "TMP.CAR.COD", "CAR03");
		vb.fireAction(1128);
		assertTrue(shown().contains("This entry is already in the table."));
		assertEquals(1, rows.countDocuments());
		// a click on the row takes it out of the table, back into the entry row
		JTable table = page(vb, VP_GenColoaders.class).getCOLoaderTable();
		// The listeners are called directly with a point inside the first row.
		for (MouseListener l : table.getMouseListeners())
			l.mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		assertEquals(0, rows.countDocuments());
		assertEquals("CAR03", f(vb, "TMP.CAR.COD").getContent());
	}

	@Test
	void checksWaybillTotals() {
		VisualBinder vb = DesktopMain.open("B_Gen", "New");
		// With nothing typed, the check stops at the missing office.
		vb.fireAction(4524);
		assertTrue(shown().endsWith("Please fill manifest customs office code"), shown());
		vb = open("Modification", 1);
		vb.fireAction(4524);
		assertTrue(shown().endsWith("Totals are correct"), shown());
		// Totals that differ from what the waybills hold produce one message for each of the five
		// totals.
		type(vb, "GEN.TOT.BOL", 3, "GEN.TOT.CTN", 5, "GEN.TOT.VEH", 0, "GEN.TOT.PCK", new BigDecimal(99), "GEN.TOT.GRS", new BigDecimal(1));
		vb.fireAction(4524);
		for (String s : new String[] { "No. of B/Ls defined in manifest (3) does not match no. of B/Ls found(2)",
				"No. of containers defined in manifest (5) does not match no. of containers found in B/Ls (2)",
				"No. of vehicles defined in manifest (0) does not match no. of vehicles found in B/Ls (1)", "Total no. of packages defined in manifest",
				"Total gross mass defined in manifest" })
			assertTrue(shown().contains(s), s);
		KOptionPane.shown.clear();
		// With both properties set to P, the package and gross mass totals are no longer compared.
		System.setProperty("Client.AW.ManTotPck", "P");
		System.setProperty("Client.AW.ManTotGrs", "P");
		vb.fireAction(4524);
		assertFalse(shown().contains("packages") || shown().contains("gross mass"), shown());
	}

	@Test
	void bpiVoyageIdIsRequiredForBridgetownAndUnique() throws Exception {
		VisualBinder vb = DesktopMain.open("B_Gen", "New");
		// A registration with no keys is refused, and the message lists the missing office, voyage
		// and date.
		assertFalse(vb.finalAction(258), "the server refuses a registration without the manifest's keys");
		assertTrue(shown().endsWith("The manifest cannot be registered, missing: office, voyage, date"), shown());
		// The first BPI voyage id is already held by another manifest, so registration fails on
		// that field; the new id lets it through.
		type(vb, "IDE.BPI", "2026000001", "IDE.CUO.COD", "BBBBP", "IDE.VOY", "V900", "IDE.DAT", day("2026-12-24"));
		assertFalse(vb.finalAction(258));
		assertTrue(errors(f(vb, "IDE.BPI")).contains("BPI Voyage ID already exist!"));
		type(vb, "IDE.BPI", "BPI0900");
		assertTrue(vb.finalAction(258), shown());
		assertTrue(shown().contains("Register is done : OFFICE BBBBP, MANIFEST"), shown());
		// A second new manifest for office BBBBP with no BPI id is refused, with the mandatory
		// message on that field.
		vb = DesktopMain.open("B_Gen", "New");
		type(vb, "IDE.CUO.COD", "BBBBP", "IDE.VOY", "V901", "IDE.DAT", day("2026-12-24"));
		assertFalse(vb.finalAction(258));
		assertTrue(errors(f(vb, "IDE.BPI")).contains("Port BPI Voyage ID is mandatory."));
	}

	@Test
	void confirmsBeforeDeleteAndAgentRelease() {
		VisualBinder vb = open("Delete", 3);
		// One answer is queued for the next dialog. With it, the plain delete shows its
		// confirmation and returns false. The delete with waybills then succeeds and reports the
		// counts.
		KOptionPane.headlessAnswers.add(1);
		assertFalse(vb.finalAction(259));
		assertTrue(shown().contains("Do you want to delete this manifest: BBSPT, V303, "), shown());
		assertTrue(vb.finalAction(270));
		assertTrue(shown().contains("and all its BLs please confirm"));
		assertTrue(shown().contains("Delete with B/Ls is done : MANIFEST deleted, 1/ 1 related B/L(s) deleted and 1/ 1 related containers deleted"), shown());
		vb = open("Agent Release", 1);
		KOptionPane.headlessAnswers.add(1);
		assertFalse(vb.finalAction(312));
		assertTrue(shown().contains("Do you want to run 'Agent Release' operation for all sub B/Ls on this manifest: BBSPT, V101, "));
		assertTrue(vb.finalAction(313));
		// The (?s) flag lets .* span line breaks, and the optional comma accepts the year with or
		// without grouping.
		assertTrue(shown().matches("(?s).*Agent Undo release is done : OFFICE BBSPT, MANIFEST 2,?026/15.*"), shown());
	}

	@Test
	void deleteAllRemovesTheManifestAndItsWaybills() throws Exception {
		// With no queued answer, the delete-all action on manifest 3 shows both confirmations and
		// succeeds.
		assertTrue(open("Delete", 3).finalAction(292));
		assertTrue(shown().contains("Do you want to delete this manifest: BBSPT, V303, ") && shown().contains("and all its BLs please confirm"), shown());
		assertTrue(shown().contains("Delete manifest and all its B/Ls is done!"), shown());
		VisualBinder bol = DesktopMain.open("un.asyman B_Bol", "New");
		// A new waybill with the deleted manifest's office, voyage and date then gets no carrier.
		type(bol, "IDE.CUO.COD", "BBSPT", "IDE.VOY", "V303", "IDE.DAT", day("2026-12-20"));
		// the manifest's data is no longer found for a new waybill
		assertNull(f(bol, "GEN.CAR.COD").getContent());
	}

	@Test
	void showsTheT1NumbersOfTheWaybills() {
		VisualBinder vb = open("View", 1);
		vb.fireAction(4528);
		assertTrue(shown().endsWith("No T1 numbers found for this manifest"), shown());
		DataSet k = new DataSet("keys");
		k.add("INSTANCE_ID").tryToSetContent(12);
		// Waybill 12 is saved with a T1 reference, after which the manifest lists that reference
		// under HBL001A.
		VisualBinder bol = DesktopMain.open("un.asyman B_Bol", "Modification", k);
		type(bol, "BOL.NAT", "24", "BOL.OPE.ONW.TRS.REF", "T1-0077");
		assertTrue(bol.finalAction(258), shown());
		vb.fireAction(4528);
		assertTrue(shown().endsWith("T1 numbers: HBL001A : T1-0077"), shown());
	}

	@Test
	void releaseOpensAPrefilledAmendment() {
		VisualBinder vb = open("Hold / Release", 3);
		// Release is refused on manifest 3 and done on manifest 1, and the release on manifest 1
		// also opens an amendment window.
		assertFalse(vb.finalAction(280));
		assertTrue(shown().endsWith("The manifest is not registered"), shown());
		assertTrue(open("Hold / Release", 1).finalAction(281));
		assertTrue(shown().matches("(?s).*Release is done : OFFICE BBSPT, MANIFEST 2,?026/15.*"), shown());
		Document amend = null;
		// Scans every desktop frame for a binder holding an amendment document. If none is found,
		// amend stays null and the next assertion fails.
		for (JInternalFrame w : DesktopMain.getDesktopPane().getAllFrames())
			for (Component c : w.getContentPane().getComponents())
				if (c instanceof VisualBinder b && b.getDocument().getClass().getName().equals("un.asyman.amend.D_Amend"))
					amend = b.getDocument();
		// The amendment is prefilled with the released manifest's office, registration year and
		// number.
		assertEquals("BBSPT", amend.findDataField("IDE.CUO.COD").getContent());
		assertEquals("2026", amend.findDataField("GEN.REG.YEA").getString(""));
		assertEquals("15", amend.findDataField("GEN.REG.NBR").getString(""));
	}

	@Test
	void checksKeysWeightsCompanyAndTotals() throws Exception {
		VisualBinder vb = DesktopMain.open("B_Gen", "New");
		// BBSPT, V101 and that date match a stored manifest, so the voyage is flagged; after a new
		// voyage, the date field has no messages.
		type(vb, "IDE.CUO.COD", "BBSPT", "IDE.VOY", "V101", "IDE.DAT", day("2026-12-01"));
		assertTrue(errors(f(vb, "IDE.VOY")).contains("already exists"));
		type(vb, "IDE.VOY", "V102");
		assertEquals("[]", errors(f(vb, "IDE.DAT")));
		type(vb, "GEN.TON.GRS.BRT", new BigDecimal(-5));
		assertTrue(errors(f(vb, "GEN.TON.GRS.BRT")).contains("The tonnage cannot be negative"));
		// Net tonnage above the gross is flagged on the net field, and raising the gross to 200
		// clears the message.
		type(vb, "GEN.TON.GRS.BRT", new BigDecimal(100), "GEN.TON.GRS.NET", new BigDecimal(150));
		assertTrue(errors(f(vb, "GEN.TON.GRS.NET")).contains("The net tonnage cannot exceed the gross tonnage"));
		type(vb, "GEN.TON.GRS.BRT", new BigDecimal(200));
		assertEquals("[]", errors(f(vb, "GEN.TON.GRS.NET")));
		type(vb, "GEN.SHI.COD", "C999");
		assertTrue(errors(f(vb, "GEN.SHI.COD")).contains("Unknown company code"));
		type(vb, "GEN.SHI.COD", "C009");
		assertEquals("Northern Freight Brokers", f(vb, "GEN.SHI.NAM").getContent());
		type(vb, "GEN.TOT.PCK", new BigDecimal(-1));
		assertTrue(errors(f(vb, "GEN.TOT.PCK")).contains("A total cannot be negative"));
	}

	@Test
	void coloaderValidationAndXmlExport(@TempDir File home) throws Exception {
		VisualBinder vb = open("COLoader - Validate Waybills", 1);
		// All four waybills of manifest 1 are listed; the action validates them and closes the
		// window.
		assertEquals(4, ((KNumberedSubDataSet) vb.getDocument().ds("BOL")).countDocuments());
		assertTrue(vb.finalAction(314));
		assertTrue(shown().contains("Validate Waybills is done : OFFICE BBSPT, MANIFEST 2026/15, 4 waybill(s) validated"), shown());
		assertTrue(vb.isClosed());
		// user.home is pointed at the temporary folder for the export and restored in finally,
		// because the XML file is expected under it.
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath());
		try {
			assertTrue(open("Export as XML-AWMDS", 1).finalAction(290));
		} finally {
			System.setProperty("user.home", userHome);
		}
		File xml = new File(home, "BBSPT_2026_15.xml");
		assertTrue(shown().contains("XML file saved: " + xml.getPath()), shown());
		assertTrue(Files.readString(xml.toPath()).contains("V101"));
		// the manifest's own file, imported under another voyage, is registered with a number of its own
		File file = new File(home, "manifest.xml");
		// Both events carry the same file, the first on the viewed manifest and the second on a
		// new one. After the second event, the new document holds registration number 15 taken
		// from that file.
		open("View", 1).getDocument().fire(new KernelEvent(file, 4034));
		VisualBinder im = DesktopMain.open("B_Gen", "New");
		im.getDocument().fire(new KernelEvent(file, 4024));
		assertEquals("15", f(im, "GEN.REG.NBR").getString(""));
		type(im, "IDE.VOY", "V1IMP");
		assertTrue(im.finalAction(258), shown());
		assertNotEquals("15", f(im, "GEN.REG.NBR").getString(""));
	}
}

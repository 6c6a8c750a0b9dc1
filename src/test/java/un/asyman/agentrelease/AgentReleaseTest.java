/*
 * Tests agent release of a manifest's waybills. The header keys are typed, and the waybills of the
 * user's companies are fetched into SEL. They are moved into TEMP by table selection, barcode or
 * line number, then released after a confirmation. Implementing C_AgentRelease brings the action
 * constants into scope, and the stub server and dialog lists are reset before each test.
 */
package un.asyman.agentrelease;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.StubServer;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.core.KNumberedSubDataSet;
import so.swing.KOptionPane;
import un.asyman.agentrelease.client.VP_AgentRelease;

class AgentReleaseTest implements C_AgentRelease {

	@BeforeEach
	void reset() {
		StubServer.install();
		KOptionPane.shown.clear();
		KOptionPane.headlessAnswers.clear();
	}

	/**
	 * The last dialog text, or an empty string when nothing was shown.
	 */
	private static String last() {
		List<String> s = KOptionPane.shown;
		return s.isEmpty() ? "" : s.get(s.size() - 1);
	}

	private static int count(VisualBinder vb, String set) {
		return ((KNumberedSubDataSet) vb.getDocument().ds(set)).countDocuments();
	}

	/**
	 * Rows are counted from 1 here: at(2) is the second row of the set.
	 */
	private static String ref(VisualBinder vb, String set, int n) {
		return ((KNumberedSubDataSet) vb.getDocument().ds(set)).at(n).ds("normal").ds("IDE").de("REF").getContentString();
	}

	private static VisualBinder open(String nbr) {
		VisualBinder vb = DesktopMain.open("B_AgentRelease", "New");
		vb.getDocument().ds("IDE").ds("CUO").de("COD").setContentByUser("BBSPT");
		vb.getDocument().ds("GEN").ds("REG").de("YEA").setContentByUser("2026");
		vb.getDocument().ds("GEN").ds("REG").de("NBR").setContentByUser(nbr);
		vb.fireAction(GET_WAYBILLS);
		return vb;
	}

	@Test
	void getMoveAndRelease() {
		VisualBinder vb = DesktopMain.open("B_AgentRelease", "New");
		D_AgentRelease doc = (D_AgentRelease) vb.getDocument();
		String[][] steps = { { "IDE.CUO.COD", "BBSPT", "waybill office" }, { "GEN.REG.YEA", "2026", "registration year" },
				{ "GEN.REG.NBR", "15", "registration number" } };
		// Each fetch made before the keys are complete warns about the first missing key; the keys
		// are filled one per pass, in that order.
		for (String[] s : steps) {
			vb.fireAction(GET_WAYBILLS);
			assertEquals("Warning: please fill out " + s[2], last());
			doc.findDataField(s[0]).setContentByUser(s[1]);
		}
		vb.fireAction(GET_WAYBILLS);
		// the user's companies' waybills: MBL001 and HBL001A (line 1), BL002 (line 2)
		assertEquals(3, count(vb, "SEL"));
		VP_AgentRelease vp = (VP_AgentRelease) vb.getVisualDocument().getSelectedForm().getSelectedPage();
		assertEquals("BL002", vp.getSourceTable().getValueAt(2, 0));

		vp.getSourceTable().setRowSelectionInterval(0, 0);
		vp.getSourceTable().addRowSelectionInterval(2, 2);
		vb.fireAction(SELECT_BL);
		assertEquals("BL002", ref(vb, "TEMP", 2));
		vp.getSelectedTable().setRowSelectionInterval(1, 1);
		vb.fireAction(UNSELECT_BL);
		assertEquals(1, count(vb, "TEMP"));

		// An unknown barcode stays in the field. A matching one moves that waybill to TEMP and
		// empties the field, and a line number moves that line's waybills.
		doc.de("BAR").setContentByUser("NOSUCH");
		assertEquals("NOSUCH", doc.de("BAR").getContent());
		doc.de("BAR").setContentByUser("HBL001A");
		assertNull(doc.de("BAR").getContent());
		doc.de("LIN").setContentByUser("2");
		assertEquals("BL002", ref(vb, "TEMP", 3));
		assertEquals(0, count(vb, "SEL"));

		// With no answer queued, the confirmation goes through, the release succeeds and the
		// window closes. The same manifest then has nothing left to fetch.
		assertTrue(vb.finalAction(1));
		assertTrue(KOptionPane.shown.contains("Confirmation: 3 waybills selected Do you want to proceed?"));
		assertEquals("Message: Agent release was successful", last());
		assertTrue(vb.isClosed());

		open("15");
		assertEquals("Warning: No available waybills found for this critera", last());
	}

	@Test
	void finalActionRefusals() {
		// Two windows are open on the same manifest. Once a has released MBL001, b's release of it
		// is refused and b stays open.
		VisualBinder a = open("15"), b = open("15");
		assertFalse(a.finalAction(1));
		assertEquals("Warning: No waybills selected for agent release", last());
		a.getDocument().de("BAR").setContentByUser("MBL001");
		b.getDocument().de("BAR").setContentByUser("MBL001");
		// The queued answer makes a's first attempt stop at the confirmation; the second attempt
		// has no answer left and releases.
		KOptionPane.headlessAnswers.add(2);
		assertFalse(a.finalAction(1));
		assertTrue(a.finalAction(1));
		assertFalse(b.finalAction(1));
		assertEquals("Error: Waybill already released: MBL001", last());
		assertFalse(b.isClosed());
	}
}

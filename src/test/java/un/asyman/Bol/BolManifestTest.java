/*
 * Typing the office, voyage and date of a manifest makes the waybill look that manifest up. An
 * open manifest copies its carrier and loading place. A registered one is refused unless a master
 * waybill is given. A master waybill's containers fill a combo on the container page, but only
 * when the container form comes to the front after the master is known.
 */
package un.asyman.Bol;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import so.swing.KComboBox;

/** The manifest found for the waybill, and the containers of its master waybill. */
class BolManifestTest extends BolTestBase {
	@Test
	void manifestDataCopiedOrRefused() throws Exception {
		open("New", 0);
		// An open manifest copies the carrier and the place of loading, with no error.
		manifest("BBSPT", "V303", "2026-12-20");
		assertEquals("CAR02", f("GEN.CAR.COD").getContent());
		assertEquals("TTPOS", f("BOL.LOD.COD").getContent());
		assertEquals("", errors());

		// A registered manifest is refused and the copied carrier is cleared. Naming its master
		// waybill lifts the error and copies that manifest's carrier.
		manifest("BBSPT", "V101", "2026-12-01");
		assertTrue(errorsOn("IDE.VOY").contains("Manifest already registered"));
		assertNull(f("GEN.CAR.COD").getContent());
		type("BOL.PRV", "MBL001");
		assertEquals("", errorsOn("IDE.VOY"));
		assertEquals("CAR01", f("GEN.CAR.COD").getContent());

		open("Add BL to reg. manifest", 0);
		// In add-to-registered mode the opposite holds: a manifest that is not found is an error.
		manifest("BBSPT", "V999", "2026-12-01");
		assertTrue(errorsOn("IDE.DAT").contains("Manifest does not exist"));
	}

	@Test
	void masterContainersListedChosenAndRequired() throws Exception {
		open("New", 0);
		manifest("BBSPT", "V101", "2026-12-01");
		type("BOL.PRV", "MBL001");
		assertEquals("1", f("BOL.LIN").getString(""));
		assertEquals("3", f("BOL.SLI").getString(""));
		KComboBox combo = vd.getContainerPage().getFld_CtnIdt2();
		assertEquals(2, combo.getItemCount());
		assertTrue(combo.isVisible());

		vd.setSelectedForm(vd.getForm("Containers"));
		// Picking the second container copies its number, type and minimum temperature into the
		// entry.
		combo.setSelectedIndex(1);
		assertEquals("TGHU7654321", f("TMP.IDT").getContent());
		assertEquals("45R1", f("TMP.TYP").getContent());
		assertEquals(-18.0, f("TMP.TEMP.MIN").getDouble(0));

		// Choosing in the combo does not add the container. CTN stays empty and the store asks for
		// the container details.
		assertFalse(b.finalAction(258));
		assertTrue(errorsOn("BOL.CTN").contains("Missing container details"));
		assertEquals(0, rows("CTN").countDocuments());
	}

	@Test
	void masterContainersFoundWhenTheContainerFormComesToTheFront() throws Exception {
		open("New", 0);
		manifest("BBSPT", "V101", "2026-12-01");
		vd.setSelectedForm(vd.getForm("Containers"));
		type("BOL.PRV", "MBL001");
		KComboBox combo = vd.getContainerPage().getFld_CtnIdt2();
		// The master was typed while the container form was already in front, so the combo stays
		// empty until that form is brought to the front again.
		assertEquals(0, combo.getItemCount());
		vd.setSelectedForm(vd.getVisualFormAt(0));
		vd.setSelectedForm(vd.getForm("Containers"));
		assertEquals(2, combo.getItemCount());
	}
}

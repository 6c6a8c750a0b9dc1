/*
 * Runs one vehicle through the waybill's vehicle table. It is typed into TEM.VEH fields and added,
 * then loaded back from the selected row and updated. It is loaded again and cancelled, and
 * finally deleted.
 */
package un.asyman.Bol;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import so.kernel.core.DataSet;
import un.asyman.Bol.client.VP_BolVeh;

/** The vehicles of the waybill. */
class BolVehicleTest extends BolTestBase {
	DataSet veh(int n) {
		return (DataSet) rows("VEH").getAllAt(n);
	}

	@Test
	void addLoadUpdateCancelDelete() {
		open("New", 0);
		type("TEM.VEH.CHA", "JTD123456789");
		type("TEM.VEH.BRD.NAM", "Toyota");
		type("TEM.VEH.USE", Boolean.TRUE);
		// The used and new flags exclude each other, and the condition text follows whichever flag
		// was set last.
		assertEquals("USED", f("TEM.VEH.CON").getContent());
		type("TEM.VEH.NEW", Boolean.TRUE);
		assertEquals(Boolean.FALSE, f("TEM.VEH.USE").getContent());
		assertEquals("NEW", f("TEM.VEH.CON").getContent());
		b.fireAction(12029);
		assertEquals(1, rows("VEH").countDocuments());
		assertEquals("NEW", veh(0).de("CON").getContent());
		assertNull(f("TEM.VEH.CHA").getContent());

		// The vehicle table sits on the first page of the third form; the row actions fired below
		// act on its selected row.
		JTable t = ((VP_BolVeh) vd.getVisualFormAt(2).getVisualPageAt(0)).getVehicleTable();
		t.setRowSelectionInterval(0, 0);
		b.fireAction(12032);
		assertEquals("JTD123456789", f("TEM.VEH.CHA").getContent());
		type("TEM.VEH.COL", "White");
		b.fireAction(12030);
		assertEquals("White", veh(0).de("COL").getContent());
		assertNull(f("TEM.VEH.COL").getContent());

		b.fireAction(12032);
		b.fireAction(12033);
		assertNull(f("TEM.VEH.CHA").getContent());
		t.setRowSelectionInterval(0, 0);
		b.fireAction(12031);
		assertEquals(0, rows("VEH").countDocuments());
	}
}

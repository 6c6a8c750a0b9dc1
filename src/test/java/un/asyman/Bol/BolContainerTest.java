/*
 * Walks the container list of a new waybill. entry fills the TMP fields, and the fired events add
 * a row of CTN, or load, write back or remove one. The selected table row decides which container
 * is loaded or removed, so a row must be selected before those events.
 */
package un.asyman.Bol;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import so.kernel.core.KernelEvent;

/** Containers of the waybill added, retrieved, updated and removed. */
class BolContainerTest extends BolTestBase {
	@Test
	void addRetrieveUpdateRemove() throws Exception {
		open("New", 0);
		manifest("BBSPT", "V303", "2026-12-20");
		vd.setSelectedForm(vd.getForm("Containers"));
		entry("CSQU3054383", "22G1");
		// Adding moves the entry into CTN and empties TMP for the next container.
		b.fireAction(2624);
		assertEquals(1, rows("CTN").countDocuments());
		assertEquals("CSQU3054383", ctn(0).de("IDT").getContent());
		assertNull(f("TMP.IDT").getContent());

		// A duplicate number is flagged while it is typed and again when it is added, and the list
		// keeps its single row.
		entry("CSQU3054383", "22G1");
		assertTrue(errorsOn("TMP.IDT").contains("already exists"));
		b.fireAction(2624);
		assertEquals(1, rows("CTN").countDocuments());
		assertTrue(shown().contains("already exists"));
		type("TMP.IDT", null);

		JTable t = vd.getContainerPage().getTable();
		t.setRowSelectionInterval(0, 0);
		// Loading the selected row locks its number. Writing back number 12 updates the row and
		// unlocks the field.
		doc.fire(new KernelEvent(doc, 2626));
		assertEquals("CSQU3054383", f("TMP.IDT").getContent());
		assertFalse(f("TMP.IDT").isEnabled());
		type("TMP.NBR", 12);
		b.fireAction(2627);
		assertEquals(12, ctn(0).de("NBR").getInt(0));
		assertTrue(f("TMP.IDT").isEnabled());

		t.setRowSelectionInterval(0, 0);
		// Removes the selected row, leaving the list empty.
		doc.fire(new KernelEvent(doc, 2625));
		assertEquals(0, rows("CTN").countDocuments());
	}

	@Test
	void mandatoryFieldsTemperaturesAndNumber() throws Exception {
		// Type codes listed in this property need temperatures, so 22R1 makes TEMP.MIN required.
		// CSQU3054384 differs from the accepted CSQU3054383 only in its last digit and is refused.
		// A blank description blocks the add.
		System.setProperty("Client.un.asyman.Bol.Ctn.TempMinMax.Code.List", "22R1, 45R1");
		open("New", 0);
		vd.setSelectedForm(vd.getForm("Containers"));
		assertFalse(type("TMP.IDT", "CSQU3054384"));
		assertTrue(errorsOn("TMP.IDT").contains("Invalid container number"));
		entry("CSQU3054383", "22R1");
		assertTrue(errorsOn("TMP.TEMP.MIN").length() > 0);
		type("TMP.TEMP.MIN", -5.0);
		type("TMP.TEMP.MAX", 5.0);
		assertEquals("", errorsOn("TMP.TEMP.MAX"));
		type("TMP.GDS.DSC", "  ");
		assertTrue(errorsOn("TMP.GDS.DSC").length() > 0);
		b.fireAction(2624);
		assertEquals(0, rows("CTN").countDocuments());
	}
}

/*
 * Exercises each check by typing values into the waybill fields and reading the error texts,
 * either those on a field or those collected for the document. type returns false when the value
 * is refused. Field checks fire as a value is typed. The manifest, container count and master
 * consignee checks only show when finalAction verifies the waybill.
 */
package un.asyman.Bol;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import so.swing.KOptionPane;

/** The checks registered on the waybill's fields and on its verification. */
class BolChecksTest extends BolTestBase {
	@Test
	void referenceMasterLineAndCompanies() throws Exception {
		open("New", 0);
		manifest("BBSPT", "V101", "2026-12-01");
		// MBL001 already exists, so only a new reference such as HBL009 is accepted.
		assertFalse(type("IDE.REF", "MBL001"));
		assertTrue(errorsOn("IDE.REF").contains("Waybill reference already exists"));
		assertTrue(type("IDE.REF", "HBL009"));

		assertFalse(type("BOL.PRV", "MBL404"));
		assertTrue(errorsOn("BOL.PRV").contains("Master waybill does not exist"));
		type("BOL.PRV", "");

		assertFalse(type("BOL.LIN", "2"));
		assertTrue(errorsOn("BOL.LIN").contains("already used"));
		assertTrue(type("BOL.LIN", "7"));

		assertFalse(type("BOL.EXP.COD", "C999"));
		assertTrue(errorsOn("BOL.EXP.COD").contains("Unknown company code"));
		// A known consignee code also fills in the consignee name.
		assertTrue(type("BOL.CON.COD", "C100"));
		assertEquals("Island Importers Inc", f("BOL.CON.NAM").getContent());
	}

	@Test
	void verificationOfContainersManifestAndMaster() throws Exception {
		open("New", 0);
		manifest("BBSPT", "V999", "2026-12-20");
		type("IDE.REF", "BL303B");
		type("BOL.TYP.COD", "MAS");
		type("BOL.PCK.NBR", new BigDecimal(10));
		type("BOL.CTN", new BigDecimal(2));
		vd.setSelectedForm(vd.getForm("Containers"));
		entry("CSQU3054383", "22G1");
		vd.setSelectedForm(vd.getVisualFormAt(0));
		b.fireAction(2624);
		assertEquals(1, rows("CTN").countDocuments());
		// Verification reports all three faults in one pass: an unknown manifest, 2 containers
		// declared against 1 listed, and a master waybill without a consignee code.
		assertFalse(b.finalAction(258));
		String e = errors();
		assertTrue(e.contains("Manifest does not exist"), e);
		assertTrue(e.contains("Number of containers is 2, 1 listed"), e);
		assertTrue(e.contains("consignee code of a master waybill"), e);

		// Once the manifest, container count and consignee are right, only the package check
		// remains: the listed container holds 10 packages against 11 declared.
		manifest("BBSPT", "V303", "2026-12-20");
		type("BOL.CTN", new BigDecimal(1));
		type("BOL.PCK.NBR", new BigDecimal(11));
		type("BOL.CON.COD", "C100");
		assertFalse(b.finalAction(258));
		e = errors();
		assertTrue(e.contains("The containers hold 10 packages, the waybill 11"), e);
		assertFalse(e.contains("Number of containers"), e);
		type("BOL.PCK.NBR", new BigDecimal(10));
		// An empty reference stops the store, and the message names what is missing.
		type("IDE.REF", null);
		assertFalse(b.finalAction(258));
		assertTrue(shown().endsWith("The waybill cannot be stored, missing: reference"), shown());
		type("IDE.REF", "BL303B");
		assertTrue(b.finalAction(258), errors());
		assertTrue(shown().contains("Operation Store is done."));
	}

	@Test
	void modificationKeepsKeysAndAddingToRegisteredManifestAsks() throws Exception {
		open("Modification", 12);
		// In modification the reference is a key. Changing it is refused, and restoring the old
		// value lets the store pass.
		type("IDE.REF", "HBL777");
		assertFalse(b.finalAction(258));
		assertTrue(errorsOn("IDE.REF").contains("This value cannot be modified"));
		type("IDE.REF", "HBL001A");
		assertTrue(b.finalAction(258), errors());

		open("Add BL to reg. manifest", 0);
		manifest("BBSPT", "V101", "2026-12-01");
		type("IDE.REF", "BL009");
		// Adding to a registered manifest asks for confirmation first, naming the registration.
		// The queued 1 turns it down.
		KOptionPane.headlessAnswers.add(1);
		assertFalse(b.finalAction(10178));
		assertTrue(shown().contains("registered manifest 2026/15"));
	}
}

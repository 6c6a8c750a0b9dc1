/*
 * Drives the waybill binder's freight, H.S. code and dangerous-goods entry rows. Each value is
 * typed into a TMP field and an action moves the entry into its table. A click on a table row
 * moves that row back into the entry fields. The three switches are set before open, and the base
 * class clears them after each test.
 */
package un.asyman.Bol;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import so.kernel.core.DataSet;
import so.swing.KOptionPane;
import un.asyman.Bol.client.VP_Bol;

/** Freight, H.S. code and dangerous-goods tables. */
class BolTablesTest extends BolTestBase {
	/**
	 * Dispatches one click through the table's event handling at x 5 and a y inside the wanted
	 * row: with a row height of 16, row 1 gives y 18, inside the band 16 to 31.
	 */
	static void click(JTable t, int row) {
		t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, row * t.getRowHeight() + 2, 1, false));
	}

	@Test
	void freightHsAndDangerousGoods() {
		System.setProperty("Client.un.asyman.Bol.freightCode.enable", "Y");
		System.setProperty("Client.un.asyman.Bol.showHSList", "Y");
		System.setProperty("Client.un.asyman.Bol.dangerousGoodsSegment", "Y");
		open("New", 0);
		VP_Bol p = vd.getWaybillPage();
		type("TMP.FRG.COD", "100001");
		type("TMP.FRG.PMS.COD", "C");
		type("TMP.FRG.VAL", new BigDecimal(500));
		b.fireAction(2014);
		assertEquals("C", f("BOL.FRG.IND.COD").getContent());
		assertEquals(1, rows("FRG").countDocuments());
		assertEquals("100001", ((DataSet) rows("FRG").getAllAt(0)).de("COD").getContent());
		type("TMP.FRG.PMS.COD", "C");
		b.fireAction(2014);
		// The second add, with only the indicator retyped, must leave the single row in place and
		// show the refusal text.
		assertTrue(rows("FRG").countDocuments() == 1 && String.join("\n", KOptionPane.shown).contains("There is nothing to add."), "a blank freight code is refused");

		assertFalse(type("TMP.HS6.COD", "999999"));
		assertTrue(errorsOn("TMP.HS6.COD").contains("Unknown H.S. code"));
		assertTrue(type("TMP.HS6.COD", "220300"));
		assertEquals("Beer made from malt", f("TMP.HS6.DSC").getContent());
		b.fireAction(2017);
		assertEquals(1, rows("HS6").countDocuments());

		type("TMP.DGL.CTN", "CSQU3054383");
		type("TMP.DGL.COD", "1203");
		b.fireAction(6031);
		assertEquals(1, rows("DGL").countDocuments());
		// The click empties the dangerous-goods table and puts its container back in the entry
		// field. No container was entered on this waybill, so that field is flagged.
		click(p.getDGLTable(), 0);
		assertEquals(0, rows("DGL").countDocuments());
		assertEquals("CSQU3054383", f("TMP.DGL.CTN").getContent());
		assertTrue(errorsOn("TMP.DGL.CTN").contains("not in the waybill's container list"));
		p.resetCtnComboField();
		assertEquals("", errorsOn("TMP.DGL.CTN"));

		click(p.getFreightTable(), 0);
		assertEquals(0, rows("FRG").countDocuments());
		assertEquals("100001", f("TMP.FRG.COD").getContent());
	}
}

/*
 * Checks what follows an operation. The release act closes the binder, and confirmed operations
 * report being done. A blocked waybill refuses one action until it is unblocked, and another
 * action opens a notify authorisation for the same waybill. The tests also round-trip a waybill
 * through an XML file, and read a private field of VP_Bol to drive its focus handling.
 */
package un.asyman.Bol;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.client.elf.ElfField;
import so.kernel.core.KernelEvent;
import so.swing.KOptionPane;
import un.asyman.Bol.client.VP_Bol;
import un.asyman.manual.D_Manual;

/** Release act, operation done with its follow-up document, office change on focus. */
class BolOperationsTest extends BolTestBase {
	@Test
	void releaseActClosesOnSuccess() {
		open("View", 11);
		// On success the release act tells the user about the mailbox and closes the binder.
		b.fireAction(2542);
		assertTrue(shown().contains("You will receive your Reception Act in your mailbox."));
		assertTrue(b.isClosed());
	}

	@Test
	void operationDoneMessagesAndFollowUp() throws Exception {
		open("View", 11);
		// The queued 1 refuses the block, so no done message appears; the next call does the
		// block.
		KOptionPane.headlessAnswers.add(1);
		assertFalse(b.finalAction(307));
		assertFalse(shown().contains("is done"));
		assertTrue(b.finalAction(307));
		assertTrue(shown().contains("Operation Block is done on waybill \"MBL001\""));
		// While the waybill is blocked this action is refused. After unblocking, the same action
		// succeeds.
		assertFalse(b.finalAction(10196));
		assertTrue(shown().endsWith("The waybill is blocked"), shown());
		assertTrue(b.finalAction(310));
		assertTrue(shown().contains("Do you want to unblock this waybill: MBL001 (BBSPT, V101)? please confirm..."), shown());
		assertTrue(shown().contains("Operation Unblock is done on waybill \"MBL001\""));
		assertTrue(b.finalAction(10196));
		assertTrue(shown().contains("Operation Release order is done on waybill \"MBL001\". \nYou will receive release order in mailbox shortly"), shown());

		// The follow-up document opens in another frame, so every desktop frame is searched for a
		// binder holding a D_Manual. That document is started in New, with the reference and
		// office copied.
		assertTrue(b.finalAction(270));
		D_Manual man = null;
		for (JInternalFrame w : DesktopMain.getDesktopPane().getAllFrames())
			if (binderIn(w) != null && binderIn(w).getDocument() instanceof D_Manual)
				man = (D_Manual) binderIn(w).getDocument();
		assertEquals("MBL001", man.ds("IDE").de("REF").getContent());
		assertEquals("New", man.getStartedOperation().getName());
		assertEquals("BBSPT", man.ds("IDE").ds("CUO").de("COD").getContent());
	}

	@Test
	void xmlExportImportsIntoANewWaybill() throws Exception {
		File xml = File.createTempFile("bol", ".xml");
		xml.deleteOnExit();
		open("View", 11);
		// Exports the viewed waybill to the temp file, then imports it into a new one. The
		// reference and both containers come back, in their order.
		doc.fire(new KernelEvent(xml, 4034));
		open("New", 0);
		doc.fire(new KernelEvent(xml, 4024));
		assertEquals("MBL001", f("IDE.REF").getContent());
		assertEquals(2, rows("CTN").countDocuments());
		assertEquals("TGHU7654321", ctn(1).de("IDT").getContent());
	}

	/**
	 * Searches the component tree depth-first and returns the first VisualBinder it meets, or null
	 * when the container holds none.
	 */
	static VisualBinder binderIn(Container c) {
		for (Component k : c.getComponents()) {
			VisualBinder v = k instanceof VisualBinder ? (VisualBinder) k : k instanceof Container ? binderIn((Container) k) : null;
			if (v != null)
				return v;
		}
		return null;
	}

	@Test
	void officeChangeSeenOnFocusClearsContainerEntry() throws Exception {
		open("New", 0);
		type("IDE.CUO.COD", "BBSPT");
		VP_Bol p = vd.getWaybillPage();
		// The office field is private, so it is read by reflection to be handed to manageFocus.
		Field cuo = VP_Bol.class.getDeclaredField("Fcx_KeyCuoCod");
		cuo.setAccessible(true);
		ElfField office = (ElfField) cuo.get(p);
		// Focus enters the office field, the office then changes and a container number is set.
		// When focus leaves, the changed office clears the container entry.
		p.manageFocus(office);
		f("IDE.CUO.COD").tryToSetContent("BBBBP");
		f("TMP.NBR").tryToSetContent(new BigDecimal(4));
		p.manageFocus(null);
		assertNull(f("TMP.NBR").getContent());
	}
}

/*
 * Opens the mail frame that UserSendMail builds for a rejected file and tests it against
 * StubServer's mail folders. The frame is created on the event thread, so setup waits for that
 * thread before taking the only frame on the desktop. The tests read the composed mail, then press
 * the frame's buttons by component name. Results are checked in the server folders, in the dialog
 * log, and in whether the frame closed.
 */
package un.asyman.iata;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.StubServer;
import so.kernel.client.DesktopMain;
import so.kernel.client.mail.VDMail;
import so.kernel.core.mail.InnerMail;
import so.swing.KOptionPane;
import un.asyman.iata.LogIataSummary.client.rules.UserSendMail;

class UserSendMailTest {
	static final String SENDER = "ops@customs.bb";
	StubServer server;
	VDMail vd;

	@BeforeEach
	void open() throws Exception {
		server = StubServer.install();
		KOptionPane.shown.clear();
		KOptionPane.headlessAnswers.clear();
		// Emptying the desktop first makes index 0 below the frame that was just created.
		DesktopMain.getDesktopPane().removeAll();
		// The sender's own address sits among the recipients so the test can check it is dropped
		// from the To list.
		new UserSendMail("a@air.com;" + SENDER + "; b@air.com", "Line 2: weight missing", "FWB_42.txt", "FWB/16".getBytes(), SENDER);
		// The empty task returns only after the tasks already queued on the event thread have run,
		// including the one that opens the frame.
		SwingUtilities.invokeAndWait(() -> {});
		vd = (VDMail) DesktopMain.getDesktopPane().getAllFrames()[0];
	}

	@Test
	void composesTheErrorMailWithoutTheSenderAndWithTheFileGzipped() throws Exception {
		InnerMail m = vd.getMailAndUpdate();
		assertArrayEquals(new String[] { "a@air.com", "b@air.com" }, m.getAllRecipients());
		assertEquals("File Invalid", m.getSubject());
		assertTrue(m.getText().contains("\nFWB_42.txt\n") && m.getText().endsWith("\n\nLine 2: weight missing"), m.getText());
		InnerMail.Attachment a = m.getAttachments().get(0);
		assertEquals("FWB_42.txt.gz", a.name());
		// The attachment is checked by decompressing it and comparing the bytes with the original
		// content.
		assertArrayEquals("FWB/16".getBytes(), new GZIPInputStream(new ByteArrayInputStream(a.data())).readAllBytes());
	}

	@Test
	void sendDeliversAndCloses() {
		press("Send");
		assertEquals("File Invalid", server.folder("b@air.com", "Inbox").get(0).getSubject());
		assertTrue(vd.isClosed());
		assertTrue(KOptionPane.shown.contains("Message: Your mail has been sent."), KOptionPane.shown.toString());
	}

	@Test
	void noRecipientStopsWithTheError() {
		// " ; " holds no address, so the server's check reports an error and the send stops before
		// anything reaches the Sent folder.
		field("To").setText(" ; ");
		press("Send");
		assertEquals(List.of("Mail error: The mail has no recipient"), KOptionPane.shown);
		assertFalse(vd.isClosed());
		assertTrue(server.folder("AGENT01", "Sent").isEmpty());
	}

	@Test
	void aWarningAsksWhetherToContinue() {
		field("Subject").setText("");
		// The cancel answer stops the first send at the missing-subject warning. The second press
		// has no queued answer and goes through.
		KOptionPane.headlessAnswers.add(JOptionPane.CANCEL_OPTION);
		press("Send");
		assertFalse(vd.isClosed());
		assertTrue(KOptionPane.shown.get(0).contains("The mail has no subject"));
		press("Send");
		assertTrue(vd.isClosed());
	}

	@Test
	void savesToDraftsAndTemplates() {
		press("Save to drafts");
		field("Subject").setText("Typed after saving");
		press("Save to templates");
		// The saved draft is a copy, so editing the subject afterwards does not change it.
		assertEquals("File Invalid", server.folder("AGENT01", "Drafts").get(0).getSubject(), "the draft keeps the mail as it was saved");
		assertEquals("Typed after saving", server.folder("AGENT01", "Templates").get(0).getSubject());
		assertFalse(vd.isClosed());
	}

	void press(String name) {
		find(vd, name, JButton.class).doClick();
	}

	JTextField field(String name) {
		return find(vd, name, JTextField.class);
	}

	/**
	 * Searches depth first in child order and returns the first component of the type with that
	 * name. A component is tested before its own children, and the result is null when nothing
	 * matches.
	 */
	static <T extends Component> T find(Container c, String name, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && name.equals(k.getName()))
				return type.cast(k);
			T t = k instanceof Container ct ? find(ct, name, type) : null;
			if (t != null)
				return t;
		}
		return null;
	}
}

/* Stand-in for the platform's print viewer client (un.kernel.util); shows or saves a PDF. Not the real product code. */
package un.kernel.util;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;

public class JasperPrintingToolClient {
	private static final Map<Integer, JDialog> dialogs = new HashMap<>();
	private static int lastId;
	private static File lastFile;

	/** Shows a "print in preparation" window (none when headless); returns its id. */
	public static synchronized int startPrintDialog() {
		int id = ++lastId;
		if (!GraphicsEnvironment.isHeadless()) {
			JDialog d = new JDialog(DesktopMain.sharedInstance(), lng("Printing"));
			d.add(new JLabel(lng("The print is being prepared, please wait...")));
			d.pack();
			d.setLocationRelativeTo(DesktopMain.sharedInstance());
			d.setVisible(true);
			dialogs.put(id, d);
		}
		return id;
	}

	public static synchronized void endPrintDialog(int id) {
		JDialog d = dialogs.remove(id);
		if (d != null)
			d.dispose();
	}

	/** Shows a PDF that came gzip-compressed (plain PDF bytes are shown as they are). */
	public static File showZippedPDFPrint(byte[] data) {
		try {
			InputStream in = null;
			if (data.length > 2 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b)
				in = new GZIPInputStream(new ByteArrayInputStream(data));
			return showPDF(in == null ? data : in.readAllBytes());
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Saves the PDF to a temporary file and opens it in the system viewer (else shows its path; headless: prints it). */
	public static File showPDF(byte[] pdf) {
		try {
			File f = File.createTempFile("print", ".pdf");
			f.deleteOnExit();
			Files.write(f.toPath(), pdf);
			lastFile = f;
			if (GraphicsEnvironment.isHeadless())
				System.out.println("Print saved: " + f);
			else if (!open(f))
				JOptionPane.showMessageDialog(DesktopMain.sharedInstance(), f.getPath(), lng("Print saved"), JOptionPane.INFORMATION_MESSAGE);
			return f;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens the file in the system viewer; false when there is none. */
	private static boolean open(File f) {
		try {
			if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
				return false;
			Desktop.getDesktop().open(f);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The file of the last print shown. */
	public static File getLastFile() {
		return lastFile;
	}

	private static String lng(String s) {
		return IntlObj.createMessage("un.asyman", s);
	}
}

package un.asyman.Gen.client.rules;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;

import javax.swing.JFileChooser;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;
import so.swing.KOptionPane;

/**
 * Saves the XML-AWMDS text the server returned for the exported manifest to a file the user
 * chooses (in the home directory, named after the manifest, when no screen is available).
 */
public class R_SaveXmlFile extends Rule {

	public void apply(KernelEvent e) {
		OperationDoneEvent ev = (OperationDoneEvent) e;
		DataSet result = ev.getServerEvent().getDataSet();
		Document doc = ev.getDocument();
		if (result == null || result.de("XML") == null || result.de("XML").getContent() == null) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("The server returned no XML file"), lng("Error"), 0);
			return;
		}
		File file = new File(System.getProperty("user.home"), doc.ds("IDE").ds("CUO").de("COD").getString("").trim()
				+ "_" + doc.ds("GEN").ds("REG").de("YEA").getString("").trim()
				+ "_" + doc.ds("GEN").ds("REG").de("NBR").getString("").trim() + ".xml");
		// with no screen the file is saved in the home directory without asking
		if (!GraphicsEnvironment.isHeadless()) {
			JFileChooser chooser = new JFileChooser();
			chooser.setSelectedFile(file);
			if (chooser.showSaveDialog(DesktopMain.sharedInstance()) != JFileChooser.APPROVE_OPTION)
				return;
			file = chooser.getSelectedFile();
		}
		try {
			Files.writeString(file.toPath(), result.de("XML").getContent().toString(), StandardCharsets.UTF_8);
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
					MessageFormat.format(lng("XML file saved: {0}"), file.getPath()), lng("Information"), 1);
		} catch (IOException ex) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
					MessageFormat.format(lng("The XML file could not be saved: {0}"), ex.getMessage()), lng("Error"), 0);
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

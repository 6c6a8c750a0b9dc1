/* Stand-in for the host framework's XML export rule (so.kernel.core.client.rules); not the real product code. */
package so.kernel.core.client.rules;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;

/**
 * Writes the document's elements named by the spec (dotted paths such as "IDE.CUO.COD"; a sub data set on
 * the way repeats the rest of the path in one "row" element per row) to an XML file: the event's File
 * source, else a chosen file (headless: a temporary file).
 */
public class KR_Export extends Rule {
	protected final Document doc;
	protected final int eventId;
	protected final String[] spec;
	private final boolean selection;

	public KR_Export(Document doc, int eventId, String[] spec) {
		this(doc, eventId, false, spec);
	}

	/** With selection, the event's current data set (e.g. a selected row) is exported instead of the whole document. */
	public KR_Export(Document doc, int eventId, boolean selection, String[] spec) {
		this.doc = doc;
		this.eventId = eventId;
		this.selection = selection;
		this.spec = spec;
	}

	@Override
	protected void apply(KernelEvent e) {
		if (e.getID() != eventId)
			return;
		DataSet root = selection && e.getCurrentDataSet() != null ? e.getCurrentDataSet() : doc;
		try {
			File f = file(e, true);
			if (f == null)
				return;
			org.w3c.dom.Document x = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element top = (Element) x.appendChild(x.createElement(doc.getName()));
			for (String p : spec)
				write(top, root, p.split("\\."), 0);
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(x), new StreamResult(f));
			System.out.println("Exported to " + f);
		} catch (Exception x) {
			throw new IllegalStateException("XML export failed: " + x.getMessage(), x);
		}
	}

	private static void write(Element el, DataSet ds, String[] p, int i) {
		if (i == p.length - 1) {
			DataField f = ds.de(p[i]);
			if (f != null && f.getContent() != null) {
				Element c = child(el, p[i], 0, true);
				Object v = f.getContent();
				c.setAttribute("type", v.getClass().getSimpleName());
				c.setTextContent(v instanceof Date d ? String.valueOf(d.getTime()) : String.valueOf(v));
			}
			return;
		}
		DataSet sub = ds.ds(p[i]);
		if (sub == null)
			return;
		Element c = child(el, p[i], 0, true);
		if (sub instanceof SubDataSet s)
			for (int r = 1; r <= s.countDocuments(); r++)
				write(child(c, "row", r - 1, true), s.getDocument(r), p, i + 1);
		else
			write(c, sub, p, i + 1);
	}

	/** The n-th child element of that name, created (with the missing ones before it) when asked. */
	static Element child(Element el, String name, int n, boolean create) {
		for (Node k = el.getFirstChild(); k != null; k = k.getNextSibling())
			if (k instanceof Element c && c.getTagName().equals(name) && n-- == 0)
				return c;
		if (!create)
			return null;
		Element c = null;
		for (; n >= 0; n--)
			c = (Element) el.appendChild(el.getOwnerDocument().createElement(name));
		return c;
	}

	static Object value(Element c) {
		String s = c.getTextContent();
		return switch (c.getAttribute("type")) {
		case "Integer" -> Integer.valueOf(s);
		case "Long" -> Long.valueOf(s);
		case "BigDecimal" -> new BigDecimal(s);
		case "Boolean" -> Boolean.valueOf(s);
		case "Date" -> new Date(Long.parseLong(s));
		default -> s;
		};
	}

	/** The File the event carries, else one the user chooses (headless: a temporary file to write, none to read). */
	static File file(KernelEvent e, boolean save) throws IOException {
		if (e.getSource() instanceof File f)
			return f;
		if (GraphicsEnvironment.isHeadless())
			return save ? File.createTempFile("export", ".xml") : null;
		JFileChooser fc = new JFileChooser();
		int r = save ? fc.showSaveDialog(DesktopMain.sharedInstance()) : fc.showOpenDialog(DesktopMain.sharedInstance());
		return r == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
	}
}

/* Stand-in for the host framework's XML import rule (so.kernel.core.client.rules); not the real product code. */
package so.kernel.core.client.rules;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;

/** Reads into the document the elements named by the spec from an XML file written by KR_Export. */
public class KR_Import extends Rule {
	private final Document doc;
	private final int eventId;
	private final String[] spec;

	public KR_Import(Document doc, int eventId, String[] spec) {
		this.doc = doc;
		this.eventId = eventId;
		this.spec = spec;
	}

	@Override
	protected void apply(KernelEvent e) {
		if (e.getID() != eventId)
			return;
		try {
			File f = KR_Export.file(e, false);
			if (f == null)
				return;
			Element top = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
			for (String p : spec)
				read(top, doc, p.split("\\."), 0);
		} catch (Exception x) {
			throw new IllegalStateException("XML import failed: " + x.getMessage(), x);
		}
	}

	private static void read(Element el, DataSet ds, String[] p, int i) {
		Element c = KR_Export.child(el, p[i], 0, false);
		if (c == null)
			return;
		if (i == p.length - 1) {
			DataField f = ds.de(p[i]);
			if (f != null)
				f.tryToSetContent(KR_Export.value(c));
			return;
		}
		DataSet sub = ds.ds(p[i]);
		if (sub instanceof SubDataSet s) {
			Element row;
			for (int r = 0; (row = KR_Export.child(c, "row", r, false)) != null; r++) {
				if (r >= s.countDocuments())
					s.addDocument(s.createDocument());
				read(row, s.getDocument(r + 1), p, i + 1);
			}
		} else if (sub != null)
			read(c, sub, p, i + 1);
	}
}

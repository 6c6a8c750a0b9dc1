/* Stand-in for the host framework's document print rule (so.kernel.core.rules): prints a layout's lines of the
   document as a PDF made by the report engine stand-in (server.Pdf), its lines listed once per copy. Not the real product code. */
package so.kernel.core.rules;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import server.Pdf;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import un.kernel.util.JasperPrintingToolClient;

public class KR_PrintDocument extends Rule {
	/** A print layout: its title and {label, dotted data path} lines. */
	public interface Layout {
		String getTitle();

		String[][] getLines();
	}

	private final Layout layout;
	private final int copies;

	public KR_PrintDocument(Layout layout, int copies) {
		this.layout = layout;
		this.copies = copies;
	}

	@Override
	protected void apply(KernelEvent e) {
		Document doc = e.getData().getDocument();
		List<String> lines = new ArrayList<>();
		for (String[] l : layout.getLines()) {
			DataField f = doc.findDataField(l[1]);
			String v = f == null ? null : f.getContentString();
			lines.add(l[0] + ": " + (v == null ? "" : v));
		}
		List<String> all = new ArrayList<>();
		for (int c = 0; c < copies; c++) all.addAll(lines);
		try {
			JasperPrintingToolClient.showZippedPDFPrint(Pdf.make(layout.getTitle(), all));
		} catch (IOException x) {
			throw new IllegalStateException(x);
		}
	}
}

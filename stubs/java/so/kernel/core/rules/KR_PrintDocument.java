/* Stand-in for the host framework's document print rule (so.kernel.core.rules): prints a layout's lines of the
   document as a PDF with PDFBox. Not the real product code. */
package so.kernel.core.rules;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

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
		JasperPrintingToolClient.showPDF(pdf(layout.getTitle(), lines, copies));
	}

	/** A PDF of the title and lines, 50 lines a page, each copy starting on a new page. */
	private static byte[] pdf(String title, List<String> lines, int copies) {
		try (PDDocument pd = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
			for (int c = 0; c < copies; c++) {
				int i = 0;
				do {
					PDPage page = new PDPage();
					pd.addPage(page);
					try (PDPageContentStream cs = new PDPageContentStream(pd, page)) {
						cs.beginText();
						cs.setFont(font, 14);
						cs.setLeading(14);
						cs.newLineAtOffset(50, 740);
						cs.showText(plain(title));
						cs.setFont(font, 10);
						cs.newLine();
						for (int n = 0; n < 50 && i < lines.size(); n++, i++) {
							cs.newLine();
							cs.showText(plain(lines.get(i)));
						}
						cs.endText();
					}
				} while (i < lines.size());
			}
			pd.save(out);
			return out.toByteArray();
		} catch (IOException x) {
			throw new IllegalStateException(x);
		}
	}

	private static String plain(String s) {
		return s.replaceAll("[^\\x20-\\x7e\\xa0-\\xff]", " ");
	}
}

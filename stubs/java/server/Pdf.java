/* Stand-in for the server's report engine: writes plain text lines into a gzip-compressed PDF (Apache PDFBox); the client print rule
   stand-in KR_PrintDocument uses it too. Not the real product code. */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

public final class Pdf {
	private static final int WIDTH = 95, LEADING = 13, TOP = 790, BOTTOM = 50;

	private Pdf() {}

	/** A PDF with the title in bold and one text line per entry (long lines wrapped), gzip-compressed. */
	public static byte[] make(String title, List<String> lines) throws IOException {
		List<String> all = new ArrayList<>();
		for (String l : lines) {
			String s = l.replaceAll("[^\\x20-\\x7E\\xA0-\\xFF]", "?");
			do {
				all.add(s.substring(0, Math.min(WIDTH, s.length())));
				s = s.length() > WIDTH ? "    " + s.substring(WIDTH) : "";
			} while (!s.isEmpty());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (PDDocument pd = new PDDocument()) {
			PDType1Font font = new PDType1Font(Standard14Fonts.FontName.COURIER);
			PDPageContentStream cs = null;
			int y = 0;
			for (int i = -1; i < all.size(); i++) {
				if (cs == null || y < BOTTOM) {
					if (cs != null) {
						cs.endText();
						cs.close();
					}
					PDPage page = new PDPage(PDRectangle.A4);
					pd.addPage(page);
					cs = new PDPageContentStream(pd, page);
					cs.beginText();
					cs.newLineAtOffset(40, TOP);
					y = TOP;
				}
				if (i < 0) {
					cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD), 14);
					cs.showText(title.replaceAll("[^\\x20-\\x7E]", "?"));
					cs.newLineAtOffset(0, -2 * LEADING);
					y -= 2 * LEADING;
					cs.setFont(font, 9);
				} else {
					cs.setFont(font, 9);
					cs.showText(all.get(i));
					cs.newLineAtOffset(0, -LEADING);
					y -= LEADING;
				}
			}
			cs.endText();
			cs.close();
			pd.save(out);
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (GZIPOutputStream g = new GZIPOutputStream(z)) {
			g.write(out.toByteArray());
		}
		return z.toByteArray();
	}
}

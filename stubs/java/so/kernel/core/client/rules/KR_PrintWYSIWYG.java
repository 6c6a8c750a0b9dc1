/* Stand-in for the host framework's print-what-you-see rule (so.kernel.core.client.rules): prints the visual
   document as shown, as a PDF. Not the real product code. */
package so.kernel.core.client.rules;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import so.kernel.client.VisualDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import un.kernel.util.JasperPrintingToolClient;

public class KR_PrintWYSIWYG extends Rule {
	private final VisualDocument vd;

	public KR_PrintWYSIWYG(VisualDocument vd) {
		this.vd = vd;
	}

	@Override
	protected void apply(KernelEvent e) {
		Dimension d = vd.getSize();
		if (d.width == 0 || d.height == 0) {
			d = vd.getPreferredSize();
			vd.setSize(d);
			vd.doLayout();
		}
		BufferedImage img = new BufferedImage(Math.max(1, d.width), Math.max(1, d.height), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		vd.printAll(g);
		g.dispose();
		try (PDDocument pd = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			PDPage page = new PDPage(new PDRectangle(img.getWidth(), img.getHeight()));
			pd.addPage(page);
			PDImageXObject x = LosslessFactory.createFromImage(pd, img);
			try (PDPageContentStream cs = new PDPageContentStream(pd, page)) {
				cs.drawImage(x, 0, 0, img.getWidth(), img.getHeight());
			}
			pd.save(out);
			JasperPrintingToolClient.showPDF(out.toByteArray());
		} catch (IOException x) {
			throw new IllegalStateException(x);
		}
	}
}

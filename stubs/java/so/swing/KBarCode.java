/* Stand-in for the host desktop framework's bar code label (so.swing); not the real product code. */
package so.swing;

import java.awt.Color;
import java.awt.Graphics;
import javax.swing.JComponent;

/**
 * Draws a code as bars (each character as 8 bars, wide for a set bit) with the code written below; the
 * symbology settings the pages set are kept but do not change the drawing.
 */
public class KBarCode extends JComponent {
	private static final long serialVersionUID = 1L;
	private static final double PX_PER_CM = 96 / 2.54;
	private String code = "", title = "";
	private int type;
	private boolean checkCharacter;
	private char code128Set = 'B', upceSystem = '0';
	private double barHeight = 1, leftMargin, topMargin;
	private Color fg = Color.BLACK, bg = Color.WHITE;

	public void setCode(String c) {
		code = c == null ? "" : c;
		repaint();
	}

	public void setBarCodeType(int t) { type = t; }

	public void setTitle(String t) { title = t == null ? "" : t; }

	public void setCheckCharacter(boolean b) { checkCharacter = b; }

	public void setCode128Set(char c) { code128Set = c; }

	public void setUPCESytem(char c) { upceSystem = c; }

	public void setBarHeightCM(double h) { barHeight = h; }

	public void setLeftMarginCM(double m) { leftMargin = m; }

	public void setTopMarginCM(double m) { topMargin = m; }

	public void setBarCodeForeground(Color c) { fg = c; }

	public void setBarCodeBackground(Color c) { bg = c; }

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(bg);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(fg);
		int x = (int) (leftMargin * PX_PER_CM), y = (int) (topMargin * PX_PER_CM), h = (int) (barHeight * PX_PER_CM);
		for (char c : code.toCharArray())
			for (int b = 7; b >= 0; b--) {
				int w = (c >> b & 1) == 1 ? 2 : 1;
				g.fillRect(x, y, w, h);
				x += w + 1;
			}
		g.drawString(title.isEmpty() ? code : title + " " + code, (int) (leftMargin * PX_PER_CM), y + h + 12);
	}
}

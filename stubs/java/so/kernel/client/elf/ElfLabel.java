/* Stand-in for the host desktop framework's page label (so.kernel.client.elf); not the real product code. */
package so.kernel.client.elf;

import java.awt.Font;
import javax.swing.JLabel;

/** A page label in the page font. */
public class ElfLabel extends JLabel {
	private static final long serialVersionUID = 1L;
	public static final Font FONT = new Font(Font.DIALOG, Font.PLAIN, 12);

	public static ElfLabel createElfLabel() {
		ElfLabel l = new ElfLabel();
		l.setFont(FONT);
		return l;
	}
}

/* Stand-in for the host desktop framework's combo box (so.swing); not the real product code. */
package so.swing;

import javax.swing.JComboBox;

/** A combo box of the desktop's look: lists of up to 12 visible rows. */
public class KComboBox extends JComboBox<Object> {
	private static final long serialVersionUID = 1L;

	public KComboBox() { setMaximumRowCount(12); }
}

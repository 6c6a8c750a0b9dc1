/* Stand-in for the platform's cell renderer hook (un.adtcommons.client.swing); not the real product code. */
package un.adtcommons.client.swing;

import java.awt.Component;
import javax.swing.JTable;

/** Lets a page change a rendered cell (e.g. show a name instead of a stored code). */
public interface RendererModifier {
	void modify(Component comp, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column);
}

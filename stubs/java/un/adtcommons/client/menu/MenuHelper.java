/* Stand-in for the platform's popup menu helper (un.adtcommons.client.menu); not the real product code. */
package un.adtcommons.client.menu;

import java.awt.event.MouseEvent;
import javax.swing.JMenuItem;
import javax.swing.JTable;

/** Decides which items of a table's popup menu are offered for the current selection. */
public interface MenuHelper {
	boolean addMenuItem(MouseEvent event, JMenuItem item, int i);

	JTable getTable();
}

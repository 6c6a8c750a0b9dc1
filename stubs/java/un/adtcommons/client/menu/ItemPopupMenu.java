/* Stand-in for the platform's table popup menu (un.adtcommons.client.menu); not the real product code. */
package un.adtcommons.client.menu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/** On the popup trigger, selects the row under the mouse (unless already selected) and shows the items the helper allows. */
public class ItemPopupMenu extends MouseAdapter {
	private final MenuHelper helper;
	private final JMenuItem[] items;

	public ItemPopupMenu(MenuHelper helper, JMenuItem[] items) {
		this.helper = helper;
		this.items = items;
	}

	@Override
	public void mousePressed(MouseEvent e) { popup(e); }

	@Override
	public void mouseReleased(MouseEvent e) { popup(e); }

	private void popup(MouseEvent e) {
		if (!e.isPopupTrigger()) return;
		JTable t = helper.getTable();
		int row = t.rowAtPoint(e.getPoint());
		if (row >= 0 && !t.isRowSelected(row)) t.setRowSelectionInterval(row, row);
		JPopupMenu menu = new JPopupMenu();
		for (int i = 0; i < items.length; i++) if (helper.addMenuItem(e, items[i], i)) menu.add(items[i]);
		if (menu.getComponentCount() > 0) menu.show(e.getComponent(), e.getX(), e.getY());
	}
}

/* Stand-in for the host desktop framework's file list (so.swing.filelist); not the real product code. */
package so.swing.filelist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** A table of files with Add and Remove buttons (and the optional extra buttons). */
public class KFileList extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Extra buttons: open the selected file, save it elsewhere. */
	public enum Buttons { OPEN, SAVE }

	protected final JTable table = new JTable();
	protected final JButton add = new JButton("Add"), remove = new JButton("Remove");
	private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
	private transient KFileFilter filter;

	public KFileList(String title) {
		super(new BorderLayout());
		setName(title);
		buttons.add(add);
		buttons.add(remove);
		add(buttons, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public JTable getTable() { return table; }

	public JButton getAddButton() { return add; }

	public JButton getRemoveButton() { return remove; }

	public void setFileFilter(KFileFilter f) { filter = f; }

	public void addButton(Buttons b, ActionListener l) {
		JButton x = new JButton(b == Buttons.OPEN ? "Open" : "Save");
		x.addActionListener(l);
		buttons.add(x);
	}

	/** Lets the user pick files (of the filter's kinds); none when cancelled. */
	public File[] chooseFiles(boolean multiple) {
		JFileChooser fc = new JFileChooser();
		fc.setMultiSelectionEnabled(multiple);
		if (filter != null) fc.setFileFilter(filter);
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return new File[0];
		return multiple ? fc.getSelectedFiles() : new File[] { fc.getSelectedFile() };
	}
}

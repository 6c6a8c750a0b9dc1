/* Stand-in for the host desktop framework's attachment facet (so.ems.client.facet); not the real product code. */
package so.ems.client.facet;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JFileChooser;
import javax.swing.table.AbstractTableModel;
import so.ems.convertor.BigInt2BytesConvertor;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.swing.KOptionPane;
import so.swing.filelist.KFileFilter;
import so.swing.filelist.KFileList;

/**
 * Binds a file list to an element holding the attachments: a List of Maps with the property ids of the columns,
 * "FileName" and "Content" (the bytes through the convertor). Adding, removing and editing a property commit a
 * new list.
 */
public class VisualFacetEMS extends VisualFacet {
	public static final String CONTENT = "Content";
	private final Component page;
	private final KFileList list;
	private final BigInt2BytesConvertor convertor;
	private final boolean readOnly, single;
	private final List<PropertyColumnWithVisualFacet> columns;
	private List<Map<String, Object>> rows = new ArrayList<>();
	private final AbstractTableModel model = new AbstractTableModel() {
		private static final long serialVersionUID = 1L;

		public int getRowCount() { return rows.size(); }

		public int getColumnCount() { return columns.size(); }

		@Override
		public String getColumnName(int c) { return columns.get(c).title; }

		public Object getValueAt(int r, int c) {
			PropertyColumnWithVisualFacet col = columns.get(c);
			if (DefaultPropertyModel.PROGRESS.equals(col.id)) return rows.get(r).get(CONTENT) == null ? "0%" : "100%";
			return col.convertor.toString(rows.get(r).getOrDefault(col.id, col.defaultValue));
		}

		@Override
		public boolean isCellEditable(int r, int c) { return !readOnly && columns.get(c).builder != null; }

		@Override
		public void setValueAt(Object v, int r, int c) {
			List<Map<String, Object>> n = copy();
			n.get(r).put(columns.get(c).id, columns.get(c).convertor.fromString(v == null ? null : v.toString()));
			commit(n);
		}
	};

	public VisualFacetEMS(Component page, DataField field, KFileList list, BigInt2BytesConvertor convertor, KFileFilter filter, boolean readOnly,
			boolean single, DefaultPropertyModel properties, KFileList.Buttons[] buttons) {
		super(field, list);
		this.page = page;
		this.list = list;
		this.convertor = convertor;
		this.readOnly = readOnly;
		this.single = single;
		this.columns = properties.getColumns();
		list.setFileFilter(filter);
		list.getTable().setModel(model);
		for (int c = 0; c < columns.size(); c++)
			if (columns.get(c).builder != null) list.getTable().getColumnModel().getColumn(c).setCellEditor(columns.get(c).builder.createEditor());
		list.getAddButton().setVisible(!readOnly);
		list.getRemoveButton().setVisible(!readOnly);
		list.getAddButton().addActionListener(e -> addFiles(list.chooseFiles(!single)));
		list.getRemoveButton().addActionListener(e -> remove(list.getTable().getSelectedRows()));
		for (KFileList.Buttons b : buttons) list.addButton(b, e -> saveOrOpen(b));
	}

	private List<Map<String, Object>> copy() {
		List<Map<String, Object>> n = new ArrayList<>();
		for (Map<String, Object> m : rows) n.add(new LinkedHashMap<>(m));
		return n;
	}

	/** Attaches the files (replacing the list when only one is allowed). */
	public void addFiles(File[] files) {
		List<Map<String, Object>> n = single ? new ArrayList<>() : copy();
		for (File f : files) {
			try {
				Map<String, Object> m = new LinkedHashMap<>();
				for (PropertyColumnWithVisualFacet c : columns) if (c.defaultValue != null) m.put(c.id, c.defaultValue);
				m.put(DefaultPropertyModel.FILE_NAME, f.getName());
				m.put(CONTENT, convertor.fromBytes(Files.readAllBytes(f.toPath())));
				n.add(m);
			} catch (IOException x) {
				KOptionPane.showMessageDialog(page, x.getMessage(), f.getName(), KOptionPane.ERROR_MESSAGE);
			}
		}
		commit(n);
	}

	public void remove(int[] selected) {
		List<Map<String, Object>> n = copy();
		for (int i = selected.length - 1; i >= 0; i--) n.remove(list.getTable().convertRowIndexToModel(selected[i]));
		commit(n);
	}

	private void saveOrOpen(KFileList.Buttons b) {
		int r = list.getTable().getSelectedRow();
		if (r < 0) return;
		Map<String, Object> m = rows.get(r);
		try {
			File f;
			if (b == KFileList.Buttons.OPEN) {
				f = File.createTempFile("att", "-" + m.get(DefaultPropertyModel.FILE_NAME));
			} else {
				JFileChooser fc = new JFileChooser();
				fc.setSelectedFile(new File(String.valueOf(m.get(DefaultPropertyModel.FILE_NAME))));
				if (fc.showSaveDialog(page) != JFileChooser.APPROVE_OPTION) return;
				f = fc.getSelectedFile();
			}
			Files.write(f.toPath(), convertor.toBytes(m.get(CONTENT)));
			if (b == KFileList.Buttons.OPEN) java.awt.Desktop.getDesktop().open(f);
		} catch (IOException x) {
			KOptionPane.showMessageDialog(page, x.getMessage(), String.valueOf(m.get(DefaultPropertyModel.FILE_NAME)), KOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void show(Object content) {
		rows = content instanceof List ? (List<Map<String, Object>>) content : new ArrayList<>();
		model.fireTableDataChanged();
	}

	@Override
	protected void showState() {
		super.showState();
		boolean on = !readOnly && data != null && data.isEnabled();
		list.getAddButton().setEnabled(on);
		list.getRemoveButton().setEnabled(on);
	}
}

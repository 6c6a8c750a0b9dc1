/* Stand-in for the host desktop framework's combo box facet (so.kernel.core.client.facets); not the real product
   code. */
package so.kernel.core.client.facets;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntPredicate;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.table.TableModel;
import so.kernel.client.FormatDictionary.LookupFormat;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.swing.KComboBox;

/**
 * Either a fixed list (values with their labels; the chosen value is committed) or a lookup: an editable box
 * listing the key column of a reference table, where a typed or chosen key is committed.
 */
public class VisualFacetJComboBox extends VisualFacet {
	private final JComboBox<Object> box;
	private final List<Object> values = new ArrayList<>();
	private TableModel model;
	private int key;
	private LookupFormat format;
	private IntPredicate filter = r -> true;

	/** withEmpty: a blank first entry stands for no value. */
	public VisualFacetJComboBox(DataField field, KComboBox box, boolean withEmpty, Object[] values) {
		this(field, box, withBlank(withEmpty, values), null);
	}

	@SuppressWarnings("unchecked")
	public VisualFacetJComboBox(DataField field, JComboBox<?> box, List<?> values, List<String> labels) {
		super(field, box);
		this.box = (JComboBox<Object>) box;
		this.values.addAll(values);
		DefaultComboBoxModel<Object> m = new DefaultComboBoxModel<>();
		for (int i = 0; i < values.size(); i++)
			m.addElement(labels != null ? labels.get(i) : values.get(i) == null ? "" : values.get(i).toString());
		this.box.setModel(m);
		box.addActionListener(e -> {
			int i = box.getSelectedIndex();
			commit(i < 0 ? null : this.values.get(i));
		});
	}

	/** A lookup on the key column of a reference table. */
	@SuppressWarnings("unchecked")
	public VisualFacetJComboBox(DataField field, JComboBox<?> box, TableModel model, int keyColumn, LookupFormat format) {
		super(field, box);
		this.box = (JComboBox<Object>) box;
		this.model = model;
		this.key = keyColumn;
		this.format = format;
		box.setEditable(true);
		this.box.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> l, Object v, int i, boolean s, boolean f) {
				int r = rowOf(String.valueOf(v));
				return super.getListCellRendererComponent(l, i >= 0 && r >= 0 ? VisualFacetJComboBox.this.format.describe(VisualFacetJComboBox.this.model, r, key) : v, i, s, f);
			}
		});
		box.addActionListener(e -> commitLookup());
		box.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) { commitLookup(); }
		});
		reload();
	}

	private static List<Object> withBlank(boolean withEmpty, Object[] values) {
		List<Object> l = new ArrayList<>();
		if (withEmpty) l.add(null);
		if (values != null) l.addAll(Arrays.asList(values));
		return l;
	}

	/** Restricts the lookup to the rows the filter accepts. */
	public void setFilter(IntPredicate f) {
		filter = f;
		reload();
	}

	public TableModel getModel() { return model; }

	public int getKeyColumn() { return key; }

	/** The lookup row (accepted by the filter) whose key is the text, or -1. */
	public int rowOf(String text) {
		if (model == null || text == null) return -1;
		int loose = -1;
		for (int r = 0; r < model.getRowCount(); r++) {
			if (!filter.test(r)) continue;
			Object v = model.getValueAt(r, key);
			if (text.equals(v)) return r;
			if (loose < 0 && v != null && text.equalsIgnoreCase(v.toString())) loose = r;
		}
		return loose;
	}

	private void reload() {
		Set<Object> keys = new LinkedHashSet<>();
		for (int r = 0; model != null && r < model.getRowCount(); r++)
			if (filter.test(r) && model.getValueAt(r, key) != null) keys.add(model.getValueAt(r, key));
		showSafely(() -> box.setModel(new DefaultComboBoxModel<>(keys.toArray())));
		if (data != null) show(data.getContent());
	}

	private void commitLookup() {
		if (showing || data == null) return;
		Object item = box.isEditable() ? box.getEditor().getItem() : box.getSelectedItem();
		String text = item == null ? "" : item.toString().trim();
		int r = rowOf(text);
		commit(text.isEmpty() ? null : r >= 0 ? model.getValueAt(r, key) : text);
	}

	@Override
	protected void show(Object c) {
		if (model != null || format != null) {
			String s = c == null ? "" : c.toString();
			if (!s.equals(String.valueOf(box.getEditor().getItem()))) showSafely(() -> box.setSelectedItem(s));
			return;
		}
		int i = values.indexOf(c);
		for (int k = 0; i < 0 && c != null && k < values.size(); k++) if (values.get(k) != null && values.get(k).toString().equals(c.toString())) i = k;
		int idx = i;
		if (idx != box.getSelectedIndex()) showSafely(() -> box.setSelectedIndex(idx));
	}
}

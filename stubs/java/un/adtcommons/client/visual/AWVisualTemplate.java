/* Stand-in for the platform's visual page base (un.adtcommons.client.visual); not the real product code. */
package un.adtcommons.client.visual;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.IntConsumer;
import java.util.function.IntPredicate;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import so.kernel.client.FormatDictionary;
import so.kernel.client.VisualDocument;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfLabel;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.LookupModel;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.TextDocument;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJCheckbox;
import so.kernel.core.client.facets.VisualFacetJComboBox;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.IconResourcer;
import so.swing.KBarCode;
import so.swing.KButton;
import so.swing.KComboBox;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory.Restricted;

/**
 * A page: a panel with absolute placement (x, y, width, height) of labels, ElfFields and Swing components, whose
 * facets bind the fields to the document. The constructor builds the controls (initVisualControlsI18n); the
 * facets and rules are set when the visual document attaches its document (attach).
 */
public abstract class AWVisualTemplate extends JPanel {
	private static final long serialVersionUID = 1L;
	protected static final int PADDING = 20, BOTTOM_PADDING = 10;
	private static final Map<String, DefaultTableModel> HISTORY = new HashMap<>();
	protected final transient ElfFieldPool elfFieldPool = new ElfFieldPool();
	private transient VisualDocument visualDocument;
	private final transient List<VisualFacet> facets = new ArrayList<>();
	private final transient List<VisualFacetJComboBox> lookups = new ArrayList<>();
	private boolean mixedMode;

	/** Gives the page's fields. */
	public class ElfFieldPool {
		public ElfField getElfField() { return new ElfField(AWVisualTemplate.this::elfFocusRequest); }

		/** A field for a value picked from a pop-up (a date). */
		public ElfField getKPopupBox() {
			ElfField f = getElfField();
			((JTextField) f.getWidget()).setHorizontalAlignment(SwingConstants.CENTER);
			return f;
		}
	}

	/** A page of that size; the module name its pages pass is not needed by the stand-in. */
	protected AWVisualTemplate(String module, int width, int height) {
		super(null);
		setSize(width, height);
		setPreferredSize(new Dimension(width, height));
		setFont(ElfLabel.FONT);
	}

	/** At least the given size, and large enough for every control placed on the page. */
	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		for (Component c : getComponents()) {
			d.width = Math.max(d.width, c.getX() + c.getWidth());
			d.height = Math.max(d.height, c.getY() + c.getHeight() + BOTTOM_PADDING);
		}
		return d;
	}

	/** Builds the controls in the reading direction of the current locale. */
	public void initVisualControlsI18n() {
		initVisualControls();
		applyComponentOrientation(ComponentOrientation.getOrientation(Locale.getDefault()));
	}

	protected abstract void initVisualControls();

	public abstract void initFacets();

	public abstract void initRules();

	/** Joins the page to its visual document: binds the facets, then applies the page rules. */
	public void attach(VisualDocument vd) {
		visualDocument = vd;
		initFacets();
		initRules();
	}

	public VisualDocument getVisualDocument() { return visualDocument; }

	public Document getDocument() { return visualDocument == null ? null : visualDocument.getDocument(); }

	public Document getKDocument() { return getDocument(); }

	public DataSet ds(String name) { return getDocument().ds(name); }

	public DataField de(String name) { return getDocument().de(name); }

	public List<VisualFacet> getFacets() { return facets; }

	public Font getDefaultJLabelFont() { return ElfLabel.FONT; }

	public KComboBox getKComboBox() {
		KComboBox b = new KComboBox();
		b.setFont(ElfLabel.FONT);
		return b;
	}

	/** In mixed mode the plain Swing components placed on the page take the page font too. */
	public void setMixedMode(boolean b) { mixedMode = b; }

	public int calculateNewX(int x) { return x + getInsets().left; }

	public int calculateNewY(int y) { return y + getInsets().top; }

	private void place(Component c, int x, int y, int w, int h) {
		c.setBounds(calculateNewX(x), calculateNewY(y), w, h);
		super.add(c, 0);
	}

	public void add(int x, int y, int w, int h, String text) {
		JLabel l = new JLabel(text);
		l.setFont(ElfLabel.FONT);
		place(l, x, y, w, h);
	}

	public void add(int x, int y, int w, int h, Component c) { place(c, x, y, w, h); }

	public void add(int x, int y, int w, int h, JComponent c, String help) {
		c.setToolTipText(help);
		// A check box or radio button without a text of its own shows the help text beside it.
		if (c instanceof JToggleButton && ((JToggleButton) c).getText().isEmpty())
			((JToggleButton) c).setText(help);
		if (mixedMode) c.setFont(ElfLabel.FONT);
		place(c, x, y, w, h);
	}

	public void add(int x, int y, int w, int h, ElfField f, String help) {
		super.add(f.getComponent(), 0);
		f.set(x, y, w, h, null);
		f.setHelp(help);
	}

	public void addTitleStripeAndFlag(int x, int y, int w, int h, String title) {
		JLabel l = new JLabel(" " + title, IconResourcer.getIcon("img/flag.gif"), SwingConstants.LEFT);
		l.setHorizontalTextPosition(SwingConstants.LEFT);
		l.setOpaque(true);
		l.setBackground(new Color(0, 51, 102));
		l.setForeground(Color.WHITE);
		l.setFont(ElfLabel.FONT.deriveFont(Font.BOLD, 14f));
		place(l, x, y, w, h);
	}

	/** A titled frame drawn behind the components placed over it. */
	public void addTitledBorder(int x, int y, int w, int h, String title) {
		JPanel p = new JPanel(null);
		p.setOpaque(false);
		p.setBorder(BorderFactory.createTitledBorder(title));
		p.setBounds(calculateNewX(x), calculateNewY(y), w, h);
		super.add(p);
	}

	public void elfFocusRequest(ElfField field) { focus(field, false); }

	/** The field gets the focus (a mouse request finds the focus already there). */
	public synchronized void elfFocusRequest(ElfField field, boolean mouseRequest) { focus(field, mouseRequest); }

	private void focus(ElfField field, boolean mouse) {
		if (field != null && !mouse && !field.getWidget().isFocusOwner()) field.getWidget().requestFocusInWindow();
	}

	public void addVisualFacet(VisualFacet f) { addVisualFacet(f, true); }

	/** Binds the facet; with focusRequest, its component taking the focus counts as leaving the page's fields. */
	public void addVisualFacet(VisualFacet f, boolean focusRequest) {
		facets.add(f);
		f.bind();
		if (focusRequest) f.getComponent().addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) { elfFocusRequest(null, false); }
		});
	}

	private void bind(ElfField f, VisualFacet facet) {
		f.setFacet(facet);
		addVisualFacet(facet, false);
	}

	private static JTextField textWidget(ElfField f) {
		if (f.getWidget() instanceof JTextField) return (JTextField) f.getWidget();
		JTextField t = new JTextField();
		f.setWidget(t, null);
		return t;
	}

	public void addFacetText(ElfField f, DataField d, String format) {
		JTextField t = textWidget(f);
		t.setDocument(new TextDocument(FormatDictionary.getInstance().getTextFormat(format)));
		bind(f, new VisualFacetJTextField(d, t));
	}

	public void addFacetText(JTextField t, DataField d, String format) {
		t.setDocument(new TextDocument(FormatDictionary.getInstance().getTextFormat(format)));
		addVisualFacet(new VisualFacetJTextField(d, t));
	}

	/** "Date" or "Time". */
	public void addFacetDate(ElfField f, DataField d, String format) {
		bind(f, new VisualFacetJTextField(d, textWidget(f), FormatDictionary.getInstance().getDateFormat(format)));
	}

	public void addFacetMemo(ElfField f, DataField d) { addFacetMemo(f, d, null); }

	/** A text of several lines; a format such as "UX179*5*35" limits it (179 characters). */
	public void addFacetMemo(ElfField f, DataField d, String format) {
		JTextArea a = new JTextArea();
		a.setLineWrap(true);
		a.setWrapStyleWord(true);
		a.setFont(ElfLabel.FONT);
		if (format != null) a.setDocument(new TextDocument(FormatDictionary.getInstance().getTextFormat(format)));
		f.setWidget(a, new JScrollPane(a));
		bind(f, new VisualFacetJTextField(d, a, null));
	}

	public void addFacetNumeric(ElfField f, DataField d, String numericFormat) { numeric(f, d, numericFormat, false); }

	public void addFacetNumericPositive(ElfField f, DataField d, String numericFormat) { numeric(f, d, numericFormat, true); }

	private void numeric(ElfField f, DataField d, String format, boolean positive) {
		bind(f, new VisualFacetBigDecimal(d, textWidget(f), FormatDictionary.getInstance().getNumericFormat(format), positive));
	}

	public void addFacetCheckBox(ElfField f, DataField d) {
		JCheckBox b = new JCheckBox();
		b.setOpaque(false);
		f.setWidget(b, null);
		bind(f, new VisualFacetJCheckbox(d, b));
	}

	/** A button firing the event on the document. */
	public void addFacetButton(ElfField f, String caption, int eventId) {
		f.setWidget(new KButton(caption, e -> getDocument().fire(new KernelEvent(getDocument(), eventId))), null);
	}

	/** The bar code shows the element's content. */
	public void addFacet(KBarCode code, DataField d) {
		addVisualFacet(new VisualFacet(d, code) {
			@Override
			protected void show(Object c) { code.setCode(c == null ? null : c.toString()); }
		}, false);
	}

	private static int keyColumn(TableModel m) { return m instanceof LookupModel ? ((LookupModel) m).getKeyColumn() : 0; }

	/** A lookup box; when a person enters a key of the table, onRow gets its row (default: fill the partner lookups). */
	private VisualFacetJComboBox lookup(ElfField f, DataField d, TableModel model, int key, String format, IntPredicate filter, IntConsumer onRow) {
		KComboBox box = getKComboBox();
		f.setWidget(box, null);
		VisualFacetJComboBox facet = new VisualFacetJComboBox(d, box, model, key, FormatDictionary.getInstance().getLookupFormat(format));
		if (filter != null) facet.setFilter(filter);
		IntConsumer fill = onRow != null ? onRow : r -> fillPartners(facet, r);
		d.addRule(e -> {
			int r = d.getContent() == null ? -1 : facet.rowOf(d.getContent().toString());
			if (r >= 0) fill.accept(r);
		}, KernelEventConstants.DATA_CHANGED);
		lookups.add(facet);
		bind(f, facet);
		return facet;
	}

	/** A value picked from a reference table; entering a key also fills the other lookups of that table in the same data set. */
	public void addFacetHistorize(ElfField f, DataField d, TableModel model, String lookupFormat) {
		lookup(f, d, model, keyColumn(model), lookupFormat, null, null);
	}

	/** Offers only the rows holding the content of restrictBy (all rows while it is empty). */
	public void addFacetHistorizeRestricted(ElfField f, DataField d, TableModel model, String lookupFormat, DataField restrictBy) {
		int key = keyColumn(model);
		IntPredicate p = r -> {
			Object v = restrictBy.getContent();
			if (v == null || v.toString().isEmpty()) return true;
			for (int c = 0; c < model.getColumnCount(); c++) if (c != key && v.toString().equals(model.getValueAt(r, c))) return true;
			return false;
		};
		VisualFacetJComboBox facet = lookup(f, d, model, key, lookupFormat, p, null);
		restrictBy.addPropertyChangeListener(e -> {
			if ("content".equals(e.getPropertyName())) facet.setFilter(p);
		});
	}

	/** A lookup restricted to the values the factory was given; entering a key fills the listed fields too. */
	public void addFacetHistorizeRestrictedMultipleData(ElfField f, DataField d, Restricted r, String lookupFormat, ElfField[] fill) {
		TableModel m = r.model;
		lookup(f, d, m, r.keyColumn, lookupFormat, r::accepts, fill == null ? null : row -> fill(m, row, null, fill));
	}

	/**
	 * pattern lists the columns "NAME [format] width; ..." of the fields: entering a key fills fields[1..] with
	 * the row's values of the pattern's next columns.
	 */
	public void addFacetHistorizeMultipleData(ElfField f, DataField d, TableModel model, int column, String pattern, ElfField[] fields) {
		String[] parts = pattern.split(";");
		lookup(f, d, model, column, pattern, null, row -> fill(model, row, parts, fields));
	}

	private static void fill(TableModel m, int row, String[] columns, ElfField[] fields) {
		for (int i = 1; i < fields.length; i++) {
			if (fields[i] == null || fields[i].getFacetObj() == null) continue;
			int c = Math.min(i, m.getColumnCount() - 1);
			String name = columns != null && i < columns.length ? columns[i].trim().split("\\s+")[0] : null;
			for (int k = 0; name != null && k < m.getColumnCount(); k++) if (name.equals(m.getColumnName(k))) c = k;
			fields[i].getFacetObj().getDataField().tryToSetContent(m.getValueAt(row, c));
		}
	}

	private void fillPartners(VisualFacetJComboBox facet, int row) {
		TableModel m = facet.getModel();
		String table = m instanceof LookupModel ? ((LookupModel) m).getTableName() : null;
		for (VisualFacetJComboBox g : lookups) {
			TableModel gm = g.getModel();
			boolean same = gm == m || table != null && gm instanceof LookupModel && table.equals(((LookupModel) gm).getTableName());
			DataField gd = g.getDataField();
			if (g == facet || !same || gd == null || gd.getParent() != facet.getDataField().getParent()) continue;
			Object v = m.getValueAt(row, g.getKeyColumn());
			if (!Objects.equals(v, gd.getContent())) gd.tryToSetContent(v);
		}
		// The other fields beside it take the row's column of their name (key CAR_COD: NAM from CAR_NAM).
		String k = m.getColumnName(facet.getKeyColumn()), prefix = k.substring(0, k.lastIndexOf('_') + 1);
		for (VisualFacet f : facets) {
			DataField d = f.getDataField();
			if (f instanceof VisualFacetJComboBox || d == null || d.getParent() != facet.getDataField().getParent()) continue;
			for (int c = 0; c < m.getColumnCount(); c++)
				if (c != facet.getKeyColumn() && m.getColumnName(c).equals(prefix + d.getName()) && !Objects.equals(m.getValueAt(row, c), d.getContent()))
					d.tryToSetContent(m.getValueAt(row, c));
		}
	}

	/** Free text in its format, offering the values typed before under the same history key. */
	public void addFacetTextHistory(ElfField f, DataField d, String format, String historyKey) {
		DefaultTableModel h = HISTORY.computeIfAbsent(historyKey, k -> new DefaultTableModel(new Object[] { k }, 0));
		VisualFacetJComboBox facet = lookup(f, d, h, 0, historyKey, null, null);
		KComboBox box = (KComboBox) f.getWidget();
		JComponent editor = (JComponent) box.getEditor().getEditorComponent();
		if (editor instanceof JTextField) {
			((JTextField) editor).setDocument(new TextDocument(FormatDictionary.getInstance().getTextFormat(format)));
			box.getEditor().setItem(d.getContent()); // the new document starts empty
		}
		d.addPropertyChangeListener(e -> {
			Object v = d.getContent();
			if ("content".equals(e.getPropertyName()) && v != null && facet.rowOf(v.toString()) < 0) {
				h.addRow(new Object[] { v.toString() });
				facet.setFilter(r -> true);
			}
		});
	}
}

/* Stand-in for the host desktop framework's page field (so.kernel.client.elf); not the real product code. */
package so.kernel.client.elf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.function.BiConsumer;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import so.kernel.core.VisualFacet;

/**
 * A place on a page (public bounds x, y, width, height) holding the Swing widget that its facet binds: a text
 * field until a facet installs another widget (memo, lookup box, check box, button).
 */
public class ElfField {
	public int x, y, width, height;
	private final JPanel holder = new JPanel(new BorderLayout());
	private final transient BiConsumer<ElfField, Boolean> focusRequest;
	private JComponent widget;
	private transient VisualFacet facet;
	private boolean enabled = true;
	private String help;

	public ElfField(BiConsumer<ElfField, Boolean> focusRequest) {
		this.focusRequest = focusRequest;
		holder.setOpaque(false);
		setWidget(new JTextField(), null);
	}

	/** The component placed on the page. */
	public JComponent getComponent() { return holder; }

	/** The input widget. */
	public JComponent getWidget() { return widget; }

	/** Installs the input widget, shown through view (e.g. a scroll pane) when given. */
	public void setWidget(JComponent w, Component view) {
		widget = w;
		holder.removeAll();
		holder.add(view != null ? view : w, BorderLayout.CENTER);
		w.setToolTipText(help);
		w.setEnabled(enabled);
		FocusAdapter l = new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) { focusRequest.accept(ElfField.this, Boolean.TRUE); } // the focus is already here
		};
		w.addFocusListener(l);
		if (w instanceof JComboBox) ((JComboBox<?>) w).getEditor().getEditorComponent().addFocusListener(l);
		holder.revalidate();
	}

	public void setFacet(VisualFacet f) {
		facet = f;
		f.setEnabled(enabled);
	}

	public VisualFacet getFacetObj() { return facet; }

	public void setHelp(String h) {
		help = h;
		widget.setToolTipText(h);
	}

	public void setEnabled(boolean b) {
		enabled = b;
		if (facet != null) facet.setEnabled(b);
		else widget.setEnabled(b);
	}

	public boolean isEnabled() { return enabled; }

	public void setVisible(boolean b) { holder.setVisible(b); }

	public boolean isVisible() { return holder.isVisible(); }

	/** Moves the field and shows the text in it. */
	public void set(int x, int y, int w, int h, String text) {
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
		Insets i = holder.getParent() == null ? new Insets(0, 0, 0, 0) : holder.getParent().getInsets();
		holder.setBounds(x + i.left, y + i.top, w, h);
		if (text == null) return;
		if (widget instanceof JTextComponent) ((JTextComponent) widget).setText(text);
		else if (widget instanceof JLabel) ((JLabel) widget).setText(text);
		else if (widget instanceof AbstractButton) ((AbstractButton) widget).setText(text);
	}
}

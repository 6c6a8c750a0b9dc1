/* Stand-in for the host desktop framework's visual facet (so.kernel.core): binds one Swing component to one
   data element both ways; not the real product code. */
package so.kernel.core;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Objects;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

public abstract class VisualFacet implements PropertyChangeListener {
	private static final Border ERROR_BORDER = BorderFactory.createLineBorder(Color.RED, 2);
	protected final Data data;
	protected final JComponent component;
	private Border normalBorder;
	private String help;
	private boolean bound, uiEnabled = true;
	/** True while the facet itself writes into the component, so its listeners ignore the change. */
	protected boolean showing;

	protected VisualFacet(Data data, JComponent component) {
		this.data = data;
		this.component = component;
	}

	/** The bound element when it is a field (table facets are bound to a data set). */
	public DataField getDataField() { return data instanceof DataField ? (DataField) data : null; }

	public Data getData() { return data; }

	public JComponent getComponent() { return component; }

	/** Starts following the element and shows its current state. */
	public void bind() {
		if (bound) return;
		bound = true;
		normalBorder = component.getBorder();
		help = component.getToolTipText();
		if (data != null) data.addPropertyChangeListener(this);
		refresh();
	}

	public void refresh() {
		show(data == null ? null : data.getContent());
		showState();
	}

	public void propertyChange(PropertyChangeEvent e) {
		if ("content".equals(e.getPropertyName())) show(data.getContent());
		showState();
	}

	/** Enables or disables the component itself; it is enabled only while its element is enabled too. */
	public void setEnabled(boolean b) {
		uiEnabled = b;
		if (data == null) component.setEnabled(b);
		else showState();
	}

	/** Element to component. */
	protected abstract void show(Object content);

	protected void showSafely(Runnable r) {
		showing = true;
		try { r.run(); } finally { showing = false; }
	}

	/** Component to element: what a person typed or chose. */
	protected boolean commit(Object v) {
		DataField f = getDataField();
		if (showing || f == null || !f.isEnabled()) return false;
		if (Objects.equals(v, f.getContent())) return true;
		return f.setContentByUser(v);
	}

	/** Enabled state and error messages (red border, message as tool tip). */
	protected void showState() {
		if (data == null) return;
		component.setEnabled(uiEnabled && data.isEnabled());
		List<Message> msgs = data.getErrorStatus() == Data.ERROR ? data.getMessages() : List.of();
		// A check box or radio button paints its border only while it shows an error.
		if (component instanceof javax.swing.JToggleButton) ((javax.swing.JToggleButton) component).setBorderPainted(!msgs.isEmpty());
		if (msgs.isEmpty()) {
			component.setBorder(normalBorder);
			component.setToolTipText(help);
		} else {
			StringBuilder sb = new StringBuilder();
			for (Message m : msgs) sb.append(sb.length() > 0 ? "; " : "").append(m.getMessage());
			component.setBorder(normalBorder == null ? ERROR_BORDER : BorderFactory.createCompoundBorder(ERROR_BORDER, normalBorder));
			component.setToolTipText(sb.toString());
		}
	}
}

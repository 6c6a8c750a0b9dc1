/* Stand-in for the host desktop framework's check box facet (so.kernel.core.client.facets); not the real product
   code. */
package so.kernel.core.client.facets;

import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import so.kernel.core.DataField;

/** A Boolean element shown as a selected or cleared button; a click commits the new state. */
public class VisualFacetJCheckbox extends so.kernel.core.VisualFacet {
	protected final JToggleButton button;

	public VisualFacetJCheckbox(DataField field, JCheckBox box) { this(field, (JToggleButton) box); }

	protected VisualFacetJCheckbox(DataField field, JToggleButton button) {
		super(field, button);
		this.button = button;
		button.addItemListener(e -> commit(Boolean.valueOf(button.isSelected())));
	}

	@Override
	protected void show(Object c) {
		boolean b = Boolean.TRUE.equals(c) || "Y".equals(c) || "true".equals(c);
		if (b != button.isSelected()) showSafely(() -> button.setSelected(b));
	}
}

/* Stand-in for the host desktop framework's radio button facet (so.kernel.core.client.facets); not the real product
   code. */
package so.kernel.core.client.facets;

import javax.swing.JRadioButton;
import so.kernel.core.DataField;

/** A Boolean element shown as a radio button (selected = true). */
public class VisualFacetJRadioButton extends VisualFacetJCheckbox {
	public VisualFacetJRadioButton(DataField field, JRadioButton button) { super(field, (javax.swing.JToggleButton) button); }
}

/* Stand-in for the host desktop framework's button facet (so.kernel.core.client.facets); not the real product code. */
package so.kernel.core.client.facets;

import so.kernel.core.DataField;
import so.swing.KButton;

/** The button follows its element: enabled with it, and labelled with its content when it has one. */
public class VisualFacetJButton extends so.kernel.core.VisualFacet {
	private final KButton button;

	public VisualFacetJButton(DataField field, KButton button) {
		super(field, button);
		this.button = button;
	}

	@Override
	protected void show(Object c) {
		if (c != null) button.setText(c.toString());
	}
}

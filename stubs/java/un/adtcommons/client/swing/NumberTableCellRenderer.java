/* Stand-in for the platform's number cell renderer (un.adtcommons.client.swing); not the real product code. */
package un.adtcommons.client.swing;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import so.kernel.client.FormatDictionary;
import so.kernel.client.FormatDictionary.NumericFormat;

/** Right-aligned numbers in a named numeric format ("WGT", "Pack_Nbr", ...). */
public class NumberTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private final transient NumericFormat format;

	public NumberTableCellRenderer(String numericFormat) {
		format = FormatDictionary.getInstance().getNumericFormat(numericFormat);
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	protected void setValue(Object v) { setText(format.format(v)); }
}

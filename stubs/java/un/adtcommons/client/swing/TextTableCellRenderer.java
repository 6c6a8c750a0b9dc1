/* Stand-in for the platform's text cell renderer (un.adtcommons.client.swing); not the real product code. */
package un.adtcommons.client.swing;

import java.awt.Component;
import java.util.Date;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import so.kernel.client.FormatDictionary;
import so.kernel.client.FormatDictionary.TextFormat;

/** Cell text in a text format (dates as "Date"); the modifier, when given, may then change the cell. */
public class TextTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private final transient RendererModifier modifier;
	private final transient TextFormat format;

	public TextTableCellRenderer(RendererModifier modifier, String textFormat) {
		this.modifier = modifier;
		this.format = textFormat == null ? null : FormatDictionary.getInstance().getTextFormat(textFormat);
	}

	@Override
	protected void setValue(Object v) {
		String s = v == null ? "" : v instanceof Date ? FormatDictionary.getInstance().getDateFormat("Date").format(v) : v.toString();
		setText(format == null || format.max == 0 ? s : format.apply(s));
	}

	@Override
	public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean focus, int row, int col) {
		Component c = super.getTableCellRendererComponent(t, v, sel, focus, row, col);
		if (modifier != null) modifier.modify(c, t, v, sel, focus, t.convertRowIndexToModel(row), col);
		return c;
	}
}

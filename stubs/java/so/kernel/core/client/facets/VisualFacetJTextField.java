/* Stand-in for the host desktop framework's text facet (so.kernel.core.client.facets); not the real product code. */
package so.kernel.core.client.facets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.Format;
import java.text.ParseException;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import so.kernel.core.Data;
import so.kernel.core.VisualFacet;

/** Shows the element's content as text; what is typed is committed on Enter and when the field loses focus. */
public class VisualFacetJTextField extends VisualFacet {
	protected final JTextComponent text;
	private final Format format;

	public VisualFacetJTextField(Data data, JTextField field) { this(data, field, null); }

	/** A text, date (format) or memo facet. */
	public VisualFacetJTextField(Data data, JTextComponent field, Format format) {
		super(data, field);
		this.text = field;
		this.format = format;
		if (field instanceof JTextField) ((JTextField) field).addActionListener(e -> commitText());
		field.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) { commitText(); }
		});
	}

	protected String toText(Object v) {
		if (v == null) return "";
		if (format != null && !(v instanceof String)) return format.format(v);
		return v.toString();
	}

	protected Object parse(String s) throws ParseException {
		if (s.isEmpty()) return null;
		return format == null ? s : format.parseObject(s);
	}

	@Override
	protected void show(Object content) {
		String s = toText(content);
		if (!s.equals(text.getText())) showSafely(() -> text.setText(s));
	}

	/** Commits the typed text, or shows the element's value again when the text cannot be read. */
	public void commitText() {
		if (showing || data == null) return;
		try {
			commit(parse(text.getText().trim()));
		} catch (ParseException | RuntimeException x) {
			show(data.getContent());
		}
	}
}

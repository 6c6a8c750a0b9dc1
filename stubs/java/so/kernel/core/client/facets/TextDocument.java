/* Stand-in for the host desktop framework's formatted text document (so.kernel.core.client.facets); not the real
   product code. */
package so.kernel.core.client.facets;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import so.kernel.client.FormatDictionary.TextFormat;

/** Keeps the typed text in its format: upper case, digits only, maximum length. */
public class TextDocument extends PlainDocument {
	private static final long serialVersionUID = 1L;
	private final TextFormat format;

	public TextDocument(TextFormat format) { this.format = format; }

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		String s = format.apply(str);
		if (format.max > 0) s = s.substring(0, Math.max(0, Math.min(s.length(), format.max - getLength())));
		if (!s.isEmpty()) super.insertString(offs, s, a);
	}
}

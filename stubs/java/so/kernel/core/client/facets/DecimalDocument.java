/* Stand-in for the host desktop framework's numeric text document (so.kernel.core.client.facets); not the real
   product code. */
package so.kernel.core.client.facets;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import so.kernel.client.FormatDictionary.NumericFormat;

/** Lets only the characters of a number of its format be typed. */
public class DecimalDocument extends PlainDocument {
	private static final long serialVersionUID = 1L;
	private final NumericFormat format;

	public DecimalDocument(NumericFormat format) { this.format = format; }

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) if (format.accepts(c)) sb.append(c);
		if (sb.length() > 0) super.insertString(offs, sb.toString(), a);
	}
}

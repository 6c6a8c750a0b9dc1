/* Stand-in for the host desktop framework's numeric facet (so.kernel.core.client.facets); not the real product code. */
package so.kernel.core.client.facets;

import java.math.BigDecimal;
import java.text.ParseException;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import so.kernel.client.FormatDictionary;
import so.kernel.client.FormatDictionary.NumericFormat;
import so.kernel.core.Data;

/** A right-aligned number in its numeric format; a positive-only facet refuses negative numbers. */
public class VisualFacetBigDecimal extends VisualFacetJTextField {
	private final NumericFormat numeric;
	private final boolean positive;

	public VisualFacetBigDecimal(Data data, JTextField field) { this(data, field, FormatDictionary.getInstance().getNumericFormat("WGT"), false); }

	public VisualFacetBigDecimal(Data data, JTextField field, NumericFormat numeric, boolean positive) {
		super(data, field, null);
		this.numeric = numeric;
		this.positive = positive;
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		field.setDocument(new DecimalDocument(numeric));
	}

	public NumericFormat getNumericFormat() { return numeric; }

	@Override
	protected String toText(Object v) { return numeric.format(v); }

	@Override
	protected Object parse(String s) throws ParseException {
		Object v = numeric.parse(s);
		if (positive && v != null && new BigDecimal(v.toString()).signum() < 0) throw new ParseException(s, 0);
		return v;
	}
}

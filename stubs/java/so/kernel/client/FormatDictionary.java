/* Stand-in for the host desktop framework's format dictionary (so.kernel.client): the named text, numeric,
   date and lookup formats the facets use; not the real product code. */
package so.kernel.client;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.table.TableModel;
import so.swing.i18n.format.DateFormatProxy;

public class FormatDictionary {
	private static final FormatDictionary INSTANCE = new FormatDictionary();
	private static final Pattern TEXT = Pattern.compile("(U?)A?([XN])(\\d+)(?:\\*(\\d+)\\*(\\d+))?");
	private static final Map<String, String> NAMED_TEXT = Map.of("CmpCod", "UX17");
	private static final Map<String, Integer> DECIMALS = Map.of("WGT", 3, "NETMASS", 3, "FMU", 2, "NMU", 2, "Pack_Nbr", 0, "INT", 0);
	private static final Map<String, String> DATES = Map.of("Date", "dd/MM/yyyy", "Time", "HH:mm");

	protected FormatDictionary() {}

	public static FormatDictionary getInstance() { return INSTANCE; }

	/** "UX17": upper case, any character, at most 17; "N4": digits; "UX179*5*35": a memo of 5 lines of 35. */
	public static final class TextFormat {
		public final String name;
		public final boolean upper, digits;
		public final int max, lines, columns;

		TextFormat(String name) {
			this.name = name;
			Matcher m = TEXT.matcher(NAMED_TEXT.getOrDefault(name, name == null ? "" : name));
			boolean ok = m.matches();
			upper = ok && !m.group(1).isEmpty();
			digits = ok && "N".equals(m.group(2));
			max = ok ? Integer.parseInt(m.group(3)) : 0;
			lines = ok && m.group(4) != null ? Integer.parseInt(m.group(4)) : 1;
			columns = ok && m.group(5) != null ? Integer.parseInt(m.group(5)) : 0;
		}

		/** The text as this format keeps it: upper-cased, digits only, cut to the maximum. */
		public String apply(String s) {
			if (s == null) return null;
			if (upper) s = s.toUpperCase();
			if (digits) s = s.replaceAll("[^0-9]", "");
			return max > 0 && s.length() > max ? s.substring(0, max) : s;
		}
	}

	/** Numbers with a fixed count of decimals; "INT" values are Integers, the others BigDecimals. */
	public static final class NumericFormat {
		public final String name;
		public final int decimals;

		NumericFormat(String name) {
			this.name = name;
			decimals = DECIMALS.getOrDefault(name, 3);
		}

		private DecimalFormat df() {
			DecimalFormat f = new DecimalFormat(decimals == 0 ? "#,##0" : "#,##0." + "0".repeat(decimals), DecimalFormatSymbols.getInstance(Locale.ENGLISH));
			f.setParseBigDecimal(true);
			f.setGroupingUsed(!"INT".equals(name));
			return f;
		}

		public String format(Object v) {
			if (v == null) return "";
			if (v instanceof Number) return df().format(v instanceof BigDecimal ? v : new BigDecimal(v.toString()));
			try {
				return df().format(new BigDecimal(v.toString().trim()));
			} catch (NumberFormatException x) {
				return v.toString();
			}
		}

		/** The typed text as a value of this format; null for blank text. */
		public Object parse(String s) throws ParseException {
			if (s == null || s.isBlank()) return null;
			ParsePosition p = new ParsePosition(0);
			BigDecimal b = (BigDecimal) df().parse(s.trim(), p);
			if (b == null || p.getIndex() != s.trim().length()) throw new ParseException(s, p.getErrorIndex());
			b = b.setScale(decimals, RoundingMode.HALF_UP);
			return "INT".equals(name) ? (Object) b.intValueExact() : b;
		}

		/** Characters a person may type into a field of this format. */
		public boolean accepts(char c) { return Character.isDigit(c) || c == '-' || c == ',' || (decimals > 0 && c == '.'); }
	}

	/** How the rows of a lookup table are described in its pick list. */
	public static final class LookupFormat {
		public final String name;

		LookupFormat(String name) { this.name = name; }

		/** The row's cells, key column first. */
		public String describe(TableModel m, int row, int keyColumn) {
			StringJoiner j = new StringJoiner(" - ");
			j.add(String.valueOf(m.getValueAt(row, keyColumn)));
			for (int c = 0; c < m.getColumnCount(); c++) {
				Object v = m.getValueAt(row, c);
				if (c != keyColumn && v != null && !v.toString().isEmpty()) j.add(v.toString());
			}
			return j.toString();
		}
	}

	public TextFormat getTextFormat(String name) { return new TextFormat(name); }

	public NumericFormat getNumericFormat(String name) { return new NumericFormat(name); }

	/** "Date" (dd/MM/yyyy) or "Time" (HH:mm); another name is taken as the pattern itself. */
	public DateFormatProxy getDateFormat(String name) { return new DateFormatProxy(DATES.getOrDefault(name, name)); }

	public LookupFormat getLookupFormat(String name) { return new LookupFormat(name); }
}

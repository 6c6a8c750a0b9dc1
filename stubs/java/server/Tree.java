/* Stand-in for the server's data access: reads and writes the stub server's DataSet trees by dotted paths; not the real product code. */
package server;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;

final class Tree {
	private static final Set<String> SKIP = Set.of("USR", "TMP", "TEM", "TMP_CTN", "TMP_CHK", "SCNTMP");

	private Tree() {}

	static SimpleDateFormat day() { return new SimpleDateFormat("yyyy-MM-dd"); }

	/** The content at a dotted path (rows not addressed), or null. */
	static Object val(DataSet d, String path) {
		DataField f = d == null ? null : d.findDataField(path);
		return f == null ? null : f.getContent();
	}

	/** The content at a dotted path as trimmed text ("" when empty); dates as yyyy-MM-dd. */
	static String str(DataSet d, String path) { return text(val(d, path)); }

	static String text(Object o) {
		if (o == null) return "";
		if (o instanceof DataField) return text(((DataField) o).getContent());
		if (o instanceof Date) return day().format((Date) o);
		if (o instanceof Number) return new BigDecimal(o.toString()).stripTrailingZeros().toPlainString();
		if (o instanceof String[]) return String.join(",", (String[]) o);
		String s = o.toString().trim();
		try {
			return s.matches("\\d{2}/\\d{2}/\\d{4}") ? day().format(new SimpleDateFormat("dd/MM/yyyy").parse(s)) : s;
		} catch (ParseException x) {
			return s;
		}
	}

	static BigDecimal num(DataSet d, String path) {
		String s = str(d, path);
		try {
			return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
		} catch (NumberFormatException x) {
			return BigDecimal.ZERO;
		}
	}

	/** Sets the content at a dotted path (found like ds/de), creating data sets, fields and rows ("X[n]" = row n of X). */
	static void put(DataSet d, String path, Object v) {
		String[] p = path.split("\\.");
		for (int i = 0; i < p.length - 1; i++) {
			int b = p[i].indexOf('[');
			if (b < 0) {
				d = d.ds(p[i]) != null ? d.ds(p[i]) : d.seg(p[i]);
				continue;
			}
			String name = p[i].substring(0, b);
			int n = Integer.parseInt(p[i].substring(b + 1, p[i].length() - 1));
			Data s = d.getData(name);
			SubDataSet sub = s instanceof SubDataSet ? (SubDataSet) s : d.add(new SubDataSet(name, DataSet::new));
			while (sub.countDocuments() < n) sub.addDocument(sub.createDocument());
			d = sub.getDocument(n);
		}
		DataField f = d.de(p[p.length - 1]);
		(f != null ? f : d.add(p[p.length - 1])).tryToSetContent(v);
	}

	/** A seed value: yyyy-MM-dd a date, true/false a boolean, a number a BigDecimal (except codes and registration numbers), else text. */
	static Object parse(String path, String v) {
		try {
			if (v.matches("\\d{4}-\\d{2}-\\d{2}")) return day().parse(v);
		} catch (ParseException x) {
			throw new IllegalArgumentException(v);
		}
		if (v.equals("true") || v.equals("false")) return Boolean.valueOf(v);
		if (v.matches("-?\\d+(\\.\\d+)?") && !path.endsWith("COD") && !path.endsWith("NAT") && !path.contains("REG.")) return new BigDecimal(v);
		return v;
	}

	/** The rows of the sub data set at a dotted path (none when absent). */
	static List<DataSet> rows(DataSet d, String path) {
		String[] p = path.split("\\.");
		for (int i = 0; i < p.length && d != null; i++) d = d.ds(p[i]);
		return d instanceof SubDataSet ? rows((SubDataSet) d) : new ArrayList<>();
	}

	static List<DataSet> rows(SubDataSet s) {
		List<DataSet> l = new ArrayList<>();
		for (int i = 0; i < s.countDocuments(); i++) l.add((DataSet) s.getAllAt(i));
		return l;
	}

	/** Copies the stored tree src into the document dst by names, rows through dst's own row factory. */
	static void fill(DataSet dst, DataSet src) {
		for (int i = 0; i < src.sizePos(); i++) {
			Data k = src.getDataPos(i);
			String n = k.getName();
			if (k instanceof SubDataSet) {
				Data m = dst.ds(n);
				if (!(m instanceof SubDataSet)) m = dst.add(new SubDataSet(n, DataSet::new));
				SubDataSet t = (SubDataSet) m;
				t.removeAll();
				for (DataSet row : rows((SubDataSet) k)) {
					DataSet r = t.createDocument();
					fill(r, row);
					t.addDocument(r);
				}
			} else if (k instanceof DataSet) {
				DataSet m = dst.ds(n);
				fill(m != null ? m : "normal".equals(n) ? dst : dst.seg(n), (DataSet) k);
			} else {
				DataField f = dst.de(n);
				(f != null ? f : dst.add(n)).tryToSetContent(k.getContent());
			}
		}
	}

	/** The filled elements of d as XML under the tag, rows as "ROW" elements, entry and user data left out. */
	static void xml(DataSet d, String tag, StringBuilder b, String in) {
		b.append(in).append('<').append(tag).append(">\n");
		List<DataSet> r = d instanceof SubDataSet ? rows((SubDataSet) d) : List.of(d);
		for (DataSet s : r) {
			if (r.size() > 1 || s != d) b.append(in).append(" <ROW>\n");
			for (int i = 0; i < s.sizePos(); i++) {
				Data k = s.getDataPos(i);
				String n = k.getName();
				if (n == null || SKIP.contains(n)) continue;
				if (k instanceof DataSet) xml((DataSet) k, n, b, in + "  ");
				else if (k.getContent() != null && !(k.getContent() instanceof Data))
					b.append(in).append("  <").append(n).append('>').append(text(k.getContent()).replace("&", "&amp;").replace("<", "&lt;")).append("</").append(n).append(">\n");
			}
			if (r.size() > 1 || s != d) b.append(in).append(" </ROW>\n");
		}
		b.append(in).append("</").append(tag).append(">\n");
	}

	/** "PATH: value" lines of every filled field, rows numbered, entry and user data left out. */
	static void lines(Data d, String prefix, List<String> out) {
		if (d instanceof SubDataSet) {
			List<DataSet> r = rows((SubDataSet) d);
			for (int i = 0; i < r.size(); i++) lines(r.get(i), prefix + d.getName() + "[" + (i + 1) + "].", out);
		} else if (d instanceof DataSet) {
			DataSet s = (DataSet) d;
			for (int i = 0; i < s.sizePos(); i++) {
				Data k = s.getDataPos(i);
				if (SKIP.contains(k.getName())) continue;
				boolean flat = k.getName() == null || k.getName().equals("normal") || k instanceof SubDataSet || !(k instanceof DataSet);
				lines(k, flat ? prefix : prefix + k.getName() + ".", out);
			}
		} else if (d.getContent() instanceof DataSet) lines((DataSet) d.getContent(), prefix + d.getName() + ".", out);
		else if (d.getContent() != null && !(d.getContent() instanceof Data)) out.add(prefix + d.getName() + ": " + text(d.getContent()));
	}
}

/* Stand-in for the host desktop framework's data field (so.kernel.core); not the real product code. */
package so.kernel.core;

import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import so.kernel.core.events.DataChangedEvent;

public class DataField extends Data implements MessageDestination {
	public DataField() {}

	public DataField(String name) { super(name); }

	public DataField(String name, Object content) {
		super(name);
		this.content = content;
	}

	public Object getShadowSource() { return this; }

	/**
	 * What a facet calls when a person types or chooses a value: sets the content, clears this field's
	 * DATA_VERIFY messages, fires DATA_VERIFY then DATA_CHANGED; true when the field has no error after.
	 */
	public boolean setContentByUser(Object v) {
		Object old = content;
		tryToSetContent(v);
		clearMessages(KernelEventConstants.DATA_VERIFY);
		fire(new KernelEvent(KernelEventConstants.DATA_VERIFY));
		fire(new DataChangedEvent(this, new PropertyChangeEvent(this, "content", old, v)));
		return getErrorStatus() != ERROR;
	}

	public void copyFrom(DataField src) {
		tryToSetContent(src == null ? null : src.getContent());
	}

	/** The finder (lookup window) attached to this field. */
	public void setAttachedFinder(Object finder) { attachedFinder = finder; }

	private Object attachedFinder;

	public String getContentString() { return content == null ? null : asString(content); }

	public String getString(String dflt) {
		return content == null ? dflt : asString(content);
	}

	private static String asString(Object o) {
		if (o instanceof BigDecimal) return ((BigDecimal) o).toPlainString();
		if (o instanceof Date) return new SimpleDateFormat("dd/MM/yyyy").format((Date) o);
		return o.toString();
	}

	private BigDecimal number() {
		if (content instanceof BigDecimal) return (BigDecimal) content;
		if (content instanceof Number) return new BigDecimal(content.toString());
		if (content instanceof Boolean) return (Boolean) content ? BigDecimal.ONE : BigDecimal.ZERO;
		if (content instanceof String) {
			try {
				return new BigDecimal(((String) content).trim());
			} catch (NumberFormatException x) {
				return null;
			}
		}
		return null;
	}

	public Integer getContentInteger() {
		BigDecimal n = number();
		return n == null ? null : n.intValue();
	}

	public int getInt(int dflt) {
		BigDecimal n = number();
		return n == null ? dflt : n.intValue();
	}

	public int getInt() { return getInt(0); }

	public double getDouble(double dflt) {
		BigDecimal n = number();
		return n == null ? dflt : n.doubleValue();
	}

	public boolean getBoolean(boolean dflt) {
		if (content instanceof Boolean) return (Boolean) content;
		if (content instanceof Number) return ((Number) content).intValue() != 0;
		if (content instanceof String) {
			String s = ((String) content).trim();
			if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("Y") || s.equals("1")) return true;
			if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("N") || s.equals("0")) return false;
		}
		return dflt;
	}

	@Override
	public DataField clone() { return (DataField) super.clone(); }
}

/* Stand-in for the platform's combo value rule (un.kernel.util); not the real product code. */
package un.kernel.util;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * On the verified field's value, sets the target field to the matching combo entry (compared without
 * case, on the whole entry or its first word); an empty value empties the target; a value not in the
 * combo is an error on the verified field.
 */
public class SetComboValue extends Rule {
	private final Document doc;
	private final Object[] values;
	private final DataField target;

	public SetComboValue(Document doc, Object[] values, DataField target) {
		this.doc = doc;
		this.values = values;
		this.target = target;
	}

	@Override
	protected void apply(KernelEvent e) {
		DataField src = e.getDataField() != null ? e.getDataField() : target;
		String v = src.getString("").trim();
		if (v.isEmpty()) {
			target.tryToSetContent(null);
			return;
		}
		for (Object o : values) {
			String s = o == null ? "" : o.toString().trim();
			if (s.equalsIgnoreCase(v) || s.split("\\s+")[0].equalsIgnoreCase(v)) {
				target.tryToSetContent(o);
				return;
			}
		}
		setError(src, IntlObj.createMessage(doc.getClass().getPackage().getName(), "Value not in list"), KernelEventConstants.DATA_VERIFY);
	}
}

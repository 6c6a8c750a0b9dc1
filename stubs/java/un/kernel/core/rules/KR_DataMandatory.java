/* Stand-in for the platform's mandatory-field rule (un.kernel.core.rules); not the real product code. */
package un.kernel.core.rules;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/** Sets a mandatory error on the verified field when it is empty. */
public class KR_DataMandatory extends Rule {
	private static final KR_DataMandatory INSTANCE = new KR_DataMandatory();

	public static KR_DataMandatory sharedInstance() { return INSTANCE; }

	/** The "input required" message for the field's human name. */
	public static IntlObj lng(Object name) {
		return IntlFormat.createIntlMessageObject("un.kernel", "{0}, input required", new Object[] { name });
	}

	@Override
	protected void apply(KernelEvent e) {
		DataField f = e.getDataField();
		if (f != null && f.getString("").trim().isEmpty())
			setError(f, lng(f.getHumanName()).getTranslation(), KernelEventConstants.DATA_VERIFY);
	}
}

/*
 * Checks the manifest's SCNTMP scan entry, whichever field raised the event. A date later than the
 * moment of the check gets an error. Otherwise a null date beside a non-blank reference gets an
 * error. Both errors go on DAT as DATA_VERIFY, at most one is set per call, and the event is not
 * consumed.
 */
package un.asyman.Gen.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.asyman.Gen.C_Gen;
import un.asyman.Gen.D_Gen;

/**
 * Checks the scan entry: a scan reference needs a scan date, and the date cannot be in the future.
 */
public class R_ChkScan extends Rule implements C_Gen {

	private D_Gen doc;

	public R_ChkScan(D_Gen doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		DataSet scan = doc.ds("SCNTMP");
		Object date = scan.de("DAT").getContent();
		// Content that is not a Date is neither checked for the future nor treated as missing,
		// since the second branch needs null.
		if (date instanceof Date && ((Date) date).after(new Date()))
			setError(scan.de("DAT"), lng("The scan date cannot be in the future"), KernelEventConstants.DATA_VERIFY);
		else if (date == null && !scan.de("REF").getString("").trim().equals(""))
			setError(scan.de("DAT"), lng("The scan date is required with a scan reference"), KernelEventConstants.DATA_VERIFY);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

/*
 * Requires the port BPI voyage ID when the manifest's customs office code is "BBBBP".
 * R_ApplyAfterUpgrade, given a copy of the registration date field, first decides whether the
 * control applies at all. An empty office code also skips the check. A missing BPI is flagged on
 * the BPI field with DOCUMENT_ALWAYS_VERIFY.
 */
package un.asyman.Gen.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.HTVerifier;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.asyman.Gen.C_Gen;
import un.asyman.Gen.D_Gen;
import un.kernel.util.R_ApplyAfterUpgrade;

/**
 * Makes the port BPI voyage ID mandatory for the port customs office.
 */
public class R_ChkBPICuo extends Rule implements C_Gen {
	private D_Gen doc;
	protected HTVerifier verifier;
	protected Date wde;
	
	public R_ChkBPICuo(D_Gen doc) {
		this.doc = doc;
	}
	public void apply(KernelEvent e) {
		// The upgrade check receives a clone, so it works on a copy rather than on the document's
		// own date field.
		DataField df = doc.ds("GEN").ds("REG").de("DAT").clone() ;

		R_ApplyAfterUpgrade applyAfterUpdate = new R_ApplyAfterUpgrade(df) ;
		Boolean apply = applyAfterUpdate.isApplyControl() ;
		if( !apply )
			return;
		if (doc.ds("IDE").ds("CUO").de("COD").getString("").trim().equals(""))
			return;
		String cuoCod = doc.ds("IDE").ds("CUO").de("COD").getString("").trim();
		// The nested if has no braces: the BPI test runs only for this one office code.
		if (cuoCod.equals("BBBBP"))
			if (doc.ds("IDE").de("BPI").getContent() == null
					|| doc.ds("IDE").de("BPI").getString("").trim().equals(""))
				setError(doc.ds("IDE").de("BPI"),
						lng("Port BPI Voyage ID is mandatory."),
						KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
	}
	
	private static String lng(String property){
		return IntlObj.createMessage("un.asyman", property);
	}
}

package un.asyman.printing;

import so.kernel.core.Document;

/**
 * Print request of the waybills of a manifest (office of arrival, voyage, departure date), of a
 * master waybill's sub waybills or of a single waybill, with or without the simplified declaration.
 */
public class D_Printing extends Document implements C_Printing {

	public D_Printing() {
		super();
		seg("CUO").add("COD");
		ds("CUO").add("NAM");
		for (String n : new String[] { "VOY", "DAT", "MST", "SSAD", "SIN_BOL" })
			add(n);
	}
}

package un.asyman.Bol;

/**
 * XML mapping of a waybill split: the waybill's reference, its declared quantities and the remaining
 * ones.
 */
public class X_Split {
	public static String[] getDocumentToXMLSpec() {
		return new String[] { "IDE.REF", "BOL.PCK.NBR", "BOL.GRS", "BOL.CBM", "BOL.OPE.PKA", "BOL.OPE.WGA" };
	}
}

/*
 * Supplies the customs print layout: a translated title and rows pairing a translated label with
 * the dotted path of the value to print.
 */
package un.asyman.Bol.client;

import so.i18n.IntlObj;
import so.kernel.core.rules.KR_PrintDocument;

/**
 * Customs print of the waybill: its identification, parties, goods and quantities.
 */
public class P_CUS implements KR_PrintDocument.Layout {
	/**
	 * Each row holds a message key for the label and a path below the normal view.
	 */
	private static final String[][] LINES = { { "Customs office code", "IDE.CUO.COD" }, { "Voyage number", "IDE.VOY" },
			{ "Date of departure", "IDE.DAT" }, { "Registration number", "GEN.REG.NBR" }, { "Waybill reference number", "IDE.REF" },
			{ "Waybill line", "BOL.LIN" }, { "Waybill type", "BOL.TYP.COD" }, { "Nature", "BOL.NAT" },
			{ "Master waybill number", "BOL.PRV" }, { "Carrier code", "GEN.CAR.COD" }, { "Shipping agent code", "GEN.SHI.COD" },
			{ "Exporter name", "BOL.EXP.NAM" }, { "Consignee name", "BOL.CON.NAM" }, { "Notify name", "BOL.NOT.NAM" },
			{ "Place of loading", "BOL.LOD.COD" }, { "Place of unloading", "BOL.UNL.COD" }, { "Package type code", "BOL.PCK.COD" },
			{ "Number of packages", "BOL.PCK.NBR" }, { "Gross weight", "BOL.GRS" }, { "Volume(CBM)", "BOL.CBM" },
			{ "Number of containers", "BOL.CTN" }, { "Goods description", "BOL.GDS.DSC" } };

	public String getTitle() {
		return lng("Manifest - Waybill");
	}

	public String[][] getLines() {
		// A new array is built per call, translating each label then and keeping the path as it
		// stands.
		String[][] lines = new String[LINES.length][];
		for (int i = 0; i < LINES.length; i++)
			lines[i] = new String[] { lng(LINES[i][0]), LINES[i][1] };
		return lines;
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

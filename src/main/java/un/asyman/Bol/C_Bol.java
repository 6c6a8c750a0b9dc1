package un.asyman.Bol;

/**
 * Constants of the waybill document shared by its pages and rules.
 */
public interface C_Bol {
	/** Container entry fields (paths from the document root) that must be filled before a container is added. */
	String[] CTN_MANDATORY_FIELDS = { "TMP.IDT", "TMP.NBR", "TMP.TYP", "TMP.FUL", "TMP.SEA", "TMP.PTY", "TMP.GWG",
			"TMP.GDS.DSC", "TMP.VOL", "TMP.CTND", "TMP.TEMP.MIN", "TMP.TEMP.MAX" };

	/** Roles of the waybill binder checked by the pages. */
	enum ROLES {
		HIDE_FREIGHT_TRADE("HIDE_FREIGHT_TRADE");

		private String id;

		ROLES(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}

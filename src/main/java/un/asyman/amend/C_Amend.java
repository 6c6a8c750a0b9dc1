package un.asyman.amend;

/**
 * Constants of the amendment document.
 */
public interface C_Amend
{
	/** Container entry fields that must be filled before a container is added. */
	String[] CTN_MANDATORY_FIELDS = {"TMP_CTN.IDT", "TMP_CTN.NBR", "TMP_CTN.TYP", "TMP_CTN.FUL", "TMP_CTN.SEA", "TMP_CTN.PTY",
			"TMP_CTN.GWG", "TMP_CTN.DSC", "TMP_CTN.VOL", "TMP_CTN.CTND", "TMP_CTN.MIN", "TMP_CTN.MAX"};

	/**
	 * The amendment actions. Type 8 actions change a manifest field (path in the manifest); the
	 * others stand for the rows of the waybill (1), container (2), vehicle (3) and added container (4)
	 * tables.
	 */
	enum ACTION
	{
		MAN_MODE(1, 8, "Mode of transport", "GEN.TPT.MOT.COD"),
		MAN_NATIONALITY(2, 8, "Nationality of transport", "GEN.TPT.NAT.COD"),
		MAN_MASTER(3, 8, "Master information", "GEN.MST"),
		MAN_TPT_REG_DAT(4, 8, "Date of registration of transport", "GEN.TPT.REG.DAT"),
		MAN_DEP_COD(5, 8, "Place of departure", "GEN.LOD.COD"),
		MAN_DES_COD(6, 8, "Place of destination", "GEN.UNL.COD"),
		MAN_IDENTITY(7, 8, "Identity of transport", "GEN.TPT.NAM"),
		MAN_TPT_PLACE(8, 8, "Place of registration of transport", "GEN.TPT.PLA"),
		MAN_TPT_REG_NBR(9, 8, "Registration of transport", "GEN.TPT.REG.NAM"),
		MAN_TON_NET(10, 8, "Net tonnage", "GEN.TON.GRS.NET"),
		MAN_TON_GRS(11, 8, "Gross tonnage", "GEN.TON.GRS.BRT"),
		BOL_AMEND(21, 1, "Amend waybill", null),
		CTN_AMEND(22, 2, "Amend container", null),
		VEH_AMEND(23, 3, "Amend vehicle", null),
		CTN_ADD(24, 4, "Add container", null);

		private int id;
		private int type;
		private String name;
		private String path;

		ACTION(int id, int type, String name, String path)
		{
			this.id = id;
			this.type = type;
			this.name = name;
			this.path = path;
		}

		public int getActionID() { return id; }

		public String getName() { return name; }

		/** Path of the amended field in the manifest, or null. */
		public String getPath() { return path; }

		public boolean isType(int t) { return type == t; }

		/** False for the added-container action, which the add rule records instead of a choice. */
		public boolean isForClient() { return type != 4; }

		/** The action itself, or the action with that id (a number), else null. */
		public static ACTION get(Object o)
		{
			if (o instanceof ACTION)
				return (ACTION) o;
			for (ACTION a : values())
				if (o instanceof Number && a.id == ((Number) o).intValue())
					return a;
			return null;
		}
	}
}

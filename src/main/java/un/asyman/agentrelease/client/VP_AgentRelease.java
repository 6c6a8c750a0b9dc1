/*
 * Lays out the agent-release page and binds it to D_AgentRelease. initVisualControls places
 * labels, fields, buttons and the two scrolled tables on a 900 by 600 template. initFacets ties
 * each field to its document element and each button to an event id from C_AgentRelease, and
 * initRules puts the focus on the barcode field. Both tables are created by their getters on first
 * use, so the layout and the facets work on the same KTable instance.
 */
package un.asyman.agentrelease.client;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.agentrelease.C_AgentRelease;
import un.asyman.agentrelease.D_AgentRelease;

/**
 * Manifest reference, barcode and line-number entry, and the two waybill lists: available (SEL)
 * and selected (TEMP). The tables list their data sets in order, as R_SelectBL/R_UnselectBL
 * expect.
 */
public class VP_AgentRelease extends AWVisualTemplate implements C_AgentRelease {

	private static final long serialVersionUID = 1L;

	private transient ElfField Fcx_CuoCod = elfFieldPool.getElfField();
	private transient ElfField Fld_RegYea = elfFieldPool.getElfField();
	private transient ElfField Fld_RegNbr = elfFieldPool.getElfField();
	private transient ElfField Btn_Get = elfFieldPool.getElfField();
	private transient ElfField Fld_Bar = elfFieldPool.getElfField();
	private transient ElfField Fld_Lin = elfFieldPool.getElfField();
	private transient ElfField Btn_Select = elfFieldPool.getElfField();
	private transient ElfField Btn_Unselect = elfFieldPool.getElfField();
	private transient KTable sourceTable;
	private transient KTable selectedTable;

	public VP_AgentRelease() {
		super("asyman", 900, 600);
		initVisualControlsI18n();
	}

	public void initVisualControls() {
		addTitleStripeAndFlag(0, 0, 900, 25, lng("Agent release"));
		addTitledBorder(10, 35, 880, 70, lng("Registered manifest"));
		add(20, 55, 150, 20, lng("Office"));
		add(180, 55, 60, 20, lng("Year"));
		add(250, 55, 100, 20, lng("Number"));
		add(20, 75, 150, 20, Fcx_CuoCod, lng("Office of registration"));
		add(180, 75, 60, 20, Fld_RegYea, lng("Registration year"));
		add(250, 75, 100, 20, Fld_RegNbr, lng("Registration number"));
		add(370, 75, 120, 20, Btn_Get, lng("Get the available waybills"));
		add(520, 55, 180, 20, lng("Barcode"));
		add(710, 55, 80, 20, lng("Line number"));
		add(520, 75, 180, 20, Fld_Bar, lng("Scanned waybill reference"));
		add(710, 75, 80, 20, Fld_Lin, lng("Waybill line number"));
		add(20, 115, 400, 20, lng("Available waybills"));
		add(480, 115, 400, 20, lng("Selected waybills"));
		add(20, 135, 400, 450, new JScrollPane(getSourceTable()));
		add(480, 135, 400, 450, new JScrollPane(getSelectedTable()));
		add(425, 300, 50, 25, Btn_Select, lng("Select"));
		add(425, 340, 50, 25, Btn_Unselect, lng("Unselect"));
	}

	public void initFacets() {
		D_AgentRelease doc = (D_AgentRelease) getDocument();
		// The office code field is backed by the UN_CUO_TAB table model with key column 0, and
		// keeps a history of the values entered.
		addFacetHistorize(Fcx_CuoCod, ds("IDE").ds("CUO").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
		addFacetText(Fld_RegYea, ds("GEN").ds("REG").de("YEA"), "N4");
		addFacetText(Fld_RegNbr, ds("GEN").ds("REG").de("NBR"), "N11");
		addFacetText(Fld_Bar, de("BAR"), "UX25");
		addFacetText(Fld_Lin, de("LIN"), "N4");
		// Each button only fires its event id on the document; DC_AgentRelease ties these ids to
		// R_GetWaybills, R_SelectBL and R_UnselectBL.
		addFacetButton(Btn_Get, lng("Get"), GET_WAYBILLS);
		addFacetButton(Btn_Select, ">", SELECT_BL);
		addFacetButton(Btn_Unselect, "<", UNSELECT_BL);
		// Columns 0 to 2 are read back by R_SelectBL/R_UnselectBL as reference, line and consignee.
		String[] columnNames = { lng("Waybill reference"), lng("Line"), lng("Consignee") };
		// The data names are paths inside each row as D_AgentRelease builds it, under its normal
		// part: IDE.REF, BOL.LIN and BOL.CON.NAM.
		String[] dataNames = { "normal.IDE.REF", "normal.BOL.LIN", "normal.BOL.CON.NAM" };
		// Both tables show the same columns. SEL feeds the left table and TEMP the right one, and
		// each set is wrapped in a DataField named after it for the table facet.
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("SEL", ds("SEL")), getSourceTable(), columnNames, dataNames, null, false, false, null));
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("TEMP", ds("TEMP")), getSelectedTable(), columnNames, dataNames, null, false, false, null));
	}

	/**
	 * The barcode field takes the focus first, so a scanned waybill goes straight in.
	 */
	public void initRules() {
		elfFocusRequest(Fld_Bar);
	}

	/**
	 * Both initVisualControls and initFacets call this, so the table placed on the page is the one
	 * the SEL facet is bound to.
	 */
	public JTable getSourceTable() {
		if (sourceTable == null)
			sourceTable = new KTable(getDefaultJLabelFont(), 20, true);
		return sourceTable;
	}

	/**
	 * Same lazy creation as the source table, which keeps the TEMP facet and the right-hand scroll
	 * pane on one instance.
	 */
	public JTable getSelectedTable() {
		if (selectedTable == null)
			selectedTable = new KTable(getDefaultJLabelFont(), 20, true);
		return selectedTable;
	}

	/**
	 * Looks the text up in the un.asyman message bundle.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

/*
 * Lays out the discharge page and binds its widgets to the fields of D_Discharge.
 * initVisualControls places each control at fixed coordinates. initFacets ties each control to a
 * data element or to an event id. initRules closes the type-dependent fields and keeps the two
 * totals current. The Get, > and < buttons fire the ids of C_Discharge, and DC_Discharge registers
 * its rules on those ids.
 */
package un.asyman.discharge.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.SubDataSet;
import so.kernel.core.client.facets.VisualFacetJComboBox;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.discharge.C_Discharge;
import un.asyman.discharge.D_Discharge;

/**
 * Manifest reference, discharge type with its reference fields, filters, barcode and reference
 * entry, and the two waybill lists: available (SEL) and selected (TEMP), each with its total.
 */
public class VP_Discharge extends AWVisualTemplate implements C_Discharge {

	private static final long serialVersionUID = 1L;

	/**
	 * Each ElfField is taken from elfFieldPool when the page is built and bound to its data
	 * element only later, in initFacets.
	 */
	private transient ElfField Fcx_CuoCod = elfFieldPool.getElfField();
	private transient ElfField Fld_RegYea = elfFieldPool.getElfField();
	private transient ElfField Fld_RegNbr = elfFieldPool.getElfField();
	private transient ElfField Fld_Flt = elfFieldPool.getElfField();
	private transient ElfField Fld_ConNam = elfFieldPool.getElfField();
	private transient ElfField Btn_Get = elfFieldPool.getElfField();
	/**
	 * The discharge type combo. The values it offers and their labels are given in initFacets.
	 */
	private transient JComboBox<?> selTyp = new JComboBox<Object>();
	private transient ElfField Fld_Ref = elfFieldPool.getElfField();
	private transient ElfField Fld_Des = elfFieldPool.getElfField();
	private transient ElfField Fcx_LocCod = elfFieldPool.getElfField();
	private transient ElfField Fld_LocNam = elfFieldPool.getElfField();
	private transient ElfField Fcx_DstCod = elfFieldPool.getElfField();
	private transient ElfField Fld_DstNam = elfFieldPool.getElfField();
	private transient ElfField Fcx_CarCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CarNam = elfFieldPool.getElfField();
	private transient ElfField Fld_Bar = elfFieldPool.getElfField();
	private transient ElfField Fld_BolRef = elfFieldPool.getElfField();
	private transient ElfField Btn_Select = elfFieldPool.getElfField();
	private transient ElfField Btn_Unselect = elfFieldPool.getElfField();
	/**
	 * Left null here and created on first use by getSourceTable and getSelectedTable.
	 */
	private transient KTable sourceTable;
	private transient KTable selectedTable;
	/** "Total of n" of SEL and of TEMP, written by the rules. */
	public transient JLabel sourceRowCount = new JLabel();
	public transient JLabel selectRowCount = new JLabel();

	public VP_Discharge() {
		// The page is 1000 by 700. The widest boxes end at x 990 (10 + 980) and the total labels
		// end at y 685 (665 + 20), so everything fits.
		super("asyman", 1000, 700);
		initVisualControlsI18n();
	}

	/**
	 * Coordinates are absolute. In the Manifest box the captions sit on one row and their fields
	 * 20 below. In the discharge type box each caption stands beside its field.
	 */
	public void initVisualControls() {
		addTitleStripeAndFlag(0, 0, 1000, 25, lng("Discharge"));
		addTitledBorder(10, 35, 980, 70, lng("Manifest"));
		add(20, 55, 150, 20, lng("Office"));
		add(180, 55, 60, 20, lng("Year"));
		add(250, 55, 100, 20, lng("Number"));
		add(360, 55, 150, 20, lng("Filter"));
		add(520, 55, 250, 20, lng("Consignee"));
		add(20, 75, 150, 20, Fcx_CuoCod, lng("Office of registration"));
		add(180, 75, 60, 20, Fld_RegYea, lng("Registration year"));
		add(250, 75, 100, 20, Fld_RegNbr, lng("Registration number"));
		add(360, 75, 150, 20, Fld_Flt, lng("Filter"));
		add(520, 75, 250, 20, Fld_ConNam, lng("Consignee name"));
		add(790, 75, 120, 20, Btn_Get, lng("Get the available waybills"));

		addTitledBorder(10, 110, 980, 110, lng("Discharge type"));
		add(20, 130, 280, 20, selTyp, lng("Discharge type"));
		add(320, 130, 80, 20, lng("Reference"));
		add(410, 130, 150, 20, Fld_Ref, lng("Reference"));
		add(580, 130, 100, 20, lng("Description"));
		add(690, 130, 290, 20, Fld_Des, lng("Reference description"));
		add(20, 160, 150, 20, lng("Place of destination"));
		add(180, 160, 100, 20, Fcx_LocCod, lng("Place of destination - Code"));
		add(290, 160, 200, 20, Fld_LocNam, lng("Place of destination - Name"));
		add(520, 160, 150, 20, lng("Office of destination"));
		add(680, 160, 100, 20, Fcx_DstCod, lng("Customs office of destination - Code"));
		add(790, 160, 190, 20, Fld_DstNam, lng("Customs office of destination - Name"));
		add(20, 190, 150, 20, lng("Onward carrier"));
		add(180, 190, 100, 20, Fcx_CarCod, lng("Onward carrier - Code"));
		add(290, 190, 200, 20, Fld_CarNam, lng("Onward carrier - Name"));

		add(20, 230, 100, 20, lng("Barcode"));
		add(120, 230, 180, 20, Fld_Bar, lng("Scanned waybill reference"));
		add(520, 230, 100, 20, lng("Reference"));
		add(620, 230, 180, 20, Fld_BolRef, lng("Waybill reference"));
		add(20, 260, 300, 20, lng("Available waybills"));
		add(520, 260, 300, 20, lng("Selected waybills"));
		// The source table spans x 20 to 460 and the selected table spans x 520 to 990. The
		// 50-wide Select and Unselect buttons at x 465 therefore sit in the 60-wide gap between
		// the tables, about halfway down the lists.
		add(20, 280, 440, 380, new JScrollPane(getSourceTable()));
		add(520, 280, 470, 380, new JScrollPane(getSelectedTable()));
		add(465, 420, 50, 25, Btn_Select, lng("Select"));
		add(465, 460, 50, 25, Btn_Unselect, lng("Unselect"));
		// Each total sits under its own table at the same x. Their text is written by follow, from
		// initRules.
		add(20, 665, 300, 20, sourceRowCount);
		add(520, 665, 300, 20, selectRowCount);
	}

	/**
	 * Casts getDocument() to D_Discharge, so this page only works inside a discharge document. The
	 * lookup models are read from that same document.
	 */
	public void initFacets() {
		D_Discharge doc = (D_Discharge) getDocument();
		// The manifest office binds to IDE.CUO. The destination office further down binds to the
		// top-level CUO segment, so the two offices never share a field.
		addFacetHistorize(Fcx_CuoCod, ds("IDE").ds("CUO").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
		addFacetText(Fld_RegYea, ds("GEN").ds("REG").de("YEA"), "N4");
		addFacetText(Fld_RegNbr, ds("GEN").ds("REG").de("NBR"), "N11");
		addFacetText(Fld_Flt, de("FLT"), "UX25");
		addFacetText(Fld_ConNam, ds("CON").de("NAM"), "AX35");
		addFacetButton(Btn_Get, lng("Get"), GET_WAYBILLS);
		// "0" is no choice; R_ChkDischargeType maps 1, 2 and 3 to the natures 23, 28 and 24.
		ArrayList<Object> types = new ArrayList<Object>(Arrays.asList("0", "1", "2", "3"));
		// names runs parallel to types: the label at index i shows value i, so "0" gets the empty
		// label. Both lists must keep the same length and order.
		ArrayList<String> names = new ArrayList<String>(Arrays.asList("", lng("Discharge with reference"),
				lng("Transfer to a place of destination"), lng("Transit to an office of destination")));
		addVisualFacet(new VisualFacetJComboBox(de("SEL_TYP"), selTyp, types, names));
		addFacetText(Fld_Ref, de("REF"), "UX35");
		addFacetText(Fld_Des, de("DES"), "AX35");
		addFacetHistorize(Fcx_LocCod, ds("LOC").de("COD"), doc.htModel("UN_LOC_TAB", 0), "LOC_CODNAM");
		addFacetHistorize(Fld_LocNam, ds("LOC").de("NAM"), doc.htModel("UN_LOC_TAB", 3), "LOC_NAM");
		addFacetHistorize(Fcx_DstCod, ds("CUO").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
		addFacetHistorize(Fld_DstNam, ds("CUO").de("NAM"), doc.htModel("UN_CUO_TAB", 3), "CUO_NAM");
		addFacetHistorize(Fcx_CarCod, ds("CAR").de("COD"), doc.htModel("UN_CAR_TAB", 0), "CAR_CODNAM");
		addFacetHistorize(Fld_CarNam, ds("CAR").de("NAM"), doc.htModel("UN_CAR_TAB", 3), "CAR_NAM");
		addFacetText(Fld_Bar, de("BAR"), "UX25");
		addFacetText(Fld_BolRef, de("BOL_REF"), "UX25");
		addFacetButton(Btn_Select, ">", SELECT_BL);
		addFacetButton(Btn_Unselect, "<", UNSELECT_BL);
		// Column i of each table shows the path dataNames[i] inside a row. These paths match the
		// row shape that D_Discharge gives to both SEL and TEMP. The two arrays must stay the same
		// length.
		String[] columnNames = { lng("Waybill reference"), lng("Packages"), lng("Gross mass"), lng("Consignee"),
				lng("Nature"), lng("Goods description") };
		String[] dataNames = { "normal.IDE.REF", "normal.BOL.PCK.NBR", "normal.BOL.GRS", "normal.BOL.CON.NAM",
				"normal.BOL.NAT", "normal.BOL.GDS.DSC" };
		// Both lists use the same columns. Each facet wraps its list in a DataField named after
		// the segment. It drives the KTable instance that getSourceTable or getSelectedTable
		// already handed to the scroll pane.
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("SEL", ds("SEL")), getSourceTable(), columnNames, dataNames, null, false, false, null));
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("TEMP", ds("TEMP")), getSelectedTable(), columnNames, dataNames, null, false, false, null));
	}

	/**
	 * The type-dependent fields stay closed until R_ChkDischargeType opens those of the chosen
	 * type; the names only show what the code's lookup fills in. Each total follows its list,
	 * whichever rule moved a waybill.
	 */
	public void initRules() {
		de("REF").setEnabled(false);
		de("DES").setEnabled(false);
		for (String s : new String[] { "LOC", "CUO", "CAR" }) {
			ds(s).de("COD").setEnabled(false);
			ds(s).de("NAM").setEnabled(false);
		}
		// The cast holds because D_Discharge adds SEL and TEMP as KNumberedSubDataSet rows.
		follow((SubDataSet) ds("SEL"), sourceRowCount);
		follow((SubDataSet) ds("TEMP"), selectRowCount);
	}

	/**
	 * Writes the total once at setup, then again on every property change of the list, whatever
	 * the change was. The count is read fresh each time, so a list holding 3 rows reads "Total of
	 * 3" after any rule adds or removes a waybill.
	 */
	private static void follow(final SubDataSet rows, final JLabel total) {
		total.setText("Total of " + rows.countDocuments());
		rows.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				total.setText("Total of " + rows.countDocuments());
			}
		});
	}

	/**
	 * Both initVisualControls and initFacets call this getter. Creating the KTable only on the
	 * first call lets the facet drive the same table that the page shows.
	 */
	public JTable getSourceTable() {
		if (sourceTable == null)
			sourceTable = new KTable(getDefaultJLabelFont(), 20, true);
		return sourceTable;
	}

	/**
	 * Uses the same lazy scheme as getSourceTable, for the TEMP list.
	 */
	public JTable getSelectedTable() {
		if (selectedTable == null)
			selectedTable = new KTable(getDefaultJLabelFont(), 20, true);
		return selectedTable;
	}

	/**
	 * The English text is the key looked up in the un.asyman messages.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

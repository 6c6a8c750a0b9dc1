/*
 * Shows and edits the containers of a waybill document (D_Bol). initVisualControls places labels
 * and input fields. initFacets binds each field to an element of the document's TMP data set and
 * binds a table to its CTN data set. The table's popup menu offers Remove and Update, which only
 * fire kernel events on the document; addMenuItem decides which of the two are shown for the
 * current selection. initRules hides the master-waybill combo while an operation is started.
 * initFacets must run once the document is set, because it creates the table that addMenuItem
 * reads.
 */
package un.asyman.Bol.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTable;
import so.swing.IconResourcer;
import so.swing.KComboBox;

import un.adtcommons.client.menu.ItemPopupMenu;
import un.adtcommons.client.menu.MenuHelper;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.NumberTableCellRenderer;
import un.adtcommons.client.swing.SubDataSetTableFacetController;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.Bol.C_Bol;
import un.asyman.Bol.D_Bol;

/**
 * As the MenuHelper, this panel is handed to ItemPopupMenu together with the items from
 * createMenuItems, and addMenuItem filters those items by their index.
 */
public class VP_BolCtn extends AWVisualTemplate implements C_Bol, MenuHelper {

	private static final long serialVersionUID = 1L;

	/**
	 * <b>VOLUME</b>
	 */
	private transient ElfField fld_vol = elfFieldPool.getElfField();
	/**
	 * <b>CONTAINER LINER</b>
	 */
	private transient ElfField fld_ctnl = elfFieldPool.getElfField();
	/**
	 * <b>CONTAINER DISPOSITION</b>
	 */
	private transient ElfField fld_ctnd = elfFieldPool.getElfField();
	/**
	 * <b>Master waybill container(s)</b>
	 */
	private transient KComboBox fld_idt2 = new KComboBox();
	/**
	 * The combo box from which we have a container number
	 */
	private transient JComboBox cb;

	/**
	 * Stays null until initFacets runs; the fld_idt2 listener fires its event through this
	 * reference.
	 */
	private D_Bol doc = null;

	/**
	 * Column order of the container table: columnNames in initFacets lists titles in the same
	 * order, and the renderer indices there count from this array (1 is NBR, 8 to 12 are EWG, GWG,
	 * TEMP.MIN, TEMP.MAX, HUM).
	 */
	private static final String[] DATA_NAMES = {
			"IDT", "NBR", "TYP", "FUL", "SEA", "MK1", "MK2", "PTY", "EWG", "GWG", "TEMP.MIN", "TEMP.MAX", "HUM",
			"GDS.HS6", "GDS.DSC", "VOL", "CTNL", "CTND" };

	/**
	 * <b>NUMBER OF PACKAGES</b>
	 */
	private transient ElfField fld_nbr = elfFieldPool.getElfField();
	/**
	 * <b>CONTAINER NUMBER</b>
	 */
	private transient ElfField fld_idt = elfFieldPool.getElfField();
	/**
	 * <b>CONTAINER TYPE</b>
	 */
	private transient ElfField fld_typ = elfFieldPool.getElfField();
	/**
	 * <b>EMPTY/FULL</b>
	 */
	private transient ElfField fld_ful = elfFieldPool.getElfField();

	/**
	 * <b>SEAL NUMBERS</b>
	 */
	private transient ElfField fld_sea = elfFieldPool.getElfField();
	/**
	 * <b>SEAL NUMBERS</b>
	 */
	private transient ElfField fld_mk1 = elfFieldPool.getElfField();
	/**
	 * <b>SEAL NUMBERS</b>
	 */
	private transient ElfField fld_mk2 = elfFieldPool.getElfField();
	/**
	 * <b>SEALING PARTY LIB</b>
	 */
	private transient ElfField fld_pty = elfFieldPool.getElfField();
	/**
	 * <b>EMPTY WEIGHT</b>
	 */
	private transient ElfField fld_ewg = elfFieldPool.getElfField();
	/**
	 * <b>GOODS WEIGHT</b>
	 */
	private transient ElfField fld_gwg = elfFieldPool.getElfField();
	/**
	 * <b>MINIMUM TEMPERATURE</b>
	 */
	private transient ElfField fld_tprMin = elfFieldPool.getElfField();
	/**
	 * <b>MAXIMUM TEMPERATURE</b>
	 */
	private transient ElfField fld_tprMax = elfFieldPool.getElfField();
	/**
	 * <b>HUMIDITY</b>
	 */
	private transient ElfField fld_hum = elfFieldPool.getElfField();
	/**
	 * <b>Dangerous good code</b>
	 */
	private transient ElfField fld_gdsDan = elfFieldPool.getElfField();
	/**
	 * <b>Description</b>
	 */
	private transient ElfField fld_gdsDsc = elfFieldPool.getElfField();
	/**
	 * <b>Harmonized system code</b>
	 */
	private transient ElfField fld_gdsHs6 = elfFieldPool.getElfField();
	/**
	 * <b>Table container</b>
	 */
	private transient KTable table;

	/*                                POPUP MENU                                  */

	/**
	 * To determine if specific item will be added to the popup menu.
	 * 
	 * @param event
	 *            MouseEvent
	 * @param item
	 *            JMenuItem
	 * @param i
	 *            int
	 * @return boolean
	 */
	public boolean addMenuItem(MouseEvent event, JMenuItem item, int i) {
		// Here i is the item's index in the array built by createMenuItems: 0 is Remove, 1 is
		// Update.
		int[] selectedRows = table.getSelectedRows();
		boolean add = false;

		// One selected row shows both items; two or more rows show only Remove; no selection, or a
		// null array, shows neither.
		if ((selectedRows != null) && (selectedRows.length == 1)) {
			add = true;
		} else if ((selectedRows != null) && (selectedRows.length > 1)) {
			add = (i == 0); // only "Remove" for a multiple selection
		}

		return add;
	}

	/**
	 * 
	 * produces the menu items
	 * 
	 * @return JMenuItem[]
	 */
	private JMenuItem[] createMenuItems() {
		// Slot order matters because addMenuItem picks items by index, so Remove must stay at 0.
		JMenuItem[] items = new JMenuItem[2];

		items[0] = new JMenuItem(lng("Remove"), IconResourcer.getIcon("img/Delete_Operation.gif"));

		items[0].addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Only raises event 2625 with the document as source; whatever acts on the
				// selection is left to the document's listeners.
				getDocument().fire(new KernelEvent(getDocument(), 2625));

			}
		});

		items[1] = new JMenuItem(lng("Update"), IconResourcer.getIcon("img/Update_Operation.gif"));

		items[1].addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Same pattern as Remove, but with event 2626.
				getDocument().fire(new KernelEvent(getDocument(), 2626));

			}
		});

		return items;
	}

	public VP_BolCtn() {
		// Passes the "asyman" module name and a 1060 by 540 size to the template, then runs the
		// template's i18n initialisation.
		super("asyman", 1060, 540);
		this.initVisualControlsI18n();
	}

	protected void initVisualControls() {
		addTitleStripeAndFlag(10, 0, this.getWidth() + 8, 25, lng("Waybill - Containers"));

		// New Container Details section
		int titledBorderY = 55;

		// The -80 and +80 cancel, so the border is getHeight() + BOTTOM_PADDING tall.
		addTitledBorder(10, titledBorderY, 1050, getHeight() - 80 + BOTTOM_PADDING + 80,
				lng("Container Information"));

		// Each label row sits at titledBorderY + PADDING, and its fields 20 pixels lower. The
		// second row of labels is 40 lower and its fields 60 lower.
		add(20, titledBorderY + PADDING, 120, 20, lng("Container number"));

		add(180, titledBorderY + PADDING, 120, 20, lng("Nbr. of pkg"));
		add(270, titledBorderY + PADDING, 120, 20, lng("Ctn. type"));
		add(350, titledBorderY + PADDING, 120, 20, lng("E/F"));
		add(400, titledBorderY + PADDING, 120, 20, lng("Seal numbers"));

		add(760, titledBorderY + PADDING, 120, 20, lng("Party"));
		add(830, titledBorderY + PADDING, 120, 20, lng("Empty weight"));
		add(950, titledBorderY + PADDING, 120, 20, lng("Goods weight"));

		add(20, titledBorderY + 40 + PADDING, 140, 20, lng("Min Temp. (CE)"));
		add(180, titledBorderY + 40 + PADDING, 140, 20, lng("Max Temp. (CE)"));
		add(340, titledBorderY + 40 + PADDING, 100, 20, lng("Humidity"));
		add(640, titledBorderY + 40 + PADDING, 105, 20, lng("H.S. code"));
		add(760, titledBorderY + 40 + PADDING, 120, 20, lng("Goods description"));
		// These three labels and their fields use absolute y values (160 and 180), so changing
		// titledBorderY does not move them.
		add(20, 160, 120, 20, lng("Volume"));
		add(180, 160, 120, 20, lng("Container Liner"));
		add(340, 160, 180, 20, lng("Container Disposition"));

		// Each field sits 20 below its title
		add(20, titledBorderY + PADDING + 20, 140, 20, fld_idt, lng("Container number"));
		// The combo gets exactly the bounds of fld_idt and covers it; initRules hides the combo
		// while an operation is started, which leaves the text field in view.
		add(20, titledBorderY + PADDING + 20, 140, 20, fld_idt2, lng("Master waybill container(s)"));
		add(180, titledBorderY + PADDING + 20, 70, 20, fld_nbr, lng("Number of packages"));
		add(270, titledBorderY + PADDING + 20, 50, 20, fld_typ, lng("Container type"));
		add(340, titledBorderY + PADDING + 20, 40, 20, fld_ful, lng("Empty/Full"));
		add(400, titledBorderY + PADDING + 20, 100, 20, fld_sea, lng("Seal numbers"));
		add(520, titledBorderY + PADDING + 20, 100, 20, fld_mk1, lng("Seal numbers"));
		add(640, titledBorderY + PADDING + 20, 100, 20, fld_mk2, lng("Seal numbers"));
		add(760, titledBorderY + PADDING + 20, 50, 20, fld_pty, lng("Sealing Party"));
		add(830, titledBorderY + PADDING + 20, 100, 20, fld_ewg, lng("Empty weight"));

		add(950, titledBorderY + PADDING + 20, 100, 20, fld_gwg, lng("Goods weight"));
		add(20, titledBorderY + 60 + PADDING, 80, 20, fld_tprMin, lng("Minimum temperature in celsius"));
		add(180, titledBorderY + 60 + PADDING, 80, 20, fld_tprMax, lng("Maximum temperature in celsius"));
		add(340, titledBorderY + 60 + PADDING, 80, 20, fld_hum, lng("Humidity"));
		add(640, titledBorderY + 60 + PADDING, 100, 20, fld_gdsHs6, lng("Harmonized system code"));
		// At 60 pixels tall, this memo spans both field rows on the right side of the border.
		add(760, titledBorderY + 60 + PADDING, 290, 60, fld_gdsDsc, lng("Goods description"));

		add(20, 180, 50, 20, fld_vol, lng("Volume"));
		add(180, 180, 100, 20, fld_ctnl, lng("Container Line"));
		add(340, 180, 100, 20, fld_ctnd, lng("Container Disposition"));
	}

	public ElfField getFld_CtnIdt() {
		return fld_idt;
	}

	public KComboBox getFld_CtnIdt2() {
		return fld_idt2;
	}

	/**
	 * Binds the input fields and the container table to the document data.
	 */
	public void initFacets() {
		// Stored before any listener is added, so the combo listener below can always reach the
		// document.
		doc = (D_Bol) getDocument();

		addFacetText(fld_idt, ds("TMP").de("IDT"), "UX17");
		fld_idt2.addActionListener(new ActionListener() {
			// container combo box information
			public void actionPerformed(ActionEvent e) {

				// Records which combo raised the action, then fires event 6026 on the document.
				cb = (JComboBox) e.getSource();

				doc.fire(new KernelEvent(6026));

			}
		});

		addFacetNumeric(fld_nbr, ds("TMP").de("NBR"), "Pack_Nbr");
		// Each historize facet takes its lookup model from doc.htModel with the named table and
		// index 0, plus a code/name key.
		addFacetHistorize(fld_typ, ds("TMP").de("TYP"), doc.htModel("UN_CTN_TAB", 0), "CTN_CODNAM");
		addFacetHistorize(fld_ful, ds("TMP").de("FUL"), doc.htModel("UN_IND_TAB", 0), "IND_CODNAM");

		addFacetText(fld_sea, ds("TMP").de("SEA"), "UX20");
		addFacetText(fld_mk1, ds("TMP").de("MK1"), "UX20");
		addFacetText(fld_mk2, ds("TMP").de("MK2"), "UX20");

		addFacetHistorize(fld_pty, ds("TMP").de("PTY"), doc.htModel("UN_SEA_TAB", 0), "SEA_CODNAM");
		addFacetNumericPositive(fld_ewg, ds("TMP").de("EWG"), "NETMASS");
		addFacetNumericPositive(fld_gwg, ds("TMP").de("GWG"), "NETMASS");
		// The temperatures sit one level down, under TMP.TEMP. They use addFacetNumeric, whereas
		// the weights, humidity and volume use the positive variant.
		addFacetNumeric(fld_tprMin, ds("TMP").ds("TEMP").de("MIN"), "WGT");
		addFacetNumeric(fld_tprMax, ds("TMP").ds("TEMP").de("MAX"), "WGT");
		addFacetNumericPositive(fld_hum, ds("TMP").de("HUM"), "WGT");

		// The HS6 code and the description sit under TMP.GDS.
		addFacetText(fld_gdsHs6, ds("TMP").ds("GDS").de("HS6"), "UN6");
		addFacetMemo(fld_gdsDsc, ds("TMP").ds("GDS").de("DSC"));

		addFacetNumericPositive(fld_vol, ds("TMP").de("VOL"), "WGT");

		addFacetHistorize(fld_ctnl, ds("TMP").de("CTNL"), doc.htModel("UN_CTN_LIN_TAB", 0), "CTN_LIN_COD");

		addFacetHistorize(fld_ctnd, ds("TMP").de("CTND"), doc.htModel("UN_CTN_DIS_TAB", 0), "CTN_DIS_COD");

		// Column titles, in the same order as DATA_NAMES
		String[] columnNames = {
				lng("Container number"), lng("Nbr. of pkg"), lng("Ctn. type"), lng("E/F"), lng("Seal nbr."),
				lng("Seal nbr."), lng("Seal nbr."), lng("Party"), lng("Empty weight"), lng("Goods weight"),
				lng("Min Temp. (CE)"), lng("Max Temp. (CE)"), lng("Humidity"), lng("Harmonize code (HS6)"),
				lng("Goods description"), lng("Volume"), lng("Container Line"), lng("Container Disposition") };

		// Calling getTable() here creates the table and sets the table field, which the next line
		// reads through cm.
		createTableFacets(getTable(), columnNames, DATA_NAMES, "CTN", null);
		// Renderers are installed only after the facet has built the columns. For example, column
		// 1 (NBR) gets the Pack_Nbr format, and columns 8 to 12 get the WGT format.
		TableColumnModel cm = table.getColumnModel(); // We assign renderers after init
		NumberTableCellRenderer wgt = new NumberTableCellRenderer("WGT");
		NumberTableCellRenderer pck = new NumberTableCellRenderer("Pack_Nbr");
		cm.getColumn(1).setCellRenderer(pck);
		cm.getColumn(8).setCellRenderer(wgt);
		cm.getColumn(9).setCellRenderer(wgt);
		cm.getColumn(10).setCellRenderer(wgt);
		cm.getColumn(11).setCellRenderer(wgt);
		cm.getColumn(12).setCellRenderer(wgt);
	}

	/**
	 * Builds the table facet from the sub data set and adds the popup menu
	 * while a new, modification or add-BL operation is running.
	 * 
	 * @param table
	 *            JTable for which we create a model
	 * @param columnNames
	 *            String[] column names for the table
	 * @param dataNames
	 *            String[] sub facet names for the table
	 * @param dataSetName
	 *            String data set name in the document
	 * @param visualFacet
	 *            VisualFacet[] facets for the columns
	 */
	private void createTableFacets(JTable table, String[] columnNames, String[] dataNames, String dataSetName,
			VisualFacet[] visualFacet) {

		// Wraps the document's data set named by dataSetName ("CTN" from initFacets) as a field
		// called TMP, which the table facet reads its rows from.
		DataField dataField = new DataField("TMP", getDocument().ds(dataSetName));
		SubDataSetTableFacetController controller = new SubDataSetTableFacetController(columnNames, dataNames,
				visualFacet, false, false) {

			// Each row's DataSet from the base controller is replaced by getAllAt(0) of its CTN
			// sub data set, so columns read from that entry; a null row value gives null.
			public Object getValue(int row) {
				DataSet out = ((DataSet) super.getValue(row));
				return out != null ? ((SubDataSet) out.ds("CTN")).getAllAt(0) : null;
			}
		};

		addVisualFacet(new VisualFacetJTable(dataField, table, controller, true));

		AbstractOperation started_operation = ((D_Bol) getDocument()).getStartedOperation();

		// The popup is attached only when a started operation equals "New" or "Modification", or
		// is named one of the two add-BL operations.
		if ((started_operation != null)
				&& ((started_operation.equals("New")) || (started_operation
						.equals("Modification"))
						|| ("Add BL to reg. manifest".equals(started_operation.getName())) || ("Add BL to Validated Degroupage"
						.equals(started_operation.getName())))) {
			// Without this listener the table has no popup, so Remove and Update cannot be reached
			// from it.
			table.addMouseListener(new ItemPopupMenu(this, createMenuItems()));
		}
	}

	/**
	 * 
	 * Creates the table on first use
	 * 
	 * @return JTable to be installed
	 */
	public JTable getTable() {
		// Creates the table and its scroll pane only once; later calls return the same table and
		// add no second pane.
		if (table == null) {
			table = new KTable(getDefaultJLabelFont(), 20, true);
			JScrollPane sp = new JScrollPane(table);
			sp.setOpaque(false);
			//Modulus for the begin of the table
			add(20, 45 + PADDING + 140, 1030, getHeight() - 80 - 60 - PADDING, sp);
			sp.getViewport().setOpaque(false);
		}
		return table;
	}

	/*                             CTRL INITIALIZATION                            */
	public void initRules() {

		AbstractOperation started_operation = ((D_Bol) getDocument()).getStartedOperation();

		// With no started operation, fld_idt2 stays visible over fld_idt.
		if (started_operation == null) {
			return;
		}

		// The master waybill combo is hidden while an operation is started
		fld_idt2.setVisible(false);
	}

	/**
	 * To perform the translation
	 * 
	 * @param property
	 *            String
	 * @return String
	 */
	private static String lng(String property) {
		// Every label and title is looked up by its English text as the key, in the "un.asyman"
		// message set.
		return IntlObj.createMessage("un.asyman", property);
	}

}

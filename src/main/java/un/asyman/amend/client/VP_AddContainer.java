/*
 * Builds the Swing panel for adding containers to a waybill. It has three parts: a read-only
 * waybill summary bound under TMP/ADD_CTN/BOL, an entry form bound to the TMP_CTN data set, and a
 * table of rows from ADD_CTN. Buttons and popup items do no work themselves; each fires a
 * KernelEvent with a fixed numeric type on the document, and the document reacts.
 * initVisualControls places components at absolute pixel positions and initFacets binds them to
 * data elements. initRules then locks the summary and shows either the New or the Refresh button,
 * depending on the TMP_CTN UPT flag.
 */
package un.asyman.amend.client;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumnModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJButton;
import so.kernel.core.client.facets.VisualFacetJTable;
import so.swing.IconResourcer;
import so.swing.KButton;

import un.adtcommons.client.menu.ItemPopupMenu;
import un.adtcommons.client.menu.MenuHelper;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.NumberTableCellRenderer;
import un.adtcommons.client.swing.RendererModifier;
import un.adtcommons.client.swing.SubDataSetTableFacetController;
import un.adtcommons.client.swing.TextTableCellRenderer;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.amend.C_Amend;
import un.asyman.amend.D_Amend;

/**
 * Implements RendererModifier through modify, which rewrites table cell text, and MenuHelper
 * through addMenuItem, which filters popup items by the current selection.
 */
public class VP_AddContainer extends AWVisualTemplate implements RendererModifier, MenuHelper {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Pixel spacing used in the layout arithmetic of initVisualControls and getTable: the gap
	 * between bordered sections, the top padding inside a border, and the padding below its last
	 * row.
	 */
	private static int VERTICAL_BORDER_SPACE = 20;
	private static int 	PADDING = 20;
	private static int 	BOTTOM_PADDING = 10;

    /**
     * Waybill summary controls shown above the entry form; the View button fires event 1145 when
     * clicked.
     */
    private transient JTextField bolReference = new JTextField();
    private transient KButton viewBolButton = createButton("View", 1145);
    private transient ElfField bolGrossWeight = elfFieldPool.getElfField();
    private transient ElfField bolPackages = elfFieldPool.getElfField();
    private transient ElfField bolType = elfFieldPool.getElfField();
    private transient ElfField bolVolume = elfFieldPool.getElfField();
    private transient ElfField bolContainers = elfFieldPool.getElfField();
	
    /**
     * Data element names for the table columns, in the same order as the 18 column titles built in
     * initFacets. The renderer indexes there depend on this order: 1 is NBR, 8 to 12 are EWG, GWG,
     * MIN, MAX and HUM.
     */
    private static final String[] DATA_NAMES = new String[] {
		"IDT", "NBR", "TYP", "FUL", "SEA", "MK1", "MK2", 
		"PTY", "EWG", "GWG", "MIN", "MAX", "HUM", "HS6", "DSC",
		"VOL", "CTNL", "CTND"
	};

    /**
     * Entry fields for one container, each bound in initFacets to the TMP_CTN element of the
     * matching name.
     */
    private transient ElfField fld_nbr = elfFieldPool.getElfField();
    private transient ElfField fld_idt = elfFieldPool.getElfField();
    private transient ElfField fld_typ = elfFieldPool.getElfField();
    private transient ElfField fld_ful = elfFieldPool.getElfField();
    private transient ElfField fld_sea = elfFieldPool.getElfField();
    private transient ElfField fld_mk1 = elfFieldPool.getElfField();
    private transient ElfField fld_mk2 = elfFieldPool.getElfField();
    private transient ElfField fld_pty = elfFieldPool.getElfField();
    private transient ElfField fld_ewg = elfFieldPool.getElfField();
    private transient ElfField fld_gwg = elfFieldPool.getElfField();
    
    private transient ElfField fld_tprMin = elfFieldPool.getElfField();
    private transient ElfField fld_tprMax = elfFieldPool.getElfField();
    private transient ElfField fld_hum = elfFieldPool.getElfField();

    private transient ElfField fld_gdsDan = elfFieldPool.getElfField();
    private transient ElfField fld_gdsDsc = elfFieldPool.getElfField();
    private transient ElfField fld_gdsHs6 = elfFieldPool.getElfField();
    
    private transient ElfField fld_vol = elfFieldPool.getElfField();
    private transient ElfField fld_ctnl = elfFieldPool.getElfField();
    private transient ElfField fld_ctnd = elfFieldPool.getElfField();

    /**
     * Created lazily by getTable; stays null until that method first runs.
     */
    private transient KTable table;
	/**
	 * Fire events 1146 and 1147; toggleActionButtonVisibility keeps exactly one of the two
	 * visible.
	 */
	private transient KButton addAmendButton = createButton("New", 1146);
	private transient KButton uptAmendButton = createButton("Refresh", 1147);
    
	
	/**
     * Initialize this panel
     */
	public VP_AddContainer() {
		// Passes the resource name and the panel size in pixels to the template before the visual
		// controls are initialised.
		super("asyman", 1060, 740);
		super.setMixedMode(true);

		initVisualControlsI18n();
	}

	/**
	 * Returns an anonymous KButton whose click fires a KernelEvent of the given type on the
	 * document. The document is looked up only at click time, so this can run from field
	 * initialisers before the constructor body. pEventType is final so that the inner class can
	 * capture it.
	 */
	private KButton createButton(String pLabel, final int pEventType) {
		return new KButton(pLabel) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				VP_AddContainer.this.getDocument().fire(new KernelEvent(VP_AddContainer.this.getDocument(), pEventType));
			}
		};
	}
	
	
	/**
	 * Lays out the three regions top to bottom. With LINE_HEIGHT 20, the waybill border starts at
	 * y 55 and is 20 + 40 + 10 = 70 high, with labels at y 75 and fields at y 95.
	 */
	public void initVisualControls() {
		
		this.addTitleStripeAndFlag(0, 0, 1050, 25, lng("Add Container(s)"));
		
		final int LINE_HEIGHT = 20;
		int bolTitledLocation = 55;
		this.addTitledBorder(10, bolTitledLocation, 190, PADDING + LINE_HEIGHT*2 + BOTTOM_PADDING , lng("Waybill reference"));
		this.add(20, bolTitledLocation + PADDING, 160, LINE_HEIGHT, lng("Waybill reference"));
		this.add(20, bolTitledLocation + PADDING + LINE_HEIGHT, 160, LINE_HEIGHT, bolReference, lng("Waybill reference"));
		
		int bolInfoLocator = bolTitledLocation;
		this.addTitledBorder(200, bolInfoLocator, 850, PADDING + LINE_HEIGHT*2 + BOTTOM_PADDING , "...");
		this.add(220, bolInfoLocator + PADDING, 100, LINE_HEIGHT, lng("Packages"));
		this.add(220, bolInfoLocator + PADDING + LINE_HEIGHT, 100, LINE_HEIGHT, this.bolPackages, lng("Remaining packages"));
		this.add(330, bolInfoLocator + PADDING, 160, LINE_HEIGHT, lng("Gross Weight"));
		this.add(330, bolInfoLocator + PADDING + LINE_HEIGHT, 100, LINE_HEIGHT, this.bolGrossWeight, lng("Remaining gross weight"));
		this.add(440, bolInfoLocator + PADDING, 160, LINE_HEIGHT, lng("Type"));
		this.add(440, bolInfoLocator + PADDING + LINE_HEIGHT, 100, LINE_HEIGHT, this.bolType, lng("Type of waybill"));
		this.add(550, bolInfoLocator + PADDING, 160, LINE_HEIGHT, lng("Volume (CBM)"));
		this.add(550, bolInfoLocator + PADDING + LINE_HEIGHT, 100, LINE_HEIGHT, this.bolVolume, lng("Volume in cubic meter"));
		this.add(660, bolInfoLocator + PADDING, 100, LINE_HEIGHT, lng("Containers"));
		this.add(660, bolInfoLocator + PADDING + LINE_HEIGHT, 100, LINE_HEIGHT, this.bolContainers, lng("Number of containers"));
		this.add(770, bolInfoLocator + PADDING + LINE_HEIGHT, LINE_HEIGHT + 5, LINE_HEIGHT + 5, this.viewBolButton, lng("View Waybill"));

		// 55 + 20 + 40 + 10 + 20 = 145, so the container entry area begins 20 pixels below the
		// waybill border.
		int bolAmendLocator = bolInfoLocator + PADDING + (LINE_HEIGHT*2) + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		/** MANAGE ADDING CONTAINERS **/
		int titledBorderY = bolAmendLocator;

		// First entry row: labels at 145 + 20 = 165, fields one line lower at 185. The x positions
		// here match the field x positions below, so each label sits above its field.
		this.add(20, titledBorderY + PADDING, 120, LINE_HEIGHT, lng("Container number"));
		this.add(180, titledBorderY + PADDING, 120, LINE_HEIGHT, lng("Nbr. of pkg"));
		this.add(270, titledBorderY + PADDING, 120, LINE_HEIGHT, lng("Ctn. type"));
		this.add(350, titledBorderY + PADDING, 120, LINE_HEIGHT, lng("E/F"));
		this.add(400, titledBorderY + PADDING, 120, LINE_HEIGHT, lng("Seal numbers"));
		this.add(760, titledBorderY + PADDING, 120, LINE_HEIGHT, lng("Party"));
		this.add(830, titledBorderY + PADDING, 120, LINE_HEIGHT, lng("Empty weight"));
		this.add(950, titledBorderY + PADDING, 120, LINE_HEIGHT, lng("Goods weight"));

		// Second entry row: labels at 145 + 40 + 20 = 205, fields at 225.
		this.add(20, (titledBorderY + LINE_HEIGHT*2) + PADDING, 140, LINE_HEIGHT, lng("Min Temp. (CE)"));
		this.add(180, (titledBorderY + LINE_HEIGHT*2) + PADDING, 140, LINE_HEIGHT, lng("Max Temp. (CE)"));
		this.add(340, (titledBorderY + LINE_HEIGHT*2) + PADDING, 100, LINE_HEIGHT, lng("Humidity"));
		this.add(640, (titledBorderY + LINE_HEIGHT*2) + PADDING, 105, LINE_HEIGHT, lng("H.S. code"));
		this.add(760, (titledBorderY + LINE_HEIGHT*2) + PADDING, 120, LINE_HEIGHT, lng("Goods description"));

		// Third row is offset by a quarter line: labels at 145 + 100 + 5 = 250, fields at 270.
		this.add(20, titledBorderY  + LINE_HEIGHT*5 + LINE_HEIGHT/4, 120, LINE_HEIGHT, lng("Volume"));
		this.add(180, (titledBorderY  + LINE_HEIGHT*5 + LINE_HEIGHT/4), 120, LINE_HEIGHT, lng("Container Liner"));
		this.add(340, (titledBorderY  + LINE_HEIGHT*5 + LINE_HEIGHT/4), 180, LINE_HEIGHT, lng("Container Disposition"));

		this.add(20, titledBorderY + PADDING + LINE_HEIGHT, 140, LINE_HEIGHT, this.fld_idt, lng("Container number"));
		this.add(180, titledBorderY + PADDING + LINE_HEIGHT, 70, LINE_HEIGHT, this.fld_nbr, lng("Number of packages"));
		this.add(270, titledBorderY + PADDING + LINE_HEIGHT, 50, LINE_HEIGHT, this.fld_typ, lng("Container type"));
		this.add(340, titledBorderY + PADDING + LINE_HEIGHT, 40, LINE_HEIGHT, this.fld_ful, lng("Empty/Full"));
		this.add(400, titledBorderY + PADDING + LINE_HEIGHT, 100, LINE_HEIGHT, this.fld_sea, lng("Seal numbers"));
		this.add(520, titledBorderY + PADDING + LINE_HEIGHT, 100, LINE_HEIGHT, this.fld_mk1, lng("Seal numbers"));
		this.add(640, titledBorderY + PADDING + LINE_HEIGHT, 100, LINE_HEIGHT, this.fld_mk2, lng("Seal numbers"));
		this.add(760, titledBorderY + PADDING + LINE_HEIGHT, 50, LINE_HEIGHT, this.fld_pty, lng("Sealing Party"));
		this.add(830, titledBorderY + PADDING + LINE_HEIGHT, 100, LINE_HEIGHT, this.fld_ewg, lng("Empty weight"));
		this.add(950, titledBorderY + PADDING + LINE_HEIGHT, 100, LINE_HEIGHT, this.fld_gwg, lng("Goods weight"));

		this.add(20, (titledBorderY + LINE_HEIGHT*3) + PADDING, 80, LINE_HEIGHT, this.fld_tprMin, lng("Minimum temperature in celsius"));
		this.add(180, (titledBorderY + LINE_HEIGHT*3) + PADDING, 80, LINE_HEIGHT, this.fld_tprMax, lng("Maximum temperature in celsius"));
		this.add(340, (titledBorderY + LINE_HEIGHT*3) + PADDING, 80, LINE_HEIGHT, this.fld_hum, lng("Humidity"));
		this.add(640, (titledBorderY + LINE_HEIGHT*3) + PADDING, 100, LINE_HEIGHT, this.fld_gdsHs6, lng("Harmonized system code"));
		// The goods description memo is three lines tall, covering y 225 to 285 beside the second
		// and third rows.
		this.add(760, (titledBorderY + LINE_HEIGHT*3) + PADDING, 290, LINE_HEIGHT*3, this.fld_gdsDsc, lng("Goods description"));

		this.add(20, titledBorderY  + LINE_HEIGHT*6 + LINE_HEIGHT/4, 50, LINE_HEIGHT, this.fld_vol, lng("Volume"));
		this.add(180, (titledBorderY  + LINE_HEIGHT*6 + LINE_HEIGHT/4), 100, LINE_HEIGHT, this.fld_ctnl, lng("Container Line"));
		this.add(340, (titledBorderY  + LINE_HEIGHT*6 + LINE_HEIGHT/4), 100, LINE_HEIGHT, this.fld_ctnd, lng("Container Disposition"));

		// Reuses the variable for the table section: 145 + 180 + 5 = 330. The New and Refresh
		// buttons sit one line above it at y 310, side by side at x 1000 and 1030.
		bolAmendLocator = (titledBorderY) + LINE_HEIGHT*9 + LINE_HEIGHT/4;
		this.add(1030, bolAmendLocator - LINE_HEIGHT, 30, LINE_HEIGHT + 5, this.addAmendButton, lng("Add"));
		this.add(1000, bolAmendLocator - LINE_HEIGHT, 30, LINE_HEIGHT + 5, this.uptAmendButton, lng("Update"));
		
		// Border around the container table, 20 + 305 + 10 = 335 pixels high from y 330; getTable
		// places the scroll pane inside it at y 365.
		this.addTitledBorder(10, bolAmendLocator, 1050, PADDING + 305 + BOTTOM_PADDING, lng("Add containers"));

	}
	
	
	
	
	/**
	 * Binds every control to a data element. The waybill summary reads under TMP/ADD_CTN/BOL and
	 * the entry form reads TMP_CTN. The string passed last is the same kind of key that
	 * NumberTableCellRenderer takes below, for example WGT and Pack_Nbr.
	 */
	public void initFacets() {
		D_Amend document = (D_Amend) super.getDocument();

		// Waybill reference and summary
		this.addFacetText(this.bolReference, this.ds("TMP").ds("ADD_CTN").ds("BOL").de("REF"), "UX25");
        this.addFacetNumeric(this.bolPackages, this.ds("TMP").ds("ADD_CTN").ds("BOL").de("PCK"), "Pack_Nbr");
        this.addFacetNumeric(this.bolGrossWeight, this.ds("TMP").ds("ADD_CTN").ds("BOL").de("WGT"), "WGT");
        this.addFacetText(this.bolType, this.ds("TMP").ds("ADD_CTN").ds("BOL").de("TYP"), "UX3");
        this.addFacetNumeric(this.bolVolume, this.ds("TMP").ds("ADD_CTN").ds("BOL").de("CBM"), "WGT");
        this.addFacetNumeric(this.bolContainers, this.ds("TMP").ds("ADD_CTN").ds("BOL").de("CTN"), "Pack_Nbr");
        // The buttons are registered as facets over an empty DataField, so they carry no data
        // element of their own.
        this.addVisualFacet(new VisualFacetJButton(new DataField(), this.viewBolButton), false);

        this.addVisualFacet(new VisualFacetJButton(new DataField(), this.addAmendButton), false);
		this.addVisualFacet(new VisualFacetJButton(new DataField(), this.uptAmendButton), false);
        
        
        this.addFacetText(this.fld_idt, this.ds("TMP_CTN").de("IDT"), "UX17");
        this.addFacetNumeric(this.fld_nbr, this.ds("TMP_CTN").de("NBR"), "Pack_Nbr");
        // Code fields pick their values from lookup tables obtained through document.htModel, with
        // the named column supplying the codes.
        this.addFacetHistorize(this.fld_typ, this.ds("TMP_CTN").de("TYP"), document.htModel("UN_CTN_TAB", 0), "CTN_CODNAM");
        this.addFacetHistorize(this.fld_ful, this.ds("TMP_CTN").de("FUL"), document.htModel("UN_IND_TAB", 0), "IND_CODNAM");
        this.addFacetText(this.fld_sea, this.ds("TMP_CTN").de("SEA"), "UX20");
        this.addFacetText(this.fld_mk1, this.ds("TMP_CTN").de("MK1"), "UX20");
        this.addFacetText(this.fld_mk2, this.ds("TMP_CTN").de("MK2"), "UX20");
        
        this.addFacetHistorize(this.fld_pty, this.ds("TMP_CTN").de("PTY"), document.htModel("UN_SEA_TAB", 0), "SEA_CODNAM");

        this.addFacetNumericPositive(this.fld_ewg, this.ds("TMP_CTN").de("EWG"), "NETMASS");
        this.addFacetNumericPositive(this.fld_gwg, this.ds("TMP_CTN").de("GWG"), "NETMASS");
        this.addFacetNumeric(this.fld_tprMin, this.ds("TMP_CTN").de("MIN"), "WGT");
        this.addFacetNumeric(this.fld_tprMax, this.ds("TMP_CTN").de("MAX"), "WGT");
        this.addFacetNumericPositive(this.fld_hum, this.ds("TMP_CTN").de("HUM"), "WGT");
        
        this.addFacetText(this.fld_gdsHs6, this.ds("TMP_CTN").de("HS6"), "UN6");
    	this.addFacetMemo(this.fld_gdsDsc, this.ds("TMP_CTN").de("DSC"));
        
    	this.addFacetNumericPositive(this.fld_vol, this.ds("TMP_CTN").de("VOL"), "WGT");
        this.addFacetHistorize(this.fld_ctnl, this.ds("TMP_CTN").de("CTNL"), document.htModel("UN_CTN_LIN_TAB", 0), "CTN_LIN_COD");
        this.addFacetHistorize(this.fld_ctnd, this.ds("TMP_CTN").de("CTND"), document.htModel("UN_CTN_DIS_TAB", 0), "CTN_DIS_COD");

    	// Must stay index-aligned with DATA_NAMES: 18 titles for 18 element names.
    	String[] columnNames = new String[] {
            	lng("Container number"),
            	lng("Nbr. of pkg"), 
            	lng("Ctn. type"),
            	lng("E/F"),
            	lng("Seal nbr."),
            	lng("Seal nbr."),
            	lng("Seal nbr."),
            	lng("Party"),
            	lng("Empty weight"),
            	lng("Goods weight"),
            	lng("Min Temp. (CE)"),
            	lng("Max Temp. (CE)"),
            	lng("Humidity"),
            	lng("Harmonize code (HS6)"),
            	lng("Goods description"),
            	lng("Volume"),
            	lng("Container Line"),
            	lng("Container Disposition")
        };

        // Calling getTable here creates this.table if needed, which the next line relies on;
        // reading the field before this call could give null.
        this.createTableFacets(this.getTable(), columnNames, DATA_NAMES, "ADD_CTN", null);
        // Formatting
        TableColumnModel cm = this.table.getColumnModel();		
        NumberTableCellRenderer wgt = new NumberTableCellRenderer("WGT");
        NumberTableCellRenderer pck = new NumberTableCellRenderer("Pack_Nbr");
        // Numeric renderers by column index: Pack_Nbr for the package count, WGT for columns 8 to
        // 12, which are the weights, temperatures and humidity.
        cm.getColumn(1).setCellRenderer(pck);
        cm.getColumn(8).setCellRenderer(wgt);
        cm.getColumn(9).setCellRenderer(wgt);
        cm.getColumn(10).setCellRenderer(wgt);
        cm.getColumn(11).setCellRenderer(wgt);
        cm.getColumn(12).setCellRenderer(wgt);
    }

    /**
     * Builds the popup items shown on the table. Remove fires event 1148 and Update fires 1149.
     * The item order matters, because addMenuItem keeps only index 0 when several rows are
     * selected.
     */
    private JMenuItem[] createMenuItems() {
    	JMenuItem[] items = new JMenuItem[2];
		items [0] = new JMenuItem(lng("Remove"), IconResourcer.getIcon("img/Delete_Operation.gif"));
		items [0].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getDocument().fire(new KernelEvent(getDocument(), 1148));
			}
		});
		items [1] = new JMenuItem(lng("Update"), IconResourcer.getIcon("img/Update_Operation.gif"));
		items [1].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getDocument().fire(new KernelEvent(getDocument(), 1149));
			}
		});
		return items;
    }
    
    
    /**
     * Binds the table to the TMP_CTN field under the named data set, through a row controller
     * built from the parallel title and element-name arrays. When no operation has been started,
     * no popup menu is attached.
     */
    private void createTableFacets(JTable table, String[] columnNames, String[] dataNames, String dataSetName, VisualFacet[] visualFacet) {
        DataField dataField = new DataField("TMP_CTN",this.getDocument().ds(dataSetName));
        SubDataSetTableFacetController controller = new SubDataSetTableFacetController(columnNames, dataNames, visualFacet, false, false) {};
        this.addVisualFacet(new VisualFacetJTable(dataField, table, controller, true));

		AbstractOperation started_operation = ((D_Amend) this.getDocument()).getStartedOperation();
        if (started_operation != null && (started_operation.equals("New") || started_operation.equals("Assess"))) {
        	table.addMouseListener(new ItemPopupMenu(this, createMenuItems()));
        }
    }
    
	
	/**
	 * Creates the table on the first call, wrapped in a transparent scroll pane so the panel
	 * background shows through. Its y is 65 + 20 + 280 = 365 and its height is the panel height
	 * minus 200, measured when this first runs.
	 */
	public JTable getTable() {
		if(this.table == null) {
			this.table = new KTable(this.getDefaultJLabelFont(), 20, true);
			JScrollPane sp = new JScrollPane(this.table);
			sp.setOpaque(false);
			this.add(20, 65+PADDING+280, 1030, this.getHeight() - 120 - 60 - PADDING, sp);
			sp.getViewport().setOpaque(false);
		}
		return this.table;
	}
	
	
	/**
	 * Looks up the data set for the rendered row, reads its ACT integer and searches
	 * C_Amend.ACTION for the entry with that ID. The cell then shows that entry's localised name.
	 * If no action matches, or the component is not a TextTableCellRenderer, the cell text is left
	 * as the renderer set it.
	 */
	public void modify(Component comp, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		String text = null;
		DataSet actionDataSet = getRowDataSet(row);
		int actionId = actionDataSet.de("ACT").getInt();
		for(C_Amend.ACTION a : C_Amend.ACTION.values()) {
			if(a.getActionID() == actionId) {
				text = lng(a.getName());
				break;
			}
		}
		if(text != null && TextTableCellRenderer.class.isInstance(comp)) {
			TextTableCellRenderer renderer = (TextTableCellRenderer) comp;
			renderer.setText(text);
		}
	}
	
	
	/**
	 * Table rows are zero-based while the numbered sub data set is one-based, so row 0 maps to
	 * getDocument(1). The BOL data set must be a KNumberedSubDataSet, otherwise the cast fails.
	 */
	public DataSet getRowDataSet(int row) {
		KNumberedSubDataSet actions = (KNumberedSubDataSet) super.getDocument().ds("BOL");
		return actions.getDocument(row+1);
	}
	

	/**
	 * Apply some rules here 
	 */
	public void initRules() {
		this.bolPackages.setEnabled(false);
		this.bolGrossWeight.setEnabled(false);
		this.bolType.setEnabled(false);
		this.bolVolume.setEnabled(false);
		this.bolContainers.setEnabled(false);
		
		this.toggleActionButtonVisibility();
	}


    /**
     * Resolves a UI string through the un.asyman message bundle.
     */
    private static String lng(String s) {
        return IntlObj.createMessage("un.asyman", s);
    }

	
	/**
	 * Called for each popup item, with cpt as its index. With one selected row every item is
	 * added; with several rows only item 0, Remove, is added; with no selection nothing is added.
	 */
	public boolean addMenuItem(MouseEvent event, JMenuItem item, int cpt) {
		int[] rows = this.table.getSelectedRows();
		boolean add = false;
		if(rows != null) {
			if(rows.length == 1) {
				add = true;
			} else if(rows.length > 1) {
				add = cpt == 0;
			}
		}
		return add;
	}
	
	/**
	 * UPT is read with a default of false. When it is unset or false, New shows and Refresh is
	 * hidden; when it is true, the reverse. Call this again whenever UPT changes so the buttons
	 * follow it.
	 */
	public void toggleActionButtonVisibility() {
		boolean isVisible = this.getDocument().ds("TMP_CTN").de("UPT").getBoolean(false);
		
		this.addAmendButton.setVisible(!isVisible);
		this.uptAmendButton.setVisible(isVisible);
	}
	
}

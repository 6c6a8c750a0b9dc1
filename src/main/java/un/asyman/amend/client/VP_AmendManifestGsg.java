/*
 * A Swing form for amending a manifest's general segment. initVisualControls lays out read-only
 * office, voyage and departure fields, an action combo, current and new value editors, and an
 * amendments table. initFacets binds these widgets to document paths under IDE, GEN, TMP.GSG and
 * GSG. initRules locks the header and calls updateActionFields, which clears the temporary values,
 * shows the one editor that suits the chosen action and loads that action's current value. The Add
 * and View buttons fire kernel events 1132 and 1131 to the document, and modify replaces the
 * action id shown in the table's third column with the action's translated name.
 */
package un.asyman.amend.client;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.client.FormatDictionary;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.FinderInfo;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.DecimalDocument;
import so.kernel.core.client.facets.TextDocument;
import so.kernel.core.client.facets.VisualFacetJButton;
import so.kernel.core.client.facets.VisualFacetJComboBox;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.KButton;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.RendererModifier;
import un.adtcommons.client.swing.TextTableCellRenderer;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.amend.AmendUtil;
import un.asyman.amend.C_Amend;
import un.asyman.amend.D_Amend;
import un.asyman.client.TableMouseAdapter;
import un.kernel.util.AWUtil;

public class VP_AmendManifestGsg extends AWVisualTemplate implements RendererModifier,
		ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Layout spacing used in initVisualControls: PADDING offsets rows below a border's top,
	 * BOTTOM_PADDING adds height under the last row, and VERTICAL_BORDER_SPACE is the gap between
	 * the two bordered sections.
	 */
	private static int VERTICAL_BORDER_SPACE = 20 ;
	private static int PADDING = 20 ;
	private static int BOTTOM_PADDING = 10 ;



	// Entities to managed the task

	private transient KButton viewManButton = new KButton("View",this) ;
	
	/**
	 * Header fields bound in initFacets and disabled in initRules, so they only display the
	 * manifest's identity.
	 */
	private transient ElfField customsOfficeCode = elfFieldPool.getElfField() ;
	private transient ElfField customsOfficeName = elfFieldPool.getElfField() ;
	private transient ElfField voyageNumber = elfFieldPool.getElfField() ;
	private transient ElfField departureDate = elfFieldPool.getElfField() ;

	
	/**
	 * Holds a leading null entry followed by the C_Amend.ACTION values offered to the client; the
	 * selected object is read back by updateActionFields.
	 */
	private transient JComboBox<?> amendOptions = new JComboBox<Object>() ;
	private transient KButton addAmendButton = new KButton("New",this);
	/**
	 * Created lazily by getActionTable, so the layout and the facet binding share one instance
	 * whichever touches it first.
	 */
	private transient KTable actionTable ;
	/**
	 * Shows TMP.GSG.VAL.TMP.OLD and is disabled, so the user can only read the current value.
	 */
	private transient JTextField manCurrentValue = new JTextField(); 
	private transient JTextField manNewValue =  new JTextField();

	
	// Manifest dummy fields
    private transient ElfField dummyMOT = elfFieldPool.getElfField();               // Dummy for MAN_MODE  
    private transient ElfField dummyNationality = elfFieldPool.getElfField();       // Dummy for MAN_NATIONALITY
    private transient ElfField dummyMaster = elfFieldPool.getElfField() ;       // Dummy for MAN_MASTER
    private transient ElfField dummyTransportDate = elfFieldPool.getElfField() ;    // Dummy for MAN_TPT_REG_DAT
    private transient ElfField dummyLocode = elfFieldPool.getElfField();            // Dummy for MAN_DEP_COD / MAN_DES_COD

    public VP_AmendManifestGsg() {
		super("asyman",950,700);
		super.setMixedMode(true);
		initVisualControlsI18n() ;
	}
	
	public void initVisualControls()	{

		// Title
		
		addTitleStripeAndFlag(0,0,950,25,lng("Amend Manifest")) ;
		
		// Branch of main set, GSG segment

		int manTitledLocation = 55 ;
		// Border height is 20 + 40 + 10 = 70, which fits a label row and a field row below the top
		// padding.
		addTitledBorder(10, manTitledLocation, 895, PADDING+40+BOTTOM_PADDING, lng("General Segment")) ;

		add(20, (manTitledLocation + PADDING), 300, 20, lng("Office of departure / arrival")) ;
		add(20, (manTitledLocation + PADDING+20), 70, 20, customsOfficeCode, lng("Customs office code")) ;
		add(100, (manTitledLocation + PADDING+20), 220, 20, customsOfficeName, lng("Customs office name")) ;
		add(400, (manTitledLocation + PADDING), 160, 20, lng("Voyage number")) ;
		add(400, (manTitledLocation + PADDING+20), 160, 20, voyageNumber, lng("Voyage number")) ;
		add(650, (manTitledLocation + PADDING), 128, 20, lng("Estimated departure")) ;
		add(650, (manTitledLocation + PADDING+20), 160, 20, departureDate, lng("Estimated departure")) ;		
		add(800, (manTitledLocation + PADDING+20), 160, 20, viewManButton, lng("View Manifest")) ;	
		
		// Branch of main set, Action man amendments
		
		int manAmendLocator = manTitledLocation + PADDING+BOTTOM_PADDING+VERTICAL_BORDER_SPACE+40 ;
		// manAmendLocator is 55 + 20 + 10 + 20 + 40 = 145, that is, the first border's bottom at
		// 125 plus a 20-pixel gap.
		addTitledBorder(10, manAmendLocator, 895, PADDING+250+BOTTOM_PADDING, lng("Manifest amendments")) ;

		add(20, (manAmendLocator + PADDING), 895, 20, lng("Options")) ;
		add(20, (manAmendLocator+ PADDING+20), 150, 25, amendOptions, lng("Amend options")) ;		
		add(300, (manAmendLocator+ PADDING), 200, 20, lng("Current value")) ;
		add(300, (manAmendLocator+ PADDING+20), 200, 20, manCurrentValue, lng("Current value")) ;
		add(510, (manAmendLocator+ PADDING), 200, 20, lng("New value")) ;
		

		// All six new-value editors share the same bounds; updateActionFields makes exactly one of
		// them visible, so they never show on top of each other.
		add(510, (manAmendLocator+ PADDING+20), 200, 20, manNewValue, lng("New value")) ;
		add(510, (manAmendLocator+ PADDING+20), 200, 20, dummyMOT, lng("New value"));
		add(510, manAmendLocator + PADDING+20, 200, 20, dummyNationality, lng("New value"));
		add(510, manAmendLocator + PADDING+20, 200, 20, dummyMaster, lng("New value"));
		add(510, manAmendLocator + PADDING+20, 200, 20, dummyTransportDate, lng("New value"));
		add(510, manAmendLocator + PADDING+20, 200, 20, dummyLocode, lng("New value"));
		
		
		add(720, (manAmendLocator+ PADDING+20), 25, 25, addAmendButton, lng("Add")) ;
		add(20, (manAmendLocator+ PADDING+50), 850, 200,new JScrollPane(getActionTable())) ;

	}

	public void initFacets() {
		D_Amend doc = (D_Amend) super.getDocument();
		
		// Header values come from the IDE.CUO and GEN.IDE branches of the document, while
		// amendment editing uses the TMP.GSG branch.
		addFacetText(customsOfficeCode, ds("IDE").ds("CUO").de("COD"), "UX100");
		addFacetText(customsOfficeName,ds("IDE").ds("CUO").de("NAM"),"UX100");
		addFacetText(voyageNumber,ds("GEN").ds("IDE").de("VOY"),"UX100");
		addFacetDate(departureDate, ds("GEN").ds("IDE").de("DAT"), "Date");

		// The buttons are bound to fresh DataFields rather than document paths; their clicks are
		// handled in actionPerformed.
		addVisualFacet (new VisualFacetJButton(new DataField(),viewManButton),false) ;
		
		// Feed table-comboBox data model
		
		ArrayList<Object> actions = new ArrayList<Object>() ;
		ArrayList<String> text = new ArrayList<String>() ;       
		
		// The null entry with empty text lets the combo start with no action; updateActionFields
		// then falls into its last branch and shows the plain new-value field.
		actions.add(null) ;
		text.add("") ;
		
		for(C_Amend.ACTION act : C_Amend.ACTION.values()) {
			// Only actions passing isType(8) and isForClient are offered; the same 8 is the first
			// part of the ActionKey used to look up current values.
			if (act.isType(8) && act.isForClient()) {
				actions.add(act) ;
				text.add(lng(act.getName())) ;
			}
		}
		
		 addVisualFacet(new VisualFacetJComboBox(ds("TMP").ds("GSG").de("ACT"),amendOptions,actions,text),false) ;
		 addVisualFacet (new VisualFacetJTextField(ds("TMP").ds("GSG").ds("VAL").ds("TMP").de("OLD"), manCurrentValue),false) ;
		 addVisualFacet (new VisualFacetJTextField(ds("TMP").ds("GSG").ds("VAL").ds("TMP").de("NEW"), manNewValue),false) ;

		 
		// Manifest dummy facets
		addFacetHistorize(dummyMOT, ds("TMP").ds("GSG").ds("DUMMY").de("MOT"), doc.htModel("UN_MOT_TAB", 0), "MOT_CODNAM") ;
		addFacetHistorize(dummyNationality, ds("TMP").ds("GSG").ds("DUMMY").de("NAT"), doc.htModel("UN_CTY_TAB", 0), "CTY_CODNAM") ;
		addFacetText(dummyLocode, ds("TMP").ds("GSG").ds("DUMMY").de("LOD"), "UX5");
		addFacetMemo(dummyMaster, ds("TMP").ds("GSG").ds("DUMMY").de("MST"));
		addFacetDate(dummyTransportDate, ds("TMP").ds("GSG").ds("DUMMY").de("DAT"), "Date") ;

		addVisualFacet (new VisualFacetJButton(new DataField(),addAmendButton),false) ;
		
		// Amend Table
		
		String[] columnNames = {lng("Current value"),lng("New value"),lng("Amend")}  ;
		// Paths are relative to each numbered row of the GSG subdataset; the ACT column holds the
		// action id, which the column-2 renderer turns into a name through modify.
		String[] dataNames = {
				FinderInfo.ds("VAL").de("OLD"),FinderInfo.ds("VAL").de("NEW"),FinderInfo.ds("VAL").de("ACT")
		} ;
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("GSG",ds("GSG")),getActionTable(),columnNames,dataNames,null,false,false,null),false) ;

		int[] width = {200,200,200} ;
		getActionTable().customizeTable(width,null) ;
		// The renderer receives this panel, which implements RendererModifier, so modify can
		// replace the shown text for the action column.
		getActionTable().getColumnModel().getColumn(2).setCellRenderer(new TextTableCellRenderer (this,"UX100")) ;

	}

	/*
	 *   Use the modifier for transporting the action name to be displayed, otherwise is showing the
	 *   code and sending it to the CellRenderer
	 */
	
	public void modify(Component comp, final JTable table, final Object value,
			final boolean isSelected, final boolean hasFocus, final int row,final int column) {

		
		// Looks up the row's ACT id by a linear search over all actions; if no action matches,
		// text stays null and the renderer keeps its own text.
		String text = null ;
		DataSet actionDataSet = getRowDataSet(row) ;
		int actionId = actionDataSet.de("ACT").getInt() ;

		for(C_Amend.ACTION a : C_Amend.ACTION.values()) {
			if (a.getActionID() == actionId) {
				text = lng(a.getName()) ;
				break ;
			}
		}
		
		if (text != null && TextTableCellRenderer.class.isInstance(comp)) {
			TextTableCellRenderer renderer = (TextTableCellRenderer)comp ;
			renderer.setText(text) ;
		} 
		 
	}

	// Gets the amendment DataSet shown in the given table row
	
	public DataSet getRowDataSet(int row) {
		// Rows of the GSG numbered subdataset are 1-based, so table row 0 maps to getDocument(1).
		KNumberedSubDataSet actions = (KNumberedSubDataSet) super.getDocument().ds("GSG") ;
    	return actions.getDocument(row+1) ;
	}
	
	
	public void initRules() {
		
		customsOfficeCode.setEnabled(false);
		customsOfficeName.setEnabled(false);
		departureDate.setEnabled(false);
		voyageNumber.setEnabled(false);
		
		manCurrentValue.setEnabled(false) ;
		// Both the widget and its data element are disabled, so the old value cannot be edited
		// through either.
		ds("TMP").ds("GSG").ds("VAL").ds("TMP").de("OLD").setEnabled(false) ;
 
		// At start no action is chosen, so this shows only the plain new-value field and clears
		// all temporary values.
		updateActionFields(true) ;
	    Document doc = getDocument();
	    AbstractOperation startedOperation = doc.getStartedOperation();
  
	    // Only while the "New" operation is running does the table get a mouse listener, built
	    // with the document and event id 1135.
	    if (startedOperation != null) {
	      if ("New".equals(startedOperation.getName())) {
	    	  getActionTable().addMouseListener(new TableMouseAdapter(getActionTable(),doc,Integer.valueOf(1135)));
	      }
	    }
	}
	

	// Updates current and new value to attend the correct combined value that needs to be amended
	
	public void updateActionFields(boolean reset) {
	
		Document doc = super.getDocument() ;
		
		C_Amend.ACTION action =  (C_Amend.ACTION)doc.ds("TMP").ds("GSG").de("ACT").getContent() ;

		// Clearing every temporary value first stops a value entered for one action from carrying
		// over to the next.
		ds("TMP").ds("GSG").ds("VAL").ds("TMP").de("OLD").tryToSetContent(null) ;
		ds("TMP").ds("GSG").ds("VAL").ds("TMP").de("NEW").tryToSetContent(null) ;
		ds("TMP").ds("GSG").ds("DUMMY").de("MOT").tryToSetContent(null);		
		ds("TMP").ds("GSG").ds("DUMMY").de("NAT").tryToSetContent(null);
		ds("TMP").ds("GSG").ds("DUMMY").de("MST").tryToSetContent(null);
		ds("TMP").ds("GSG").ds("DUMMY").de("DAT").tryToSetContent(null);
		ds("TMP").ds("GSG").ds("DUMMY").de("LOD").tryToSetContent(null);

		// Visibility combo, allow display or not dynamic field presentation
		// 0 0 0 0 0 0
		// 0 1 2 3 4 5 
		// MOT NAT MST TRA LOD VAL
				
		boolean[] visible = {false,false,false,false,false,false} ;
		
		// The first matching branch picks one editor; for example, MAN_MASTER sets visible[2], so
		// only the memo field dummyMaster shows. MAN_DEP_COD and MAN_DES_COD share the LOD field.
		if (C_Amend.ACTION.MAN_MODE.equals(action))                    visible[0] = true ;
		else if (C_Amend.ACTION.MAN_NATIONALITY.equals(action))        visible[1] = true ;		
		else if (C_Amend.ACTION.MAN_MASTER.equals(action))             visible[2] = true ;
		else if (C_Amend.ACTION.MAN_TPT_REG_DAT.equals(action))        visible[3] = true ;
		else if (C_Amend.ACTION.MAN_DEP_COD.equals(action) || 
				 C_Amend.ACTION.MAN_DES_COD.equals(action))            visible[4] = true ;
		else {
			// Covers a null action and every action without its own editor; manNewValue's text
			// document is swapped to the action's format, and an action with no branch here keeps
			// the previous document.
			visible[5] = true ;
			if (C_Amend.ACTION.MAN_IDENTITY.equals(action)) {
				manNewValue.setDocument(new TextDocument(FormatDictionary.getInstance().getTextFormat("UX55")));
			} else if (C_Amend.ACTION.MAN_TPT_PLACE.equals(action)) {
				manNewValue.setDocument(new TextDocument(FormatDictionary.getInstance().getTextFormat("AX35")));
			} else if (C_Amend.ACTION.MAN_TPT_REG_NBR.equals(action)) {
				manNewValue.setDocument(new TextDocument(FormatDictionary.getInstance().getTextFormat("AX35")));				
			} else if (C_Amend.ACTION.MAN_IDENTITY.equals(action)) {
				manNewValue.setDocument(new TextDocument(FormatDictionary.getInstance().getTextFormat("UX55")));				
			} else if (C_Amend.ACTION.MAN_TON_NET.equals(action)) {
				manNewValue.setDocument(new DecimalDocument(FormatDictionary.getInstance().getNumericFormat("NETMASS")));				
			} else if (C_Amend.ACTION.MAN_TON_GRS.equals(action)) {
				manNewValue.setDocument(new DecimalDocument(FormatDictionary.getInstance().getNumericFormat("WGT")));				
			}
		}
		dummyMOT.setVisible(visible[0]);
		dummyNationality.setVisible(visible[1]);
		dummyMaster.setVisible(visible[2]);
		dummyTransportDate.setVisible(visible[3]);
		dummyLocode.setVisible(visible[4]);
		manNewValue.setVisible(visible[5]) ;

		// Enabled state of each data element follows its editor's visibility, so only the shown
		// editor's element stays enabled.
		ds("TMP").ds("GSG").ds("DUMMY").de("MOT").setEnabled(visible[0]);		
		ds("TMP").ds("GSG").ds("DUMMY").de("NAT").setEnabled(visible[1]);
		ds("TMP").ds("GSG").ds("DUMMY").de("MST").setEnabled(visible[2]);		
		ds("TMP").ds("GSG").ds("DUMMY").de("DAT").setEnabled(visible[3]);
		ds("TMP").ds("GSG").ds("DUMMY").de("LOD").setEnabled(visible[4]);	
		ds("TMP").ds("GSG").ds("VAL").ds("TMP").de("NEW").setEnabled(visible[5]) ;

		if (action != null) {
			@SuppressWarnings("unchecked")
			HashMap<AmendUtil.ActionKey,Object> currentValues = (HashMap<AmendUtil.ActionKey,Object>)(ds("TMP").ds("GSG").de("GSG").getContent()) ;
			if (currentValues  != null) {
				Object object = currentValues.get(new AmendUtil.ActionKey(8,0,action.getActionID())) ;
				if (object != null) {
					// Net and gross tonnage are formatted with the same NETMASS and WGT formats
					// the new-value editor uses, and the transport date is turned to text by
					// AmendUtil.
					if (C_Amend.ACTION.MAN_TON_NET.equals(action)) object = AWUtil.getFormatNumber((Number)object,"NETMASS") ;
					else if (C_Amend.ACTION.MAN_TON_GRS.equals(action)) object = AWUtil.getFormatNumber((Number)object,"WGT");
					else if (C_Amend.ACTION.MAN_TPT_REG_DAT.equals(action)) object = AmendUtil.getValueAsString(C_Amend.ACTION.MAN_TPT_REG_DAT,object) ;
				}
				ds("TMP").ds("GSG").ds("VAL").ds("TMP").de("OLD").tryToSetContent(object) ;
			}
		}
	}


	/**
	 * Lazily creates the table with the default label font, so every caller gets the same
	 * instance.
	 */
	public KTable getActionTable() {
		if (actionTable == null) {
			actionTable = new KTable(getDefaultJLabelFont(), 20, false);
		}
		return actionTable;
	}
	

	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (addAmendButton == e.getSource())  {
			// Add fires event 1132 to the document, then resets the editors so the next amendment
			// starts empty; View only fires 1131.
			super.getDocument().fire(new KernelEvent(1132)) ;
			updateActionFields(true) ;
		} else if (viewManButton == e.getSource()) {
			super.getDocument().fire(new KernelEvent(1131)) ;
		}
	}
	
	/**
	 * Resolves a message key against the "un.asyman" resource group through IntlObj.
	 */
	private static String lng(String property) {return IntlObj.createMessage("un.asyman", property) ;}
}

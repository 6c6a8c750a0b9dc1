/*
 * Builds the manifest waybill form as a Swing panel: initVisualControls places labels, titled
 * borders and pooled input fields at fixed pixel positions, initFacets binds each of those same
 * field objects to a path in the waybill document's data tree, and initRules makes some of them
 * read-only or hidden. The three methods share the field objects, so a field added in one usually
 * needs matching work in the others. Global configuration flags switch the freight code list,
 * dangerous goods list and HS code list on or off, and layout and binding each read the same
 * property to stay consistent. A role check hides trade-party data, and focus handling re-fires a
 * change event when the customs office code is edited and then left.
 */
package un.asyman.Bol.client;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.RoleOpManager;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJComboBox;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.kernel.core.events.DataChangedEvent;
import so.swing.KBarCode;
import so.swing.KComboBox;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.adtcommons.client.visual.DHMMapManager;
import un.asyman.Bol.C_Bol;
import un.asyman.Bol.D_Bol;
import un.asyman.client.TableMouseAdapter;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.client.FormatDictionary;

/**
 * Form panel for one waybill; it implements C_Bol, from which the ROLES constant used in the role
 * checks comes.
 */
public class VP_Bol extends AWVisualTemplate implements C_Bol {
	private static final long serialVersionUID = 1L;

	/**
	 * Combo bound to BOL.FAS; initRules shows it, with its label, only when the configured country
	 * code is "BB".
	 */
	private transient KComboBox Fld_FasCargo = getKComboBox();
	/**
	 * Kept as a field rather than a plain text label so initRules can hide it together with
	 * Fld_FasCargo.
	 */
	JLabel lbl_FastCargo = new JLabel(lng("FAS/Liner Cargo"));
	
	/**
	 * Bound to IDE.BAR in initFacets, but setBarcodeProperties turns it invisible right after
	 * layout.
	 */
	public transient KBarCode Lbl_BarCode = new KBarCode();
	
	/**
	 * The two "remaining" labels are toggled by showRemainingField together with Fld_PckRem and
	 * Fld_WgtRem.
	 */
	JLabel remPckLabel = new JLabel(lng("Remaining packages"));
	JLabel remGrsLabel = new JLabel(lng("Remaining gross weight"));
	/**
	 * Shown only when the remaining fields are hidden; it starts invisible and showRemainingField
	 * flips it opposite to them.
	 */
	JLabel labRem = new JLabel(lng("Remaining values : See the split page"));

	/**
	 * Each field comes from the shared pool. Fcx_KeyCuoCod is also watched by manageFocus to
	 * detect a changed customs office code.
	 */
	private transient ElfField Fcx_KeyCuoCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_CuoNam = elfFieldPool.getElfField();	
	private transient ElfField Fld_KeyVoyNbr = elfFieldPool.getElfField();	
	private transient ElfField Fdt_KeyDepDat = elfFieldPool.getElfField();	
	private transient ElfField Fdt_ArrDat = elfFieldPool.getElfField();	
	private transient ElfField Fdt_ArrTim = elfFieldPool.getElfField();	
	private transient ElfField Fld_RegYea = elfFieldPool.getElfField();	
	private transient ElfField Fld_RegNbr = elfFieldPool.getElfField();	
	private transient ElfField Fld_KeyBolRef = elfFieldPool.getElfField();	
	private transient ElfField Fld_BolNbr = elfFieldPool.getElfField();	
	private transient ElfField Fld_BolSlnNbr = elfFieldPool.getElfField();	
	private transient ElfField Fcx_TypCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_TypNam = elfFieldPool.getElfField();	
	private transient ElfField Fld_BolNat = elfFieldPool.getElfField();	
	private transient ElfField Fld_PrvDoc = elfFieldPool.getElfField();	
	private transient ElfField Fld_UCrNbr = elfFieldPool.getElfField();	
	private transient ElfField Fld_DepCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_DepNam = elfFieldPool.getElfField();	
	private transient ElfField Fld_DesCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_DesNam = elfFieldPool.getElfField();	
	private transient ElfField Fcx_MotCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_MotNam = elfFieldPool.getElfField();	
	private transient ElfField Fld_MotIde = elfFieldPool.getElfField();	
	private transient ElfField Fcx_NatCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_NatNam = elfFieldPool.getElfField();	
	private transient ElfField Fld_ExpCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_ExpNam = elfFieldPool.getElfField();	
	private transient ElfField Ftx_ExpAdd = elfFieldPool.getElfField();	
	private transient ElfField Fld_ConCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_ConNam = elfFieldPool.getElfField();	
	private transient ElfField Ftx_ConAdd = elfFieldPool.getElfField();	
	private transient ElfField Fld_NotCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_NotNam = elfFieldPool.getElfField();	
	private transient ElfField Ftx_NotAdd = elfFieldPool.getElfField();	
	private transient ElfField Fld_CarCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_CarNam = elfFieldPool.getElfField();	
	private transient ElfField Ftx_CarAdd = elfFieldPool.getElfField();	
	/**
	 * The combo and Fcx_ShipCod below are laid out at the same spot; initFacets binds one of them
	 * to GEN.SHI.COD and hides the other.
	 */
	private transient KComboBox Fcx_ShipCodBox = new KComboBox();	
	private transient ElfField Fcx_ShipCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_ShipNam = elfFieldPool.getElfField();	
	private transient ElfField Fld_Lst_Dis = elfFieldPool.getElfField();	
	private transient ElfField Fld_CtnNbr = elfFieldPool.getElfField();	
	private transient ElfField Fld_totVehicles = elfFieldPool.getElfField();	
	private transient ElfField Fld_BolSta = elfFieldPool.getElfField();	
	private transient ElfField Fld_SubNbr = elfFieldPool.getElfField();	
	private transient ElfField Fcx_PkgCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_PkgNam = elfFieldPool.getElfField();	
	private transient ElfField Ftx_ShpMrk = elfFieldPool.getElfField();	
	private transient ElfField Fld_PckDcl = elfFieldPool.getElfField();	
	private transient ElfField Fld_PckRem = elfFieldPool.getElfField();	
	private transient ElfField Fld_WgtDcl = elfFieldPool.getElfField();	
	private transient ElfField Fld_WgtRem = elfFieldPool.getElfField();	
	private transient ElfField Fld_VolCbm = elfFieldPool.getElfField();	
	private transient ElfField Ftx_GdsDsc = elfFieldPool.getElfField();	
	private transient ElfField Fld_Hs6 = elfFieldPool.getElfField();	
	private transient ElfField Fld_tptLodCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_tptLodNam = elfFieldPool.getElfField();	
	private transient ElfField Fld_tptUnlCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_tptUnlNam = elfFieldPool.getElfField();	
	private transient ElfField Fld_bolGdsLod = elfFieldPool.getElfField();	
	private transient ElfField Fld_bolGdsUnl = elfFieldPool.getElfField();	
	private transient ElfField Fcx_LocCod = elfFieldPool.getElfField();	
	private transient ElfField Fcx_LocNam = elfFieldPool.getElfField();	
	private transient ElfField Fld_LocInf = elfFieldPool.getElfField();	
	/**
	 * Freight P/C indicator combo, laid out and bound only when the freight code list is disabled.
	 */
	private transient KComboBox Fld_FrgInd = getKComboBox();	
	private transient ElfField Fld_FrgVal = elfFieldPool.getElfField();	
	private transient ElfField Fcx_FrgCur = elfFieldPool.getElfField();	
	private transient ElfField Fld_CusVal = elfFieldPool.getElfField();	
	private transient ElfField Fcx_CusCur = elfFieldPool.getElfField();	
	private transient ElfField Fld_TrpVal = elfFieldPool.getElfField();	
	private transient ElfField Fcx_TrpCur = elfFieldPool.getElfField();	
	private transient ElfField Fld_InsVal = elfFieldPool.getElfField();	
	private transient ElfField Fcx_InsCur = elfFieldPool.getElfField();	
	/**
	 * Seal number; the seal and information fields are placed by both the plain values section and
	 * showFreightCodeList, at different heights.
	 */
	private transient ElfField Fld_SeaNbr = elfFieldPool.getElfField();
	private transient ElfField Fld_SeaMrk = elfFieldPool.getElfField();	
	private transient ElfField Fcx_SeaCod = elfFieldPool.getElfField();	
	private transient ElfField Fcx_SeaNam = elfFieldPool.getElfField();	
	private transient ElfField Fld_InfDsc = elfFieldPool.getElfField();	
	private transient ElfField Fcx_TrsCuoCod = elfFieldPool.getElfField();	
	private transient ElfField Fcx_TrsCuoNam = elfFieldPool.getElfField();	
	private transient ElfField Fld_TrsRef = elfFieldPool.getElfField();	
	private transient ElfField Fcx_TrhLocCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_TrhLocNam = elfFieldPool.getElfField();	
	private transient ElfField Fld_TrhRef = elfFieldPool.getElfField();	
	private transient ElfField Fcx_OnwCarCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_OnwCarNam = elfFieldPool.getElfField();	
	
	// Freight codes list
	private transient JTable freightTable;
	/**
	 * The freight entry fields edit the TMP.FRG entry row; the add button raises event 2014 and
	 * the table below lists the FRG rows.
	 */
	private transient ElfField freightAddButton  = elfFieldPool.getElfField();
	private transient ElfField freightCode  = elfFieldPool.getElfField();
	private transient ElfField freightMode  = elfFieldPool.getElfField();
	private transient ElfField freightDescription  = elfFieldPool.getElfField();
	private transient KComboBox freightPaymentMethod  = getKComboBox();
	private transient ElfField freightAmount  = elfFieldPool.getElfField();
	private transient ElfField freightCurrency  = elfFieldPool.getElfField();
	
	//HS code list
	private transient JTable hsTable;
	/**
	 * HS entry fields edit TMP.HS6; they are laid out and bound only when showHSList is "Y".
	 */
	private transient ElfField  hs6Code  = elfFieldPool.getElfField();
	private transient ElfField  hs6Description    = elfFieldPool.getElfField();
	private transient ElfField  hs6PackageCode     = elfFieldPool.getElfField();
	private transient ElfField  hs6PackageNumber    = elfFieldPool.getElfField();
	private transient ElfField  hs6PContainerReference   = elfFieldPool.getElfField();
	private transient ElfField  hsAddButton = elfFieldPool.getElfField();

	// Dangerous goods list
	private transient JTable dglTable;
	/**
	 * Dangerous goods entry fields edit TMP.DGL; laid out and bound only when
	 * dangerousGoodsSegment is "Y".
	 */
	public transient ElfField  dglContainerNumber = elfFieldPool.getElfField();
	private transient ElfField  dglCode  = elfFieldPool.getElfField();
	private transient ElfField  dglName  = elfFieldPool.getElfField();
	private transient ElfField  dglAddButton    = elfFieldPool.getElfField();

	private transient String[] strarr = null;
	
	//Bol Client Borders sizes for enabled sections
	private static int VERTICAL_BORDER_SPACE = 10;
	/**
	 * Gap between the left and right bordered sections: right-hand borders start at x 425 + 20 =
	 * 445.
	 */
	private static int HORIZONTAL_BORDER_SPACE = 20;
	/**
	 * Each section border is PADDING + content height + BOTTOM_PADDING tall, and rows inside start
	 * PADDING below the border's top.
	 */
	private static int PADDING = 20;
	private static int BOTTOM_PADDING = 10;

	/**
	 * The pooled fields and combos are created by field initialisers, which run after the super
	 * call and before initVisualControlsI18n.
	 */
	public VP_Bol() {
		super("asyman",910,1000);
		initVisualControlsI18n();
	}

	/**
	 * Applies fixed appearance settings to the given barcode component; the numeric type and the
	 * code set letter are passed to KBarCode as they stand.
	 */
	public void setBarcodeProperties(KBarCode barCode){ 
		barCode.setBarCodeType(13);
		barCode.setTitle("");
		barCode.setCheckCharacter(true);
		barCode.setCode128Set('C');
		barCode.setUPCESytem('1');
		barCode.setBarHeightCM(1.1);
		barCode.setLeftMarginCM(0.1);
		barCode.setTopMarginCM(0.1);
		barCode.setBarCodeForeground(Color.black);
		// Light grey background with alpha 220, so the barcode is slightly see-through.
		barCode.setBarCodeBackground(new Color(220,220,220,220));
		// Hides the Lbl_BarCode field itself, not the argument; with the one caller here both are
		// the same object.
		Lbl_BarCode.setVisible(false);
	}

	/**
     * Lays out the labels, borders and fields of the waybill form.
     */
    public void initVisualControls() {
		// Everything is placed at absolute coordinates, so moving one section means shifting every
		// section below it through the running border locations.
		addTitleStripeAndFlag(0,0,900,25,lng("Manifest - Waybill"));
		add(20,55,300,20,lng("Office of departure / arrival"));
		
		// The General Information border starts at y 95 and is 20 + 160 + 10 = 190 high; its label
		// rows sit at +20 steps, with each field one row under its label.
		int genInfoTitledBorderLocation = 95;	
		addTitledBorder(10,genInfoTitledBorderLocation,890,PADDING + 160 + BOTTOM_PADDING,lng("General Information"));
		add(20,genInfoTitledBorderLocation+PADDING,160,20,lng("Voyage number"));
		add(210,genInfoTitledBorderLocation+PADDING,128,20,lng("Date of departure"));
		add(20,genInfoTitledBorderLocation+PADDING+40,250,20,lng("Waybill reference number"));
		add(210,genInfoTitledBorderLocation+PADDING+40,250,20,lng("Waybill type"));
		add(20,genInfoTitledBorderLocation+PADDING+80,160,20,lng("Master waybill number"));
		add(20,genInfoTitledBorderLocation+PADDING+120,200,20,lng("Place of loading"));
		add(485,genInfoTitledBorderLocation+PADDING,100,20,lng("Date of arrival"));
		add(610,genInfoTitledBorderLocation+PADDING,110,20,lng("Time of arrival"));
		add(720,genInfoTitledBorderLocation+PADDING,180,20,lng("Registration number"));
		// Slash drawn between the registration year field at x 720 and the registration number
		// field at x 790.
		add(775,genInfoTitledBorderLocation+PADDING+20,10,20,"/");
		add(485,genInfoTitledBorderLocation+PADDING+40,49,24,lng("Nature"));
		add(720,genInfoTitledBorderLocation+PADDING+40,180,20,lng("Waybill line"));
		add(560,genInfoTitledBorderLocation+PADDING+40,150,20,lng("Last discharge"));
		add(485,genInfoTitledBorderLocation+PADDING+80,200,20,lng("UCR"));
		add(720,genInfoTitledBorderLocation+PADDING+80,200,20,lbl_FastCargo);
		add(485,genInfoTitledBorderLocation+PADDING+120,200,20,lng("Place of unloading"));
		// The barcode sits in the title area next to the office name, and its properties are
		// applied right after it is added.
		add(410,2,430,38,Lbl_BarCode,lng("Waybill Identification, Barcode") );
		setBarcodeProperties(Lbl_BarCode);
		add(20,75,70,20,Fcx_KeyCuoCod,lng("Customs office code"));	
		add(100,75,215,20,Fld_CuoNam,lng("Customs office name"));	
		add(20,genInfoTitledBorderLocation+PADDING+20,160,20,Fld_KeyVoyNbr,lng("Voyage number"));	
		add(210,genInfoTitledBorderLocation+PADDING+20,110,20,Fdt_KeyDepDat,lng("Date of departure"));	
		add(20,genInfoTitledBorderLocation+PADDING+60,160,20,Fld_KeyBolRef,lng("Bill of lading reference Number"));	
		add(210,genInfoTitledBorderLocation+PADDING+60,50,20,Fcx_TypCod,lng("Type of bill of lading"));	
		add(20,genInfoTitledBorderLocation+PADDING+140,50,20,Fld_DepCod,lng("Place of loading - code"));	
		add(80,genInfoTitledBorderLocation+PADDING+140,350,20,Fld_DepNam,lng("Place of loading - name"));
		add(20,genInfoTitledBorderLocation+PADDING+100,160,20,Fld_PrvDoc,lng("Master waybill number - reference number of master bill of lading"));	
		add(560,genInfoTitledBorderLocation+PADDING+60,130,20,Fld_Lst_Dis,lng("Last discharge"));	
		add(485,genInfoTitledBorderLocation+PADDING+20,110,20,Fdt_ArrDat,lng("Date of arrival"));	
		add(260,genInfoTitledBorderLocation+PADDING+60,170,20,Fld_TypNam,lng("Bill of lading description"));	
		add(485,genInfoTitledBorderLocation+PADDING+60,40,20,Fld_BolNat,lng("Bill of lading nature code"));	
		add(485,genInfoTitledBorderLocation+PADDING+140,50,20,Fld_DesCod,lng("Place of Unloading - code"));	
		add(485,genInfoTitledBorderLocation+PADDING+100,205,20,Fld_UCrNbr,lng("Unique carrier reference"));	
		add(720,genInfoTitledBorderLocation+PADDING+100,60,20,Fld_FasCargo,lng("FAS/Liner Cargo"));	
		add(610,genInfoTitledBorderLocation+PADDING+20,70,20,Fdt_ArrTim,lng("Time of arrival"));	
		add(720,genInfoTitledBorderLocation+PADDING+20,50,20,Fld_RegYea,lng("Manifest year of registration"));	
		add(720,genInfoTitledBorderLocation+PADDING+60,60,20,Fld_BolNbr,lng("Bill of lading line number"));	
		add(545,genInfoTitledBorderLocation+PADDING+140,350,20,Fld_DesNam,lng("Place of unloading - name"));	
		add(790,genInfoTitledBorderLocation+PADDING+20,70,20,Fld_RegNbr,lng("Manifest serial registration number"));	
		add(800,genInfoTitledBorderLocation+PADDING+60,60,20,Fld_BolSlnNbr,lng("Bill of lading sub line number"));	
			
		// Each next border starts one section height plus VERTICAL_BORDER_SPACE lower: 95 + 190 +
		// 10 = 295 for Carrier.
		int carrierTitledBorderLocation = genInfoTitledBorderLocation+ PADDING + 160 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		
		addTitledBorder(10,carrierTitledBorderLocation ,425,PADDING + 160 + BOTTOM_PADDING,lng("Carrier"));
		add(20,carrierTitledBorderLocation+PADDING,160,20,Fld_CarCod,lng("Carrier code"));	
		add(20,carrierTitledBorderLocation+PADDING+30,410,20,Fld_CarNam,lng("Carrier name"));	
		add(20,carrierTitledBorderLocation+PADDING+30+20,410,70,Ftx_CarAdd,lng("Carrier address"));
		add(20,carrierTitledBorderLocation+PADDING+120,130,20,lng("Shipping agent"));
		// The shipping agent combo and the text field below share this rectangle; only one stays
		// visible after initFacets.
		add(20,carrierTitledBorderLocation+PADDING+140,130,20,Fcx_ShipCodBox,lng("Shipping agent code"));
		add(20,carrierTitledBorderLocation+PADDING+140,130,20,Fcx_ShipCod,lng("Shipping agent code"));		
		add(150,carrierTitledBorderLocation+PADDING+140,280,20,Fld_ShipNam,lng("Shipping agent name"));

		// Right-hand section: x 445 plus width 455 ends at 900, the same right edge as the
		// full-width sections.
		addTitledBorder(425 + HORIZONTAL_BORDER_SPACE,carrierTitledBorderLocation,455,PADDING + 160 + BOTTOM_PADDING,lng("Exporter/Shipper"));
		add(425+HORIZONTAL_BORDER_SPACE + 10,carrierTitledBorderLocation+PADDING,160,20,Fld_ExpCod,lng("Exporter code"));	
		add(425+HORIZONTAL_BORDER_SPACE + 10,carrierTitledBorderLocation+PADDING+30,410,20,Fld_ExpNam,lng("Exporter name"));	
		add(425+HORIZONTAL_BORDER_SPACE + 10,carrierTitledBorderLocation+PADDING+30+20,410,70,Ftx_ExpAdd,lng("Exporter address"));

		// Transport starts at 295 + 190 + 10 = 495; its border is shorter, with 120 of content.
		int transportTitledBorderLocation = carrierTitledBorderLocation + PADDING + 160 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		
		addTitledBorder(10,transportTitledBorderLocation,890,PADDING + 120 + BOTTOM_PADDING,lng("Transport"));
		add(20,transportTitledBorderLocation + PADDING,100,20,lng("Mode"));
		add(485,transportTitledBorderLocation + PADDING,100,20,lng("Identity"));
		add(20,transportTitledBorderLocation+PADDING+40,100,20,lng("Nationality"));
		add(20,transportTitledBorderLocation+PADDING+80,350,20,lng("Place of loading on current transport"));
		add(485,transportTitledBorderLocation+PADDING+80,350,20,lng("Place of discharge from current transport"));
		
		// First transport field row: 495 + 20 + 20 = 535, one row under the "Mode" and "Identity"
		// labels.
		int transportFirstField = transportTitledBorderLocation + PADDING + 20;
		add(20,transportFirstField,40,20,Fcx_MotCod,lng("Mode of transport - code"));	
		add(485,transportFirstField,235,20,Fld_MotIde,lng("Name of The Transporter"));
		add(70,transportFirstField,360,20,Fld_MotNam,lng("Mode of transport - description"));	
		add(20,transportFirstField+40,40,20,Fcx_NatCod,lng("Nationality of transport - country code"));
		add(70,transportFirstField+40,360,20,Fld_NatNam,lng("Nationality of transport - country name"));	
		add(20,transportTitledBorderLocation+PADDING+100,50,20,Fld_tptLodCod,lng("Place where the consignment was loaded on to the current transport - code"));
		add(80,transportTitledBorderLocation+PADDING+100,240,20,Fld_tptLodNam,lng("Place where the consignment was loaded on to the current transport - name"));
		add(485,transportTitledBorderLocation+PADDING+100,50,20,Fld_tptUnlCod,lng("Place where the consignment will be discharged from the current transport - code"));
		add(545,transportTitledBorderLocation+PADDING+100,240,20,Fld_tptUnlNam,lng("Place where the consignment will be discharged from the current transport - name"));
		
		// Notify and Consignee start at 495 + 20 + 120 + 10 + 10 = 655 and hold 140 of content
		// each.
		int notifyTitledBorderLocation = transportTitledBorderLocation + PADDING + 120 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		
		addTitledBorder(10,notifyTitledBorderLocation,425,PADDING + 140 + BOTTOM_PADDING,lng("Notify"));
		add(20,notifyTitledBorderLocation+PADDING,160,20,Fld_NotCod,lng("Notify code"));	
		add(20,notifyTitledBorderLocation+PADDING+40,410,20,Fld_NotNam,lng("Notify name"));	
		add(20,notifyTitledBorderLocation+PADDING+40+20,410,80,Ftx_NotAdd,lng("Notify address"));

		addTitledBorder(425+HORIZONTAL_BORDER_SPACE,notifyTitledBorderLocation,455,PADDING + 140 + BOTTOM_PADDING,lng("Consignee"));
		add(425+HORIZONTAL_BORDER_SPACE + 10,notifyTitledBorderLocation+PADDING,160,20,Fld_ConCod,lng("Consignee code"));
		add(425+HORIZONTAL_BORDER_SPACE + 10,notifyTitledBorderLocation+PADDING+40,410,20,Fld_ConNam,lng("Consignee name"));
		add(425+HORIZONTAL_BORDER_SPACE + 10,notifyTitledBorderLocation+PADDING+40+20,410,80,Ftx_ConAdd,lng("Consignee address"));

		// Goods Details starts at 655 + 180 = 835 and is the tallest section, with 330 of content.
		int goodsDetailsTitledBorderLocation = notifyTitledBorderLocation + PADDING + 140 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;	
		
		addTitledBorder(10,goodsDetailsTitledBorderLocation,890,PADDING + 330  + BOTTOM_PADDING,lng("Goods Details"));	
		add(20,goodsDetailsTitledBorderLocation+PADDING,150,20,lng("Total containers"));
		add(135,goodsDetailsTitledBorderLocation+PADDING,100,20,lng("Total vehicles"));
		add(537,goodsDetailsTitledBorderLocation+PADDING,100,20,lng("Status"));
		add(697,goodsDetailsTitledBorderLocation+PADDING,222,20,lng("Number of degrouped waybills"));
		add(268,goodsDetailsTitledBorderLocation+PADDING,114,20,lng("Packages codes"));
		add(20,goodsDetailsTitledBorderLocation+PADDING+40,130,20,lng("Marks & nb."));
		add(20,goodsDetailsTitledBorderLocation+PADDING+120,154,20,lng("Manifested packages"));
		add(380,goodsDetailsTitledBorderLocation+PADDING+120,165,20,lng("Manifested gross weight"));
		add(200,goodsDetailsTitledBorderLocation+PADDING+120,154,20,remPckLabel);
		add(560,goodsDetailsTitledBorderLocation+PADDING+120,154,20,remGrsLabel);
		add(740,goodsDetailsTitledBorderLocation+PADDING+120,94,20,lng("Volume(CBM)"));
		// labRem shares the row of the goods description label and starts hidden;
		// showRemainingField later moves and toggles it.
		add(20,goodsDetailsTitledBorderLocation+PADDING+160,800,20,labRem);
		labRem.setVisible(false);
		add(20,goodsDetailsTitledBorderLocation+PADDING+160,300,20,lng("Description of goods"));
		// "Y".equals also handles a missing property: any value but "Y", null included, keeps the
		// single HS field here instead of the HS list section.
		if (!"Y".equals(GlobalConfigUtilities.getProperty("Client.un.asyman.Bol.showHSList"))){
			add(740,goodsDetailsTitledBorderLocation+PADDING+160,300,20,lng("H.S. code"));
		}
		add(20,goodsDetailsTitledBorderLocation+PADDING+250,340,20,lng("Place of origin"));
		add(380,goodsDetailsTitledBorderLocation+PADDING+250,340,20,lng("Place of destination"));
		add(20,goodsDetailsTitledBorderLocation+PADDING+290,120,20,lng("Location"));
		add(20,goodsDetailsTitledBorderLocation+PADDING+20,70,20,Fld_CtnNbr,lng("Number of containers"));	
		add(135,goodsDetailsTitledBorderLocation+PADDING+20,70,20,Fld_totVehicles,lng("Total vehicles"));	
		add(537,goodsDetailsTitledBorderLocation+PADDING+20,150,20,Fld_BolSta,lng("Waybill status"));	
		add(268,goodsDetailsTitledBorderLocation+PADDING+20,40,20,Fcx_PkgCod,lng("Package type code"));	
		add(697,goodsDetailsTitledBorderLocation+PADDING+20,70,20,Fld_SubNbr,lng("Nbr. of degrouped waybills"));	
		add(318,goodsDetailsTitledBorderLocation+PADDING+20,200,20,Fld_PkgNam,lng("Description of packages"));	
		add(20,goodsDetailsTitledBorderLocation+PADDING+60,875,60,Ftx_ShpMrk,lng("Shipping mark"));	
		add(20,goodsDetailsTitledBorderLocation+PADDING+140,100,20,Fld_PckDcl,lng("Number of packages"));
		add(20,goodsDetailsTitledBorderLocation+PADDING+180,700,70,Ftx_GdsDsc,lng("Goods description"));
		if (!"Y".equals(GlobalConfigUtilities.getProperty("Client.un.asyman.Bol.showHSList"))){
			add(740,goodsDetailsTitledBorderLocation+PADDING+180,100,20,Fld_Hs6,lng("Harmonized system code"));
		}
		add(20,goodsDetailsTitledBorderLocation+PADDING+270,340,20,Fld_bolGdsLod,lng("Place of origin of carriage. Waybill place of receipt"));
		add(380,goodsDetailsTitledBorderLocation+PADDING+270,340,20,Fld_bolGdsUnl,lng("Place of ultimate destination of goods. Waybill place of delivery"));
		add(200,goodsDetailsTitledBorderLocation+PADDING+140,100,20,Fld_PckRem,lng("Remaining number of packages"));
		add(20,goodsDetailsTitledBorderLocation+PADDING+310,170,20,Fcx_LocCod,lng("Location code"));
		add(210,goodsDetailsTitledBorderLocation+PADDING+310,340,20,Fcx_LocNam,lng("Location name"));
		add(575,goodsDetailsTitledBorderLocation+PADDING+310,320,20,Fld_LocInf,lng("Location info"));
		add(380,goodsDetailsTitledBorderLocation+PADDING+140,100,20,Fld_WgtDcl,lng("Gross weight"));	
		add(560,goodsDetailsTitledBorderLocation+PADDING+140,100,20,Fld_WgtRem,lng("Remaining Gross weight"));	
		add(740,goodsDetailsTitledBorderLocation+PADDING+140,100,20,Fld_VolCbm,lng("Volume in cubic meter"));
		
		// Values section top: 835 + 20 + 330 + 10 + 10 = 1205 for the default layout.
		int valuesTitledBorderLocation = goodsDetailsTitledBorderLocation + PADDING + 330  + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		
		// The freight code layout is 240 high inside instead of 160, so the running location moves
		// down by the extra 80 and later offsets, which assume 160, still fit.
		if ("Y".equals(GlobalConfigUtilities.getProperty("Client.un.asyman.Bol.freightCode.enable"))) {
			showFreightCodeList(valuesTitledBorderLocation);
			valuesTitledBorderLocation += 80;
		} else {
			// Plain values layout: one freight row, three value/currency pairs, then seals and
			// information.
			addTitledBorder(10,valuesTitledBorderLocation,890,PADDING + 160  + BOTTOM_PADDING,lng("Declared Values and Seals Details"));	
			add(20,valuesTitledBorderLocation+PADDING,150,20,lng("P/C Ind"));	
			add(280,valuesTitledBorderLocation+PADDING,300,20,lng("Freight amount and currency"));	
			add(20,valuesTitledBorderLocation+PADDING+40,150,20,lng("Value for customs"));	
			add(280,valuesTitledBorderLocation+PADDING+40,180,20,lng("Value for transport"));	
			add(615,valuesTitledBorderLocation+PADDING+40,150,20,lng("Value for insurance"));	
			add(20,valuesTitledBorderLocation+PADDING+80,110,20,lng("Seals number"));	
			add(280,valuesTitledBorderLocation+PADDING+80,70,20,lng("Marks"));	
			add(615,valuesTitledBorderLocation+PADDING+80,180,20,lng("Party"));	
			add(20,valuesTitledBorderLocation+PADDING+120,120,20,lng("Information"));	
			add(20,valuesTitledBorderLocation+PADDING+20,51,20,Fld_FrgInd,lng("Freight P/C indicator"));	
			add(280,valuesTitledBorderLocation+PADDING+20,90,20,Fld_FrgVal,lng("Freight value"));	
			add(390,valuesTitledBorderLocation+PADDING+20,40,20,Fcx_FrgCur,lng("Freight currency"));	
			add(20,valuesTitledBorderLocation+PADDING+60,90,20,Fld_CusVal,lng("Customs value"));	
			add(130,valuesTitledBorderLocation+PADDING+60,40,20,Fcx_CusCur,lng("Customs currency"));	
			add(280,valuesTitledBorderLocation+PADDING+60,90,20,Fld_TrpVal,lng("Transport value"));	
			add(20,valuesTitledBorderLocation+PADDING+100,61,20,Fld_SeaNbr,lng("Seal number"));	
			add(280,valuesTitledBorderLocation+PADDING+100,270,20,Fld_SeaMrk,lng("Marks of seals"));	
			add(615,valuesTitledBorderLocation+PADDING+60,120,20,Fld_InsVal,lng("Insurance value"));	
			add(390,valuesTitledBorderLocation+PADDING+60,40,20,Fcx_TrpCur,lng("Transport currency"));
			add(615,valuesTitledBorderLocation+PADDING+100,100,20,Fcx_SeaCod,lng("Sealing party code"));
			add(735,valuesTitledBorderLocation+PADDING+100,150,20,Fcx_SeaNam,lng("Sealing party decription"));
			add(755,valuesTitledBorderLocation+PADDING+60,40,20,Fcx_InsCur,lng("Insurance Currency"));
			add(20,valuesTitledBorderLocation+PADDING+140,876,20,Fld_InfDsc,lng("Information"));
		}
		
		// Each optional section returns its own top, and the next section or the onward border is
		// placed 200 below that top.
		if ("Y".equals(GlobalConfigUtilities.getProperty("Client.un.asyman.Bol.dangerousGoodsSegment"))) {
			valuesTitledBorderLocation = dangerousGoodsSegment(valuesTitledBorderLocation);
		}
		
		if ("Y".equals(GlobalConfigUtilities.getProperty("Client.un.asyman.Bol.showHSList"))) {
			valuesTitledBorderLocation = showHSCodeList(valuesTitledBorderLocation);
		}
		
		// Onward Transport top, worked for the default case: 1205 + 20 + 160 + 10 + 10 = 1405;
		// with the freight list it becomes 1485, and with dangerous goods alone 1605.
		int onwardTitledBorderLocation = valuesTitledBorderLocation + PADDING + 160  + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		
		addTitledBorder(10,onwardTitledBorderLocation,890,PADDING + 70  + BOTTOM_PADDING,lng("Onward Transport"));
		add(20,onwardTitledBorderLocation+PADDING,60,20,lng("Transit"));
		add(511,onwardTitledBorderLocation+PADDING,100,20,lng("Doc. reference"));
		add(20,onwardTitledBorderLocation+PADDING+25,120,20,lng("Transhipment"));
		add(510,onwardTitledBorderLocation+PADDING+25,100,20,lng("Doc. reference"));
		add(20,onwardTitledBorderLocation+PADDING+50,120,20,lng("Carrier"));
		add(150,onwardTitledBorderLocation+PADDING,70,20,Fcx_TrsCuoCod,lng("Transit customs office code"));
		add(250,onwardTitledBorderLocation+PADDING,210,20,Fcx_TrsCuoNam,lng("Transit customs office name"));
		add(320,onwardTitledBorderLocation+PADDING+50,410,20,Fld_OnwCarNam,lng("Onward carrier name"));
		add(150,onwardTitledBorderLocation+PADDING+25,70,20,Fcx_TrhLocCod,lng("Transhipment location code"));
		add(150,onwardTitledBorderLocation+PADDING+50,160,20,Fcx_OnwCarCod,lng("Onward carrier code"));
		add(250,onwardTitledBorderLocation+PADDING+25,210,20,Fld_TrhLocNam,lng("Transhipment location name"));
		add(620,onwardTitledBorderLocation+PADDING,275,20,Fld_TrsRef,lng("Transit document reference"));	
		add(620,onwardTitledBorderLocation+PADDING+25,275,20,Fld_TrhRef,lng("Transhipment document reference"));	
	}


    /**
     * Binds each laid-out field to its data element through a facet; lookup fields get the named
     * code table model and lookup format.
     */
    public void initFacets() {
		D_Bol d_bol = (D_Bol)getDocument();
		
		// The barcode shows the IDE.BAR element.
		addFacet(Lbl_BarCode,ds("IDE").de("BAR"));

		// Collects the customs office codes that restrict the office lookup; if it stays without
		// content, the lookup is not restricted.
		Data data =  new Data();
		// The cast assumes USR.PRP.CUO holds a String array.
		String[] cuos = (String[])d_bol.ds("USR").ds("PRP").de("CUO").getContent();
		String[] value=null;
		
      	// A preset list counts only if it has entries and its first entry is not an empty string.
      	if((cuos!=null)&&(cuos.length!=0)&&(!"".equals(cuos[0]))) {
			data.tryToSetContent(cuos);
      	} else {
			// Otherwise the server is asked through middle event 3527, only when the office code
			// is editable and a transaction is running.
			if ((ds("IDE").ds("CUO").de("COD").isEnabled())&&(d_bol.getTransaction()!=null)) {
				TransactionEvent te = getDocument().applyMiddleEvent(3527,new DataSet());
				DataSet result = te.getResult();
				if (result !=null) {
					// The result holds a comma-separated list; for example "AA1,BB2" becomes the
					// two codes "AA1" and "BB2".
					String usrAuthorizedCuos = result.de("User authorized customs offices").getString(""); // Get user authorized customs offices
					usrAuthorizedCuos= usrAuthorizedCuos.trim();
					if(!usrAuthorizedCuos.equals("")) // Split stringArray into list of values
						value = usrAuthorizedCuos.split(",");		
						// When the trimmed list is empty, value stays null, so this check skips it
						// and data gets no content.
						if(value!=null && value.length>0){
							data.tryToSetContent(value); // Add array to data for setting cuos codes in LookUp
						}	
					}
				}
			}
		
		// The restricted lookup is used only when the office table model exists and codes were
		// found; otherwise the plain lookup over the whole table is used.
		if(d_bol.htModel("UN_CUO_TAB",0)!=null && data.getContent()!=null) {
			addFacetHistorizeRestrictedMultipleData(Fcx_KeyCuoCod, ds("IDE").ds("CUO").de("COD"),RestrictComboBoxModelMultipleDataFactory.getComponent(data,d_bol.htModel("UN_CUO_TAB",0),FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"),"CUO_COD"),"CUO_CODNAM",null);
		} else {
			addFacetHistorize(Fcx_KeyCuoCod, ds("IDE").ds("CUO").de("COD"),d_bol.htModel("UN_CUO_TAB",0),"CUO_CODNAM");
		}	
		
		// The role check needs the "View" operation of the waybill binder.
		AbstractOperation viewOperation = ClientBinderInfo.getValidOperations("un.asyman B_Bol").get("View");
		
		// True when the user's role carries the HIDE_FREIGHT_TRADE restriction for that operation.
		boolean isHidden = RoleOpManager.getInstance().accessedRole("un.asyman B_Bol",viewOperation, ROLES.HIDE_FREIGHT_TRADE.getId());
	
		if (isHidden) {
			// The restriction is narrowed: it stays only when no operation is started, or when the
			// user owner code is non-empty and differs from the shipping agent code. For example,
			// owner "A1" against agent "B2" keeps it, while an empty owner in a started operation
			// lifts it.
			String owner = d_bol.ds("USR").ds("PRP").de("COD").getString("").trim();
			isHidden = (d_bol.getStartedOperation()==null) || (!"".equals(owner) && !owner.equals(d_bol.ds("GEN").ds("SHI").de("COD").getString("")));
		}

		addFacetHistorize(Fld_CuoNam, ds("IDE").ds("CUO").de("NAM"),d_bol.htModel("UN_CUO_TAB",3),"CUO_NAM");
		addFacetText(Fld_KeyVoyNbr, ds("IDE").de("VOY"),"UX17");
		addFacetDate(Fdt_KeyDepDat, ds("IDE").de("DAT"),"Date");
		addFacetDate(Fdt_ArrDat, ds("GEN").ds("ARR").de("DAT"),"Date");
		addFacetDate(Fdt_ArrTim, ds("GEN").ds("ARR").de("TIM"),"Time");
		addFacetText(Fld_RegYea, ds("GEN").ds("REG").de("YEA"),"N4");
		addFacetText(Fld_RegNbr, ds("GEN").ds("REG").de("NBR"),"N11");
		addFacetText(Fld_KeyBolRef, ds("IDE").de("REF"),"UX25");
		addFacetHistorize(Fcx_TypCod, ds("BOL").ds("TYP").de("COD"),d_bol.htModel("UN_TRD_TAB",0),"TRD_CODNAM");
		addFacetHistorize(Fld_TypNam, ds("BOL").ds("TYP").de("NAM"),d_bol.htModel("UN_TRD_TAB",3),"TRD_NAM");
		addFacetHistorize(Fld_BolNat, ds("BOL").de("NAT"),d_bol.htModel("UN_NAT_TAB",0),"NAT_CODNAM");
		addFacetDate(Fld_Lst_Dis, ds("GEN").ds("TON").de("LDS"),"Date");
		addFacetText(Fld_BolNbr, ds("BOL").de("LIN"),"N4");
		addFacetText(Fld_BolSlnNbr, ds("BOL").de("SLI"),"N5");
		addFacetText(Fld_PrvDoc, ds("BOL").de("PRV"),"UX25");
		addFacetText(Fld_UCrNbr, ds("BOL").de("UCR"),"AX35");
		
		// The FAS combo gets its items from the document.
		addVisualFacet(new VisualFacetJComboBox(ds("BOL").de("FAS"), Fld_FasCargo, true,d_bol.getFastLinerCombo()));
		
		
		DataSet lod = ds("BOL").ds("LOD");
		addFacetText(Fld_DepCod, lod.de("COD"),"UX5");
		addFacetText(Fld_DepNam, lod.de("NAM"),"UX70");
		DataSet unl = ds("BOL").ds("UNL");
		addFacetText(Fld_DesCod, unl.de("COD"),"UX5");
		addFacetText(Fld_DesNam, unl.de("NAM"),"UX70");
		// Carriers restrict the carrier lookup the same way the customs offices do, but only a
		// null or zero-length array falls back to the plain lookup.
		String[] carriers = (String[])d_bol.ds("USR").ds("PRP").de("CRR").getContent();
		if((carriers!=null)&&(carriers.length>0)){
			// A fresh Data object, so the carrier list does not overwrite the office list already
			// handed to the office lookup.
			data =  new Data();
			data.tryToSetContent(carriers);
			addFacetHistorizeRestrictedMultipleData(Fld_CarCod, ds("GEN").ds("CAR").de("COD"),RestrictComboBoxModelMultipleDataFactory.getComponent(data,d_bol.htModel("UN_CAR_TAB",0),FormatDictionary.getInstance().getLookupFormat("CAR_CODNAM"),"CAR_COD"),"CAR_CODNAM",null);
		} else {
			addFacetHistorize(Fld_CarCod, ds("GEN").ds("CAR").de("COD"),d_bol.htModel("UN_CAR_TAB",0),"CAR_CODNAM");
		}
		addFacetText(Fld_CarNam, ds("GEN").ds("CAR").de("NAM"),"AX35");
		addFacetMemo(Ftx_CarAdd, ds("GEN").ds("CAR").de("ADD"),"UX179*5*35");

		// If the user has owner companies and the shipping agent code is editable, the agent code
		// is picked from a combo of those companies.
		String[] companies = (String[])ds("USR").ds("PRP").de("User owner").getContent();
		if ((companies!=null)&&(companies.length>0)&&(ds("GEN").ds("SHI").de("COD").isEnabled())) {
			addVisualFacet(new VisualFacetJComboBox(ds("GEN").ds("SHI").de("COD"),Fcx_ShipCodBox, true, companies));
			// The finder is removed so the code cannot be searched outside the company list, and
			// the history text field is hidden.
			ds("GEN").ds("SHI").de("COD").setAttachedFinder(null);
			Fcx_ShipCod.setVisible(false);
		} else {
			// Otherwise the free text field with history is bound and the combo is hidden.
			addFacetTextHistory(Fcx_ShipCod, ds("GEN").ds("SHI").de("COD"),"CmpCod","history_2a");
			Fcx_ShipCodBox.setVisible(false);
		}
		addFacetText(Fld_ShipNam, ds("GEN").ds("SHI").de("NAM"),"AX70");

		// Exporter, notify and consignee are left unbound when hidden; initRules also makes their
		// fields invisible with the same test.
		if (!isHidden) {
			addFacetTextHistory(Fld_ExpCod, ds("BOL").ds("EXP").de("COD"),"CmpCod","history_cmp");
			addFacetText(Fld_ExpNam, ds("BOL").ds("EXP").de("NAM"),"AX140");
			addFacetMemo(Ftx_ExpAdd, ds("BOL").ds("EXP").de("ADD"));
		}
		
		DataSet mot = ds("GEN").ds("TPT").ds("MOT");
		addFacetHistorize(Fcx_MotCod, mot.de("COD"),d_bol.htModel("UN_MOT_TAB",0),"MOT_CODNAM");
		addFacetHistorize(Fld_MotNam, mot.de("NAM"),d_bol.htModel("UN_MOT_TAB",3),"MOT_NAM");
		addFacetText(Fld_MotIde, ds("GEN").ds("TPT").de("NAM"),"AX55");
		DataSet nat = ds("GEN").ds("TPT").ds("NAT");
		addFacetHistorize(Fcx_NatCod, nat.de("COD"),d_bol.htModel("UN_CTY_TAB",0),"CTY_CODNAM");
		addFacetHistorize(Fld_NatNam, nat.de("NAM"),d_bol.htModel("UN_CTY_TAB",1),"CTY_NAM");
		addFacetText(Fld_tptLodCod, ds("BOL").ds("TPT").ds("LOD").de("COD"),"UX5");
		addFacetText(Fld_tptLodNam, ds("BOL").ds("TPT").ds("LOD").de("NAM"),"UX35");
		addFacetText(Fld_tptUnlCod, ds("BOL").ds("TPT").ds("UNL").de("COD"),"UX5");
		addFacetText(Fld_tptUnlNam, ds("BOL").ds("TPT").ds("UNL").de("NAM"),"UX35");

		if (!isHidden) {
			addFacetTextHistory(Fld_NotCod, ds("BOL").ds("NOT").de("COD"),"CmpCod","history_cmp");
			addFacetText(Fld_NotNam, ds("BOL").ds("NOT").de("NAM"),"AX140");
			addFacetMemo(Ftx_NotAdd, ds("BOL").ds("NOT").de("ADD"));
		}

		if (!isHidden) {
			addFacetTextHistory(Fld_ConCod, ds("BOL").ds("CON").de("COD"),"CmpCod","history_cmp");
			addFacetText(Fld_ConNam, ds("BOL").ds("CON").de("NAM"),"AX140");
			addFacetMemo(Ftx_ConAdd, ds("BOL").ds("CON").de("ADD"));
		}

		addFacetNumeric(Fld_CtnNbr, ds("BOL").de("CTN"),"INT");
		addFacetNumeric(Fld_totVehicles, ds("BOL").de("TVE"),"INT");
		addFacetText(Fld_BolSta, ds("BOL").de("STA"),"UX3");
		addFacetText(Fld_SubNbr, ds("BOL").de("SUB"),"N5");
		addFacetHistorize(Fcx_PkgCod, ds("BOL").ds("PCK").de("COD"),d_bol.htModel("UN_PKG_TAB",0),"PCK_CODNAM");
		addFacetHistorize(Fld_PkgNam, ds("BOL").ds("PCK").de("NAM"),d_bol.htModel("UN_PKG_TAB",3),"PCK_NAM");
		addFacetMemo(Ftx_ShpMrk, ds("BOL").ds("MRK").de("DSC"));
		addFacetNumericPositive(Fld_PckDcl, ds("BOL").ds("PCK").de("NBR"),"Pack_Nbr");
		addFacetNumericPositive(Fld_PckRem, ds("BOL").ds("OPE").de("PKA"),"Pack_Nbr");
		addFacetNumericPositive(Fld_WgtDcl, ds("BOL").de("GRS"),"WGT");
		addFacetNumericPositive(Fld_WgtRem, ds("BOL").ds("OPE").de("WGA"),"WGT");
		addFacetNumericPositive(Fld_VolCbm, ds("BOL").de("CBM"),"WGT");
		addFacetMemo(Ftx_GdsDsc, ds("BOL").ds("GDS").de("DSC"),"UX3239*40*80");
		addFacetText(Fld_Hs6, ds("BOL").ds("GDS").de("HS6"),"N6");
		addFacetText(Fld_bolGdsLod, ds("BOL").ds("GDS").de("LOD"),"UX50");
		addFacetText(Fld_bolGdsUnl, ds("BOL").ds("GDS").de("UNL"),"UX50");
		// Location lookup restricted by the customs office code currently in IDE.CUO.COD.
		addFacetHistorizeRestricted(Fcx_LocCod, ds("BOL").ds("OPE").ds("LOC").de("COD"),DHMMapManager.getModel(d_bol, "UN_SHD_TAB",0),"SHD_CUOCODNAM", ds("IDE").ds("CUO").de("COD"));
		addFacetHistorize(Fcx_LocNam, ds("BOL").ds("OPE").ds("LOC").de("NAM"),d_bol.htModel("UN_SHD_TAB",3),"SHD_CUOCODNAM");
		addFacetText(Fld_LocInf, ds("BOL").ds("OPE").ds("LOC").de("INF"),"AX35");

		// With the freight code list enabled, the entry fields bind to the TMP.FRG row and a table
		// binds to the FRG rows; otherwise the single freight and value fields are bound.
		if ("Y".equals(GlobalConfigUtilities.getProperty("Client.un.asyman.Bol.freightCode.enable"))) {
			
			// The lookup pattern names three table columns, and the field array passes three
			// fields, code, mode and description, matching in count and order.
			String pattern = "FRG_COD [N6] * 85; FRG_MOT [X2] 30; FRG_DSC 300";
			addFacetHistorizeMultipleData(freightCode, ds("TMP").ds("FRG").de("COD"),DHMMapManager.getModel(getKDocument(), "UN_FRG_TAB", 0),0,pattern,new ElfField[] { freightCode,
					freightMode, freightDescription });
			addFacetText(freightMode, ds("TMP").ds("FRG").de("MOT"),"UX2");
			addFacetText(freightDescription, ds("TMP").ds("FRG").de("DSC"),"UX200");
			addVisualFacet(new VisualFacetJComboBox(ds("TMP").ds("FRG").ds("PMS").de("COD"), freightPaymentMethod, true,
					d_bol.getPCIndicatorCombo()));
			addFacetNumericPositive(freightAmount, ds("TMP").ds("FRG").de("VAL"), "FMU");
			addFacetHistorize(freightCurrency, ds("TMP").ds("FRG").de("CUR"), d_bol.htModel("UN_CUR_TAB",0),"CUR_CODNAM");
			// The add button raises event 2014; row clicks in the table raise 2015, set up in
			// initRules.
			addFacetButton(freightAddButton,"New",2014);
			
			String[] columnNames = new String[6];
			columnNames[0] = lng("Code");
			columnNames[1] = lng("Mode");
			columnNames[2] = lng("Description");
			columnNames[3] = lng("Method");
			columnNames[4] = lng("Amount");
			columnNames[5] = lng("Currency");
			// Column titles, data paths and cell facets must line up by index, six of each;
			// "PMS.COD" reads a nested element of each row.
			String[] dataNames = { "COD", "MOT", "DSC", "PMS.COD", "VAL", "CUR" };
			// Only the amount column at index 4 uses a BigDecimal facet, matching the numeric
			// format key 4 below.
			VisualFacet[] facets = { new VisualFacetJTextField(ds("FRG"), new JTextField()), new VisualFacetJTextField(ds("FRG"), new JTextField()), new VisualFacetJTextField(ds("FRG"), new JTextField()), new VisualFacetJTextField(ds("FRG"), new JTextField()),
					new VisualFacetBigDecimal(ds("FRG"), new JTextField()), new VisualFacetJTextField(ds("FRG"), new JTextField()) };
			Map<Integer, String> numericFormats = new HashMap<Integer, String>();
			// Key 4 is the zero-based Amount column, shown with the "FMU" format.
			numericFormats.put(4, "FMU");
			// The table is left unbound when the trade data is hidden, and initRules hides it as
			// well.
			if(!isHidden)
				addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("FRG", ds("FRG")), getFreightTable(), columnNames, dataNames, facets, false, false, numericFormats));
			
			// Widths sum to 850, for a table placed in an 840-wide scroll pane.
			int[] colsWidth = { 90, 70, 410, 60, 130, 90 };
			((KTable) getFreightTable()).customizeTable(colsWidth, null);
		
		} else {
			// Plain layout: freight P/C indicator combo plus value and currency for freight,
			// customs, transport and insurance.
			addVisualFacet(new VisualFacetJComboBox(ds("BOL").ds("FRG").ds("IND").de("COD"), Fld_FrgInd, true,
					d_bol.getPCIndicatorCombo()));
			addFacetNumeric(Fld_FrgVal, ds("BOL").ds("FRG").de("VAL"),"FMU");
			addFacetHistorize(Fcx_FrgCur, ds("BOL").ds("FRG").de("CUR"),d_bol.htModel("UN_CUR_TAB",0),"CUR_CODNAM");
			addFacetNumeric(Fld_CusVal, ds("BOL").ds("CUS").de("VAL"),"FMU");
			addFacetHistorize(Fcx_CusCur, ds("BOL").ds("CUS").de("CUR"),d_bol.htModel("UN_CUR_TAB",0),"CUR_CODNAM");
			addFacetNumeric(Fld_TrpVal, ds("BOL").ds("TPT").de("VAL"),"FMU");
			addFacetHistorize(Fcx_TrpCur, ds("BOL").ds("TPT").de("CUR"),d_bol.htModel("UN_CUR_TAB",0),"CUR_CODNAM");
			addFacetNumeric(Fld_InsVal, ds("BOL").ds("INS").de("VAL"),"FMU");
			addFacetHistorize(Fcx_InsCur, ds("BOL").ds("INS").de("CUR"),d_bol.htModel("UN_CUR_TAB",0),"CUR_CODNAM");
		}

		// Seal and information fields are bound in both branches because both layouts place them.
		addFacetText(Fld_SeaNbr, ds("BOL").ds("SEA").de("NBR"),"N5");
		addFacetText(Fld_SeaMrk, ds("BOL").ds("SEA").de("MK1"),"UX20");
		addFacetHistorize(Fcx_SeaCod, ds("BOL").ds("SEA").de("COD"),d_bol.htModel("UN_SEA_TAB",0),"SEA_CODNAM");
		addFacetHistorize(Fcx_SeaNam, ds("BOL").ds("SEA").de("NAM"),d_bol.htModel("UN_SEA_TAB",3),"SEA_NAM");
		addFacetText(Fld_InfDsc, ds("BOL").ds("INF").de("IN1"),"AX70");
		
		if ("Y".equals(GlobalConfigUtilities.getProperty("Client.un.asyman.Bol.dangerousGoodsSegment"))) {
			addFacetText(dglContainerNumber, ds("TMP").ds("DGL").de("CTN"),"UX17");
			addFacetHistorize(dglCode, ds("TMP").ds("DGL").de("COD"),d_bol.htModel("UN_DAN_GDS_TAB",0),"DAN_GDS_COD");
			addFacetMemo(dglName, ds("TMP").ds("DGL").de("NAM"), "X500*250*2");
			String[] columnNames = new String[5];
			columnNames[0] = lng("Container number");
			columnNames[1] = lng("Dangerous goods code");
			columnNames[2] = lng("Dangerous goods name");
			String[] dataNames = {"CTN","COD","NAM" };
			VisualFacet[] facets = new VisualFacet[] { new VisualFacetJTextField(ds("DGL"), new JTextField()), new VisualFacetJTextField(ds("DGL"), new JTextField()), new VisualFacetJTextField(ds("DGL"), new JTextField()) };
			// Three data paths and three cell facets; no numeric formats are needed for these
			// columns.
			addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("DGL", ds("DGL")), getDGLTable(), columnNames, dataNames, facets, false, false, (Map<Integer, String>) null));
			int[] colsWidth = { 200, 60, 300 };
			((KTable) getDGLTable()).customizeTable(colsWidth, null);
			// Button event 6031 adds a dangerous goods row; row clicks raise 6033.
			addFacetButton(dglAddButton,"New",6031);
		}

		if ("Y".equals(GlobalConfigUtilities.getProperty("Client.un.asyman.Bol.showHSList"))) {
			
			addFacetText(hs6Code, ds("TMP").ds("HS6").de("COD"),"N6");
			addFacetText(hs6Description, ds("TMP").ds("HS6").de("DSC"),"UX1000");
			addFacetHistorize(hs6PackageCode, ds("TMP").ds("HS6").ds("PCK").de("COD"),d_bol.htModel("UN_PKG_TAB",0),"PCK_CODNAM");
			addFacetNumeric(hs6PackageNumber, ds("TMP").ds("HS6").ds("PCK").de("NBR"),"Pack_Nbr");
			addFacetText(hs6PContainerReference, ds("TMP").ds("HS6").de("CTN"),"UX17");
			// Button event 2017 adds an HS row; row clicks raise 2018.
			addFacetButton(hsAddButton,"New",2017);
			
			String[] columnNames = new String[5];
			columnNames[0] = lng("Code");
			columnNames[1] = lng("Description");
			columnNames[2] = lng("Package");
			columnNames[3] = lng("Number");
			columnNames[4] = lng("Container");
			// Five paths for five columns; "PCK.COD" and "PCK.NBR" read nested package elements of
			// each row.
			String[] dataNames = { "COD", "DSC", "PCK.COD", "PCK.NBR", "CTN" };
			VisualFacet[] facets = { new VisualFacetJTextField(ds("HS6"), new JTextField()), 
									new VisualFacetJTextField(ds("HS6"), new JTextField()), 
									new VisualFacetJTextField(ds("HS6"), new JTextField()),
									new VisualFacetBigDecimal(ds("HS6"), new JTextField()), 
									new VisualFacetJTextField(ds("HS6"), new JTextField())};
			Map<Integer, String> numericFormats = new HashMap<Integer, String>();
			// Key 3 is the Number column, which uses the BigDecimal facet at the same index.
			numericFormats.put(3, "Pack_Nbr");
			addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("HS6", ds("HS6")), getHSTable(), columnNames, dataNames, facets, false, false, numericFormats));
			
			// Widths sum to 740 for the 840-wide scroll pane.
			int[] colsWidth = { 110, 250, 70, 110, 200 };
			((KTable) getHSTable()).customizeTable(colsWidth, null);
			
		}
		
		// Onward transport fields are bound here but all made read-only in initRules.
		addFacetHistorize(Fcx_TrsCuoCod, ds("BOL").ds("OPE").ds("ONW").ds("TRS").de("COD"),d_bol.htModel("UN_CUO_TAB",0),"CUO_CODNAM");
		addFacetHistorize(Fcx_TrsCuoNam, ds("BOL").ds("OPE").ds("ONW").ds("TRS").de("NAM"),d_bol.htModel("UN_CUO_TAB",3),"CUO_NAM");
		addFacetText(Fld_TrsRef, ds("BOL").ds("OPE").ds("ONW").ds("TRS").de("REF"),"AX35");
		addFacetHistorize(Fcx_TrhLocCod, ds("BOL").ds("OPE").ds("ONW").ds("TSH").ds("LOC").de("COD"),d_bol.htModel("UN_LOC_TAB",0),"LOC_CODNAM");
		addFacetHistorize(Fld_TrhLocNam, ds("BOL").ds("OPE").ds("ONW").ds("TSH").ds("LOC").de("NAM"),d_bol.htModel("UN_LOC_TAB",3),"LOC_NAM");
		addFacetText(Fld_TrhRef, ds("BOL").ds("OPE").ds("ONW").ds("TSH").de("DIS"),"AX35");
		addFacetHistorize(Fcx_OnwCarCod, ds("BOL").ds("OPE").ds("ONW").ds("CAR").de("COD"),d_bol.htModel("UN_CAR_TAB",0),"CAR_CODNAM");
		addFacetHistorize(Fld_OnwCarNam, ds("BOL").ds("OPE").ds("ONW").ds("CAR").de("NAM"),d_bol.htModel("UN_CAR_TAB",3),"CAR_NAM");
    }

    /**
     * Sets read-only fields, table mouse handlers and role-based visibility.
     */
    public void initRules() {
		// These fields stay bound and display their data but cannot be edited.
		Fld_CuoNam.setEnabled(false);
		Fld_TypNam.setEnabled(false);
		Fld_PkgNam.setEnabled(false);
		Fcx_LocNam.setEnabled(false);
		Fcx_SeaNam.setEnabled(false);
		Fld_RegYea.setEnabled(false);
		Fld_RegNbr.setEnabled(false);
		Fld_BolSlnNbr.setEnabled(false);
		Fdt_ArrDat.setEnabled(false); 
		Fdt_ArrTim.setEnabled(false);
		Fcx_MotCod.setEnabled(false);
		Fld_MotNam.setEnabled(false);
		Fld_MotIde.setEnabled(false);
		Fcx_NatCod.setEnabled(false);
		Fld_NatNam.setEnabled(false);
		Fld_DepNam.setEnabled(false);
		Fld_DesNam.setEnabled(false);		
		Fld_ShipNam.setEnabled(false);
		Fld_Lst_Dis.setEnabled(false);
		Fld_BolSta.setEnabled(false);
		Fld_SubNbr.setEnabled(false);
		Fcx_TrsCuoCod.setEnabled(false);
		Fcx_TrsCuoNam.setEnabled(false);
		Fld_TrsRef.setEnabled(false);
		Fcx_TrhLocCod.setEnabled(false);
		Fld_TrhLocNam.setEnabled(false);
		Fld_TrhRef.setEnabled(false);
		Fcx_OnwCarCod.setEnabled(false);
		Fld_OnwCarNam.setEnabled(false);
		Fld_tptLodNam.setEnabled(false);
		Fld_tptUnlNam.setEnabled(false);
		// With automatic line numbering configured, the line number cannot be typed.
		if ("Y".equals(GlobalConfigUtilities.getProperty("Client.un.asyman.Bol.autoLineNumbering")))
			Fld_BolNbr.setEnabled(false);
		// Disabled whether or not the freight or HS sections were laid out.
		freightMode.setEnabled(false);
		hs6Description.setEnabled(false);

	    Document doc=getDocument();
		AbstractOperation startedOperation = doc.getStartedOperation();
		// Row click handlers are added only during a "New" or "Modification" operation. The lazy
		// getters create each table here even if its section was not laid out.
		if ((startedOperation!=null) && ("New".equals(startedOperation.getName()) || "Modification".equals(startedOperation.getName())) ) {
			getFreightTable().addMouseListener(new TableMouseAdapter(getFreightTable(),doc,Integer.valueOf(2015)));
			getHSTable().addMouseListener(new TableMouseAdapter(getHSTable(),doc,Integer.valueOf(2018)));
			getDGLTable().addMouseListener(new TableMouseAdapter(getDGLTable(),doc,Integer.valueOf(6033)));
		}
		
		// Same test as in initFacets; the two must stay in step, or fields could be bound yet
		// hidden, or visible yet unbound.
		AbstractOperation viewOperation = ClientBinderInfo.getValidOperations("un.asyman B_Bol").get("View");
		boolean isHidden = RoleOpManager.getInstance().accessedRole("un.asyman B_Bol",viewOperation, ROLES.HIDE_FREIGHT_TRADE.getId());
		if (isHidden) {
			String owner = doc.ds("USR").ds("PRP").de("COD").getString("").trim();
			if ((doc.getStartedOperation()==null) || (!"".equals(owner) && !owner.equals(doc.ds("GEN").ds("SHI").de("COD").getString("")))) {
				// In the restricted case the freight table and all nine exporter, consignee and
				// notify fields are hidden.
				getFreightTable().setVisible(false);
				ElfField[] fields = { Fld_ExpCod, Fld_ExpNam,Ftx_ExpAdd, Fld_ConCod, Fld_ConNam,Ftx_ConAdd,  Fld_NotCod, Fld_NotNam, Ftx_NotAdd };
				for (ElfField f : fields)
					f.setVisible(false);
			}
		}

		
		// Any country code other than "BB", a missing one included, hides the FAS combo and its
		// label.
		String Country = GlobalConfigUtilities.getProperty("Client.AW.CountryCode");
		if(!"BB".equals(Country)){
			Fld_FasCargo.setVisible(false);
			lbl_FastCargo.setVisible(false);
		}
		// The dangerous goods name is display-only.
		dglName.setEnabled(false);
    }

	
		/**
		 * Static so the field initialisers can use it; it looks up the message for the key in the
		 * "un.asyman" resources.
		 */
		private static String lng(String property) {
			return IntlObj.createMessage("un.asyman",property);
		}
		
		/**
		 * Both focus request variants run the superclass handling first, then manageFocus.
		 */
		@Override
		public void elfFocusRequest(ElfField field) {
			super.elfFocusRequest(field);
			manageFocus(field);
		}
		
		@Override
		public synchronized void elfFocusRequest(ElfField field, boolean mouseRequest) {
			super.elfFocusRequest(field,mouseRequest);
			manageFocus(field);
		}
		
		/**
		 * Code held when focus entered the customs office field; null when no capture is pending.
		 */
		private String cuo_cod_old;
		/**
		 * Field that received the previous focus request, used to detect leaving the office code
		 * field.
		 */
		private ElfField previousField;
		/**
		 * Tracks the office code across focus moves. Example: focus enters with "AA1", the user
		 * types "BB2", then focus goes elsewhere; the contents differ, so a DataChangedEvent is
		 * fired with old value "AA1" and Boolean true as the new value.
		 */
		public void manageFocus(ElfField field) {
			// The capture happens before the leave check below.
			if ((field!=null)&&(field.equals(Fcx_KeyCuoCod)))
				cuo_cod_old = field.getFacetObj().getDataField().getContentString();

			if (previousField==Fcx_KeyCuoCod) {
				if (cuo_cod_old!=null) {
					// The comparison assumes getContentString returns a non-null string.
					if (!Fcx_KeyCuoCod.getFacetObj().getDataField().getContentString().equals(cuo_cod_old)) {
						Data cuo_cod = Fcx_KeyCuoCod.getFacetObj().getDataField();
						cuo_cod.fire(new DataChangedEvent(cuo_cod,new PropertyChangeEvent(cuo_cod, "Content", cuo_cod_old, Boolean.valueOf(true))));
					}
				}
				// Cleared after each leave so an old capture is not compared again.
				cuo_cod_old = null;
			}
			// Recorded last so the next call can tell which field focus came from.
			previousField = field;
		}
		
		/**
		 * True shows the remaining packages and weight with their labels and hides labRem; false
		 * does the reverse.
		 */
		public void showRemainingField(boolean visible){
			Fld_PckRem.setVisible(visible);
			Fld_WgtRem.setVisible(visible);
			remPckLabel.setVisible(visible);
			remGrsLabel.setVisible(visible);
			// Each call adds labRem again at x 380, y 1015, a different place from where
			// initVisualControls first put it.
			add(380,1015,300,20,labRem);
			labRem.setVisible(!visible);
		}
		
		/**
		 * Freight code variant of the values section: 20 + 240 + 10 = 270 high, with an entry row,
		 * a 110-high table, then seals and information.
		 */
		private void showFreightCodeList(int valuesTitledBorderLocation){
				addTitledBorder(10,valuesTitledBorderLocation,890,PADDING + 240  + BOTTOM_PADDING,lng("Declared Values and Seals Details"));	
				add(20,valuesTitledBorderLocation+PADDING,80,20,lng("Freight code"));
				add(20,valuesTitledBorderLocation+PADDING+20,80,20,freightCode,lng("Freight cost code"));
				add(110,valuesTitledBorderLocation+PADDING,60,20,lng("Mode"));
				add(110,valuesTitledBorderLocation+PADDING+20,60,20,freightMode,lng("Freight Mode/Site indicator"));
				add(180,valuesTitledBorderLocation+PADDING,400,20,lng("Description"));
				add(180,valuesTitledBorderLocation+PADDING+20,400,20,freightDescription,lng("Freight cost description"));
				add(590,valuesTitledBorderLocation+PADDING,50,20,lng("P/C"));
				add(590,valuesTitledBorderLocation+PADDING+20,50,20,freightPaymentMethod,lng("Payment method (P/C Indicator)"));
				add(650,valuesTitledBorderLocation+PADDING,120,20,lng("Amount"));
				add(650,valuesTitledBorderLocation+PADDING+20,120,20,freightAmount,lng("Freight amount"));
				add(780,valuesTitledBorderLocation+PADDING,80,20,lng("Currency"));
				add(780,valuesTitledBorderLocation+PADDING+20,80,20,freightCurrency,lng("Currency"));
				add(870,valuesTitledBorderLocation+PADDING+20,25,25,freightAddButton,lng("Add"));
				// Wraps the same table instance that initFacets binds and initRules gives a mouse
				// listener.
				JScrollPane jp = new JScrollPane(getFreightTable());
				jp.setOpaque(false);// the scroll pane is transparent
				jp.getViewport().setOpaque(false);// the viewport is transparent
				add(20,valuesTitledBorderLocation+PADDING+50,840,110,jp);
				// Seal rows move down to +160 and +180, below the table, where the plain layout
				// has them at +80 and +100.
				add(20,valuesTitledBorderLocation+PADDING+160,110,20,lng("Seals number"));	
				add(280,valuesTitledBorderLocation+PADDING+160,70,20,lng("Marks"));	
				add(615,valuesTitledBorderLocation+PADDING+160,180,20,lng("Party"));	
				add(20,valuesTitledBorderLocation+PADDING+200,120,20,lng("Information"));	
				add(20,valuesTitledBorderLocation+PADDING+180,61,20,Fld_SeaNbr,lng("Seal number"));	
				add(280,valuesTitledBorderLocation+PADDING+180,270,20,Fld_SeaMrk,lng("Marks of seals"));	
				add(615,valuesTitledBorderLocation+PADDING+180,100,20,Fcx_SeaCod,lng("Sealing party code"));
				add(735,valuesTitledBorderLocation+PADDING+180,150,20,Fcx_SeaNam,lng("Sealing party decription"));
				add(20,valuesTitledBorderLocation+PADDING+220,876,20,Fld_InfDsc,lng("Information"));
			 }

			
		/**
		 * Places the HS section 200 below the previous section top and returns its own top; for
		 * example 1205 gives 1405, and the caller then puts Onward Transport at 1605.
		 */
		private int showHSCodeList(int previousTitleLocation){

			int titleLocation = previousTitleLocation + PADDING + 160 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
			addTitledBorder(10,titleLocation,890,PADDING + 160  + BOTTOM_PADDING,lng("Harmonize System Codes"));
			add(20,titleLocation+PADDING,80,20,lng("H.S. Code"));
			add(20,titleLocation+PADDING+20,80,20,hs6Code,lng("Harmonize system code"));
			add(110,titleLocation+PADDING,400,20,lng("H.S. Description"));
			add(110,titleLocation+PADDING+20,400,20,hs6Description,lng("H.S. description"));
			add(520,titleLocation+PADDING,80,20,lng("Package"));
			add(520,titleLocation+PADDING+20,80,20,hs6PackageCode,lng("Package code"));
			add(610,titleLocation+PADDING,400,20,lng("Package number"));
			add(610,titleLocation+PADDING+20,100,20,hs6PackageNumber,lng("Package Number"));
			add(720,titleLocation+PADDING,140,20,lng("Container"));
			add(720,titleLocation+PADDING+20,140,20,hs6PContainerReference,lng("Container reference"));
			add(870,titleLocation+PADDING+20,25,25,hsAddButton,lng("Add HS"));

			JScrollPane jp = new JScrollPane(getHSTable());
			jp.setOpaque(false);// the scroll pane is transparent
			jp.getViewport().setOpaque(false);// the viewport is transparent
			add(20,titleLocation+PADDING+50,840,110,jp);
			return titleLocation;
		}

		/**
		 * Same placement rule as showHSCodeList; when both run, dangerous goods comes first, so
		 * from 1205 it sits at 1405 and the HS list at 1605.
		 */
		private int dangerousGoodsSegment(int previousTitleLocation){

			int titleLocation = previousTitleLocation + PADDING + 160 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
			addTitledBorder(10,titleLocation,890,PADDING + 160  + BOTTOM_PADDING,lng("Dangerous goods list"));	
			add(20,titleLocation+PADDING,160,20,lng("Container number"));
			add(20,titleLocation+PADDING+20,160,20,dglContainerNumber,lng("D.G.-Container number"));
			add(200,titleLocation+PADDING,200,20,lng("Dan. goods code and name"));
			add(200,titleLocation+PADDING+20,80,20,dglCode,lng("D.G.-Code"));
			add(380,titleLocation+PADDING,440,40,dglName,lng("D.G.-Name"));
			add(870,titleLocation+PADDING+20,25,25,dglAddButton,lng("Add Dangerous goods"));
			JScrollPane jp = new JScrollPane(getDGLTable());
			jp.setOpaque(false);// the scroll pane is transparent
			jp.getViewport().setOpaque(false);// the viewport is transparent
			add(20,titleLocation+PADDING+50,840,110,jp);
			return titleLocation;
		}

	    /**
	     * Created on first use, so layout, facet binding and rules all share one table.
	     */
	    public JTable getDGLTable(){
	    	if (dglTable==null)
	    		dglTable = new KTable(getDefaultJLabelFont(), 20,false);
	    	return dglTable;
	    }
		
		/**
		 * Clears the IMPOSSIBLE_EVENT messages on the dangerous goods container element of the
		 * entry row.
		 */
		public void resetCtnComboField() {
			getDocument().ds("TMP").ds("DGL").de("CTN").clearMessages(KernelEventConstants.IMPOSSIBLE_EVENT);
		}

	    /**
	     * Same lazy creation as getDGLTable.
	     */
	    public JTable getFreightTable() {
	    	if (freightTable == null) 
	    		freightTable = new KTable(getDefaultJLabelFont(), 20,false);
	    	return freightTable;
	    }


        /**
         * Same lazy creation as getDGLTable.
         */
        public JTable getHSTable() {
            if (hsTable == null)
                    hsTable = new KTable(getDefaultJLabelFont(), 20,false);
            return hsTable;
        }
        
    	/**
    	 * Returns the freight payment method combo to its first entry.
    	 */
    	public void resetPaymentIndicatorField() {
    		freightPaymentMethod.setSelectedIndex(0);
    	}
    }

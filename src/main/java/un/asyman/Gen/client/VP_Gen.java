/*
 * Builds the general-information panel of a manifest form: customs office, voyage, shipping,
 * totals, transport, tonnage and, when a configuration flag is on, taxation. initVisualControls
 * lays out labels and fields, initFacets binds each field to an element of the D_Gen document, and
 * initRules disables derived fields and hides controls by configuration and document state. The
 * taxation flag is read separately in all three methods, so the taxation fields are placed, bound
 * and disabled only together. When coloaders exist on a registered manifest, the form registers
 * itself as a rule for event 1131 and execute shows an HTML table of per-carrier totals.
 */
package un.asyman.Gen.client;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfLabel;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.RuleInterface;
import so.kernel.core.TransactionEvent;
import so.kernel.core.client.facets.VisualFacetJComboBox;
import so.swing.KBarCode;
import so.swing.KComboBox;
import so.swing.KOptionPane;

import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.Gen.C_Gen;
import un.asyman.Gen.D_Gen;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.client.FormatDictionary;
import un.kernel.util.AWUtil;

public class VP_Gen
	extends AWVisualTemplate
	implements C_Gen, RuleInterface
{

	private static final long serialVersionUID = 1L;

	/**
	 * Fld_PrtBpi and its label are shown only when the configured country code is "BB"; initRules
	 * hides both otherwise.
	 */
	private transient ElfField Fld_PrtBpi = elfFieldPool.getElfField();
	private transient ElfLabel Lbl_PrtBpi = ElfLabel.createElfLabel();
	/**
	 * Public so that code outside the form can reach it. It is bound to the IDE/BAR element and is
	 * hidden by setBarcodeProperties.
	 */
	public transient KBarCode Lbl_BarCode = new KBarCode();
	private transient ElfField Fcx_KeyCuoCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CuoNam = elfFieldPool.getElfField();
	private transient ElfField taxCod = elfFieldPool.getElfField();
	private transient ElfField taxDsc = elfFieldPool.getElfField();
	private transient ElfField taxAmt = elfFieldPool.getElfField();
	private transient ElfField receiptInfo = elfFieldPool.getElfField();
	private transient ElfField receiptDate = elfFieldPool.getElfField();
	private transient ElfField Fld_KeyVoyNbr = elfFieldPool.getElfField(); 
	private transient ElfField Fdt_KeyDepDat = elfFieldPool.getElfField();  
	private transient ElfField Fdt_ArrDat = elfFieldPool.getElfField(); 
	private transient ElfField Fdt_ArrTim = elfFieldPool.getElfField(); 
	private transient ElfField Fld_RegYea = elfFieldPool.getElfField(); 
	private transient ElfField Fld_RegNbr = elfFieldPool.getElfField(); 
	private transient ElfField Fdt_RegDat = elfFieldPool.getElfField(); 
	private transient ElfField Fdt_RegTim = elfFieldPool.getElfField(); 
	private transient ElfField Fld_DepCod = elfFieldPool.getElfField(); 
	private transient ElfField Fld_DepNam = elfFieldPool.getElfField(); 
	private transient ElfField Fld_DesCod = elfFieldPool.getElfField(); 
	private transient ElfField Fld_DesNam = elfFieldPool.getElfField(); 
	private transient ElfField Fcx_CarCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_CarNam = elfFieldPool.getElfField();	
	private transient ElfField Fld_CarAdd = elfFieldPool.getElfField();	
	/**
	 * Fcx_ShipCodBox and Fcx_ShipCod are placed in the same rectangle. initFacets binds one of
	 * them and hides the other, so only one shipping-agent control is ever visible.
	 */
	private transient KComboBox Fcx_ShipCodBox = new KComboBox();
	/**
	 * Button and label are shown only when initRules finds coloaders on a registered manifest;
	 * otherwise both are hidden.
	 */
	private transient ElfField coloaderViewButton = elfFieldPool.getElfField();
	private transient JLabel coloaderSummaryLabel = new JLabel();
	/**
	 * Text entry for the shipping agent, used when the user has at most one owner company or the
	 * agent code element is disabled.
	 */
	private transient ElfField Fcx_ShipCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_ShipNam = elfFieldPool.getElfField();	
	private transient ElfField Fcx_MotCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_MotNam = elfFieldPool.getElfField();	
	private transient ElfField Fcx_NatCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_NatNam = elfFieldPool.getElfField();	
	private transient ElfField Fld_TptNam = elfFieldPool.getElfField();	
	private transient ElfField Fld_TptPlc = elfFieldPool.getElfField();	
	private transient ElfField Fld_TptReg = elfFieldPool.getElfField();	
	private transient ElfField Fdt_TptDat = elfFieldPool.getElfField();	
	private transient ElfField Fld_TotBol = elfFieldPool.getElfField();	
	private transient ElfField Fld_TotPck = elfFieldPool.getElfField();	
	private transient ElfField Fld_TotCtn = elfFieldPool.getElfField();	
	private transient ElfField Fld_TotGrs = elfFieldPool.getElfField();	
	private transient ElfField Fld_TotVehicles = elfFieldPool.getElfField();
	private transient ElfField Ftx_MstInf = elfFieldPool.getElfField();	
	private transient ElfField Fld_Grs = elfFieldPool.getElfField();	
	private transient ElfField Fld_Net = elfFieldPool.getElfField();	
	/**
	 * Despite its name, this field is bound to the destination office code (OFF/COD), under the
	 * label "Office of destination - code". Fld_Des_OffCod holds the name.
	 */
	private transient ElfField Fld_Des_OffNam = elfFieldPool.getElfField();	
	private transient ElfField Fld_Des_OffCod = elfFieldPool.getElfField();	
	private transient ElfField Fld_Lst_Dis = elfFieldPool.getElfField();	
	private transient ElfField Fld_Prv_Ref1 = elfFieldPool.getElfField();	
	private transient ElfField Fld_Prv_Ref2 = elfFieldPool.getElfField();	
	private transient ElfField Fld_Pot_Lst_Cod = elfFieldPool.getElfField();	
	private transient ElfField Fld_Pot_Nxt_Cod = elfFieldPool.getElfField();	
	private transient ElfField Fld_Pot_Dep_Dat = elfFieldPool.getElfField();	

	/**
	 * Spacing values added into the running y positions of the titled borders in
	 * initVisualControls. Changing one moves every section below it.
	 */
	private static int VERTICAL_BORDER_SPACE = 10;
	private static int HORIZONTAL_BORDER_SPACE = 20;
	private static int PADDING = 20;
	private static int BOTTOM_PADDING = 10;

	/**
	 * Builds the form for the "asyman" module and then sets up its translated controls.
	 */
	public VP_Gen() {
		super("asyman", 920, 940);

		initVisualControlsI18n();
	}
	
	/**
	 * Styles the given barcode as a partly transparent light-gray strip with black bars. The last
	 * step always hides this form's own Lbl_BarCode, whatever barcode is passed in.
	 */
	public void setBarcodeProperties(KBarCode barCode) {
		barCode.setBarCodeType(13);
		barCode.setTitle("");
		barCode.setCheckCharacter(true);
		barCode.setCode128Set('C');
		barCode.setUPCESytem('1');
		barCode.setBarHeightCM(1.1);
		barCode.setLeftMarginCM(0.1);
		barCode.setTopMarginCM(0.1);
		barCode.setBarCodeForeground(Color.black);
		barCode.setBarCodeBackground(new Color(220, 220, 220, 220));
		
		Lbl_BarCode.setVisible(false);
	}

	/**
	 * Places static labels first and then the data fields, section by section. Each section's top
	 * is the previous section's top plus its content height and the spacing values. The general
	 * section starts at 95, so shipping starts at 95+20+130+10+10 = 265, transport at
	 * 265+20+180+10+10 = 485, tonnage at 485+20+200+10+10 = 725, and taxation at 725+20+90+10+10 =
	 * 865.
	 */
	public void initVisualControls()
	{
		/* FlagStripe */
		addTitleStripeAndFlag(0, 0, 905, 25,lng("Manifest - General Information"));
		add(20,55,250,20,lng("Office of departure / arrival"));
		
		// Only the general section has a fixed top. The other section tops start at 0 and are
		// computed below from the one before.
		int genTitledBorderLocation = 95;
		int shipTitledBorderLocation = 0;
		int transportTitledBorderLocation = 0;
		int tonnageTitledBorderLocation = 0;
		int receiptTitledBorderLocation = 0;

		/* GENERALINFORMATION CONTROLS POSITION VARIABLES */	
		addTitledBorder(10, genTitledBorderLocation, 895, PADDING + 130 + BOTTOM_PADDING,lng("General Information"));
		
		// This label is set directly rather than through lng, so its text is not translated.
		Lbl_PrtBpi.setText("BPI Voyage Identification");
		add(20, genTitledBorderLocation + PADDING + 40, 180, 20,Lbl_PrtBpi);
		add(20, genTitledBorderLocation + PADDING, 160, 20,lng("Voyage number"));
		add(210, genTitledBorderLocation + PADDING, 128, 20,lng("Date of departure"));
		add(20, genTitledBorderLocation + PADDING + 45, 65, 20,lng("Last Port:"));
		add(210, genTitledBorderLocation + PADDING + 45, 65, 20,lng("Next Port:"));
		add(20, genTitledBorderLocation + PADDING + 65, 180, 20,lng("Departure from current port:"));
		add(20, genTitledBorderLocation + PADDING + 90, 175, 20,lng("Place of original departure"));
	
		add(485, genTitledBorderLocation + PADDING, 100, 20,lng("Date of arrival"));
		add(610, genTitledBorderLocation + PADDING, 110, 20,lng("Time of arrival"));
		add(720, genTitledBorderLocation + PADDING, 180, 20,lng("Registration number"));
		// Separator between the registration year and number fields placed later at x 720 and 790.
		add(775, genTitledBorderLocation + PADDING + 20, 10, 20,"/");	
		add(485, genTitledBorderLocation + PADDING + 40, 150, 20,lng("Date of registration"));
		add(720, genTitledBorderLocation + PADDING + 40, 150, 20,lng("Last discharge"));
		add(485, genTitledBorderLocation + PADDING + 90, 160, 20,lng("Place of final destination"));
	
		
		/* SHIPPING INFORMATION CONTROLS POSITION VARIABLES */
		shipTitledBorderLocation = genTitledBorderLocation + PADDING + 130 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		addTitledBorder(10, shipTitledBorderLocation, 465, PADDING + 180 + BOTTOM_PADDING,lng("Shipping Information"));
		add(20, shipTitledBorderLocation + PADDING, 100, 20,lng("Carrier"));
		add(20, shipTitledBorderLocation + PADDING + 140, 130, 20,lng("Shipping agent"));
		
		addTitledBorder(465 + HORIZONTAL_BORDER_SPACE, shipTitledBorderLocation, 440 - HORIZONTAL_BORDER_SPACE, PADDING + 180 + BOTTOM_PADDING,lng("Totals"));
		add(465 + HORIZONTAL_BORDER_SPACE + 10, shipTitledBorderLocation + PADDING, 180, 20,lng("Bills"));
		add(465 + HORIZONTAL_BORDER_SPACE + 10, shipTitledBorderLocation + PADDING + 30, 100, 20,lng("Packages"));
		add(465 + HORIZONTAL_BORDER_SPACE + 10, shipTitledBorderLocation + PADDING + 60, 100, 20,lng("Containers"));
		add(465 + HORIZONTAL_BORDER_SPACE + 10, shipTitledBorderLocation + PADDING + 90, 100, 20,lng("Vehicles"));
		add(465 + HORIZONTAL_BORDER_SPACE + 10, shipTitledBorderLocation + PADDING + 120, 100, 20,lng("Gross weight"));
		// This label shares its row with coloaderViewButton. Its text is replaced in initRules, or
		// it is hidden there when no detailed totals apply.
		add(465 + HORIZONTAL_BORDER_SPACE + 10, shipTitledBorderLocation + PADDING + 160, 100, 20,coloaderSummaryLabel, lng("Detailed Totals"));	
		
		
		/* TRANSPORT CONTROLS POSITION VARIABLES */
		transportTitledBorderLocation = shipTitledBorderLocation + PADDING + 180 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		addTitledBorder(10, transportTitledBorderLocation, 895, PADDING + 200 + BOTTOM_PADDING,lng("Transport"));
		add(20, transportTitledBorderLocation + PADDING, 50, 20,lng("Mode"));
		add(20, transportTitledBorderLocation + PADDING + 40, 100, 20,lng("Nationality"));
		add(20, transportTitledBorderLocation + PADDING + 80, 120, 20,lng("Registration"));
		add(20, transportTitledBorderLocation + PADDING + 120, 100, 20,lng("Master"));
		
		add(485, transportTitledBorderLocation + PADDING, 60, 20,lng("Identity"));
		add(485, transportTitledBorderLocation + PADDING + 40, 180, 20,lng("Place"));
		add(485, transportTitledBorderLocation + PADDING + 80, 40, 20,lng("Date"));
		
		
		/* TONNAGE CONTROLS POSITION VARIABLES */
		tonnageTitledBorderLocation = transportTitledBorderLocation + PADDING + 200 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		// The tonnage border has a fixed height of 120, so it ends at 845 when its top is 725. The
		// taxation block starts 20 pixels lower.
		addTitledBorder(10, tonnageTitledBorderLocation, 895, 120,lng("Tonnage"));
		add(20, tonnageTitledBorderLocation + PADDING, 50, 20,lng("Gross"));
		add(20, tonnageTitledBorderLocation + PADDING + 40, 200, 20,lng("Office of destination (transit)"));
		add(260, tonnageTitledBorderLocation + PADDING, 120, 20,lng("Net")); 
		add(475, tonnageTitledBorderLocation + PADDING + 40, 200, 20,lng("Prev ref.")); 
		add(600, tonnageTitledBorderLocation + PADDING + 60, 50, 20,"/");
		
		/* BARCODE */
		add(410, 2, 430, 38,Lbl_BarCode,lng("Manifest identification, Barcode"));
		// This must follow the add call, because setBarcodeProperties hides Lbl_BarCode and so
		// overrides whatever visibility add left.
		setBarcodeProperties(Lbl_BarCode);
		
		add(20,75,70,20,Fcx_KeyCuoCod,lng("Customs office code"));
		add(100,75,220,20,Fld_CuoNam,lng("Customs office name"));
		
		/*TAXATION CONTROLS POSITION VARIABLES*/
		
		if ("Y".equals(GlobalConfigUtilities.getProperty("Client.AW.ManStd.taxation.control.enabled"))){
			// The offset of 90 is below the tonnage border's height of 120, so the 20-pixel gap
			// comes from the padding and spacing terms. Taxation is appended below tonnage only
			// when the flag is "Y"; with any other value or no value, the fields are never placed.
			receiptTitledBorderLocation = tonnageTitledBorderLocation + PADDING + 90 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
			addTitledBorder(10, receiptTitledBorderLocation, 895, 80,lng("Taxation"));
			
			add(20, receiptTitledBorderLocation + PADDING, 250, 20,lng("Tax description"));
			add(20, receiptTitledBorderLocation + PADDING + 20, 40, 20,taxCod,lng("Tax code"));
			add(70, receiptTitledBorderLocation + PADDING + 20, 210, 20,taxDsc,lng("Tax description"));
			add(290, receiptTitledBorderLocation + PADDING, 90, 20,lng("Amount"));
			add(290, receiptTitledBorderLocation + PADDING + 20, 80, 20,taxAmt,lng("Tax amount"));
			
			add(485, receiptTitledBorderLocation + PADDING, 250, 20,lng("Receipt Information"));
			add(485, receiptTitledBorderLocation + PADDING + 20, 110, 20,receiptDate,lng("Receipt Date"));
			add(610, receiptTitledBorderLocation + PADDING + 20, 170, 20,receiptInfo,lng("Receipt Information"));
		}
		
		/* GENERALINFORMATION SEQUENCE FIELDS */
		add(20, genTitledBorderLocation + PADDING + 60, 160, 20,Fld_PrtBpi,lng("BPI Voyage Identification")); 
		add(20, genTitledBorderLocation + PADDING + 20, 160, 20,Fld_KeyVoyNbr,lng("Voyage number"));
		add(210, genTitledBorderLocation + PADDING + 20, 110, 20,Fdt_KeyDepDat,lng("Date of departure"));
		add(85, genTitledBorderLocation + PADDING + 45, 50, 20,Fld_Pot_Lst_Cod,lng("Last Port"));
		add(275, genTitledBorderLocation + PADDING + 45, 50, 20,Fld_Pot_Nxt_Cod,lng("Next Port"));
		add(210, genTitledBorderLocation + PADDING + 68, 100, 20,Fld_Pot_Dep_Dat,lng("Departure from current port"));
		add(20, genTitledBorderLocation + PADDING + 110, 50, 20,Fld_DepCod,lng("Place of departure - code"));
		add(80, genTitledBorderLocation + PADDING + 110, 350, 20,Fld_DepNam,lng("Place of departure - name"));

		add(485, genTitledBorderLocation + PADDING + 20, 110, 20,Fdt_ArrDat,lng("Date of arrival"));
		add(610, genTitledBorderLocation + PADDING + 20, 70, 20,Fdt_ArrTim,lng("Time of arrival"));
		// The number field sits to the right of the year field and its "/" separator, although it
		// is added first.
		add(790, genTitledBorderLocation + PADDING + 20, 70, 20,Fld_RegNbr,lng("Manifest registration number"));
		add(720, genTitledBorderLocation + PADDING + 20, 50, 20,Fld_RegYea,lng("Manifest registration year"));
		add(485, genTitledBorderLocation + PADDING + 60, 100, 20,Fdt_RegDat,lng("Date of registration"));
		add(610, genTitledBorderLocation + PADDING + 60, 70, 20,Fdt_RegTim,lng("Time of registration"));
		add(720, genTitledBorderLocation + PADDING + 60, 110, 20,Fld_Lst_Dis,lng("Last discharge"));
		add(485, genTitledBorderLocation + PADDING + 110, 50, 20,Fld_DesCod,lng("Place of destination - code"));
		add(545, genTitledBorderLocation + PADDING + 110, 350, 20,Fld_DesNam,lng("Place of destination - name"));


		/* SHIPPING INFORMATION SEQUENCE FIELDS */
		add(20, shipTitledBorderLocation + PADDING + 20, 160, 20,Fcx_CarCod,lng("Carrier code"));
		add(20, shipTitledBorderLocation + PADDING + 50, 410, 20,Fld_CarNam,lng("Carrier name"));
		add(20, shipTitledBorderLocation + PADDING + 70, 410, 69,Fld_CarAdd,lng("Carrier address"));
		// Both shipping-agent controls go into the same slot. initFacets decides which one is used
		// and hides the other.
		add(20, shipTitledBorderLocation + PADDING + 160, 130, 20,Fcx_ShipCodBox,lng("Shipping agent code"));
		add(20, shipTitledBorderLocation + PADDING + 160, 130, 20,Fcx_ShipCod,lng("Shipping agent code"));
		add(150, shipTitledBorderLocation + PADDING + 160, 280, 20,Fld_ShipNam,lng("Shipping agent name"));

		
		add(465 + HORIZONTAL_BORDER_SPACE + 250, shipTitledBorderLocation + PADDING, 150, 20,Fld_TotBol,lng("Total number of bills of lading"));
		add(465 + HORIZONTAL_BORDER_SPACE + 250, shipTitledBorderLocation + PADDING + 30, 150, 20,Fld_TotPck,lng("Total number of packages"));
		add(465 + HORIZONTAL_BORDER_SPACE + 250, shipTitledBorderLocation + PADDING + 60, 150, 20,Fld_TotCtn,lng("Total number of containers"));
		add(465 + HORIZONTAL_BORDER_SPACE + 250, shipTitledBorderLocation + PADDING + 90, 150, 20,Fld_TotVehicles,lng("Total number of vehicles"));
		add(465 + HORIZONTAL_BORDER_SPACE + 250, shipTitledBorderLocation + PADDING + 120, 150, 20,Fld_TotGrs,lng("Total gross mass"));
		add(465 + HORIZONTAL_BORDER_SPACE + 250, shipTitledBorderLocation + PADDING + 160, 20, 20,coloaderViewButton,lng("Detailed Totals"));	
		

		/* TRANSPORT SEQUENCE FIELDS */
		add(20, transportTitledBorderLocation + PADDING + 20, 40, 20,Fcx_MotCod,lng("Mode of transport - code"));
		add(70, transportTitledBorderLocation + PADDING + 20, 360, 20,Fld_MotNam,lng("Mode of transport - name"));
		add(20, transportTitledBorderLocation + PADDING + 60, 40, 20,Fcx_NatCod,lng("Nationality of transport - Country code"));
		add(70, transportTitledBorderLocation + PADDING + 60, 360, 20,Fld_NatNam,lng("Nationality of transport - Country name"));
		add(20, transportTitledBorderLocation + PADDING + 100, 410, 20,Fld_TptReg,lng("Transporter registration number"));
		add(20, transportTitledBorderLocation + PADDING + 140, 410, 60,Ftx_MstInf,lng("Master information"));

		add(485, transportTitledBorderLocation + PADDING + 20, 410, 20,Fld_TptNam,lng("Name of the transporter"));
		add(485, transportTitledBorderLocation + PADDING + 60, 410, 20,Fld_TptPlc,lng("Place of the transporter"));
		add(485, transportTitledBorderLocation + PADDING + 100, 110, 20,Fdt_TptDat,lng("Transporter registration date"));


		/* TONNAGE SEQUENCE FIELDS */
		add(20, tonnageTitledBorderLocation + PADDING + 20, 120, 20,Fld_Grs,lng("Gross"));
		add(260, tonnageTitledBorderLocation + PADDING + 20, 120, 20,Fld_Net,lng("Net"));
		add(20, tonnageTitledBorderLocation + PADDING + 60, 80, 20,Fld_Des_OffNam,lng("Office of destination - code"));
		add(120, tonnageTitledBorderLocation + PADDING + 60, 250, 20,Fld_Des_OffCod,lng("Office of destination - name"));
		add(475, tonnageTitledBorderLocation + PADDING + 60, 110, 20,Fld_Prv_Ref1,lng("Previous reference 1"));
		add(615, tonnageTitledBorderLocation + PADDING + 60, 130, 20,Fld_Prv_Ref2,lng("Previous reference 2"));

	}

	/**
	 * Binds each visual field to a document element with a format key. For the customs office,
	 * carrier and shipping agent it first checks the user's properties to decide whether the
	 * choices should be limited to a list.
	 */
	public void initFacets()
	{
		D_Gen doc = (D_Gen)getDocument();
		addFacet(Lbl_BarCode, ds("IDE").de("BAR"));
		
		
		// The customs offices allowed for the user come first from the user properties. If that
		// list is missing, empty, or has an empty first entry, and the office code is editable on
		// a document that has a transaction, they come from a server call instead.
		String[] cuos = (String[])doc.ds("USR").ds("PRP").de("CUO").getContent();
		String[] value = null;
		Data data = new Data();
		if(cuos!=null && cuos.length!=0 && !"".equals(cuos[0])) {
			data.tryToSetContent(cuos);
		}else if(ds("IDE").ds("CUO").de("COD").isEnabled() && doc.getTransaction()!=null) {
			// ask the server for the customs offices the user is authorized for
			TransactionEvent te=getDocument().applyMiddleEvent(3054,new DataSet());
			DataSet result=te.getResult();
			if(result!=null){
				String usrAuthorizedCuos=result.de("User authorized customs offices").getString("").trim();
				if(!usrAuthorizedCuos.equals("")){
						value=usrAuthorizedCuos.split(",");
				}
				if(value!=null && value.length > 0) {
					data.tryToSetContent(value);
				}
			}
		}
		
		// Restricted combo models are built only when the lookup model exists and a restriction
		// list was set. Otherwise the field falls back to an unrestricted lookup over the same
		// model, column 0 for codes and column 3 for names.
		if(doc.htModel("UN_CUO_TAB", 0)!=null && data.getContent()!=null) {
			addFacetHistorizeRestrictedMultipleData(Fcx_KeyCuoCod, ds("IDE").ds("CUO").de("COD"), RestrictComboBoxModelMultipleDataFactory.getComponent(data, doc.htModel("UN_CUO_TAB", 0), FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"), "CUO_COD"), "CUO_CODNAM", null);
		}else { 
			addFacetHistorize(Fcx_KeyCuoCod, ds("IDE").ds("CUO").de("COD"), doc.htModel("UN_CUO_TAB",0), "CUO_CODNAM"); 
		}
		if(doc.htModel("UN_CUO_TAB", 3)!=null && data.getContent()!=null) {
			addFacetHistorizeRestrictedMultipleData(Fld_CuoNam, ds("IDE").ds("CUO").de("NAM"), RestrictComboBoxModelMultipleDataFactory.getComponent(data, doc.htModel("UN_CUO_TAB", 3), FormatDictionary.getInstance().getLookupFormat("CUO_NAM"), "CUO_NAM"), "CUO_NAM",null);
		} else {
			addFacetHistorize(Fld_CuoNam, ds("IDE").ds("CUO").de("NAM"), doc.htModel("UN_CUO_TAB", 3), "CUO_NAM"); 
		}
		
		
		
		// taxation controls facet
		if ("Y".equals(GlobalConfigUtilities.getProperty("Client.AW.ManStd.taxation.control.enabled"))){
			addFacetText(taxCod, ds("TAX").de("COD"), "UX5");
			addFacetText(taxDsc, ds("TAX").de("NAM"), "AX35");
			addFacetNumeric(taxAmt, ds("TAX").de("AMT"), "NMU");
			addFacetDate(receiptDate, ds("RCP").de("DAT"), "Date");
			addFacetText(receiptInfo, ds("TMP").ds("RCP").de("INF"), "UX100");
		}
		
		/* GENERALINFORMATION SEQUENTIAL FACET ADDITION */
		addFacetText(Fld_KeyVoyNbr, ds("IDE").de("VOY"), "UX17");  
		addFacetDate(Fdt_KeyDepDat, ds("IDE").de("DAT"), "Date");  
		
		addFacetText(Fld_Pot_Lst_Cod, ds("POT").ds("LST").de("COD"),"UX5");
		addFacetText(Fld_Pot_Nxt_Cod, ds("POT").ds("NXT").de("COD"),"UX5");
        addFacetDate(Fld_Pot_Dep_Dat, ds("POT").ds("DEP").de("DAT"),"Date");
		addFacetText(Fld_PrtBpi, ds("IDE").de("BPI"), "UN17");

		
		addFacetDate(Fdt_ArrDat, ds("GEN").ds("ARR").de("DAT"), "Date");
        addFacetDate(Fdt_ArrTim, ds("GEN").ds("ARR").de("TIM"), "Time");
		addFacetText(Fld_RegYea, ds("GEN").ds("REG").de("YEA"), "N4");
		addFacetText(Fld_RegNbr, ds("GEN").ds("REG").de("NBR"), "N17");
		addFacetDate(Fdt_RegDat, ds("GEN").ds("REG").de("DAT"), "Date");
		addFacetDate(Fdt_RegTim, ds("GEN").ds("REG").de("TIM"), "Time");
		addFacetDate(Fld_Lst_Dis, ds("GEN").ds("TON").de("LDS"),"Date");
		
		addFacetText(Fld_DepCod, ds("GEN").ds("LOD").de("COD"), "UX5");
        addFacetText(Fld_DepNam, ds("GEN").ds("LOD").de("NAM"), "X70");
		addFacetText(Fld_DesCod, ds("GEN").ds("UNL").de("COD"), "UX5");
		addFacetText(Fld_DesNam, ds("GEN").ds("UNL").de("NAM"), "X70");

		
		/* SHIPPING INFORMATION SEQUENTIAL FACET ADDITION */
		String[] carriers = (String[])doc.ds("USR").ds("PRP").de("CRR").getContent();
		if(carriers!=null && carriers.length>0) {
			// A fresh Data is created so the customs-office list built above does not leak into
			// the carrier restriction.
			data = new Data();
			data.tryToSetContent(carriers);
			addFacetHistorizeRestrictedMultipleData(Fcx_CarCod, ds("GEN").ds("CAR").de("COD"), RestrictComboBoxModelMultipleDataFactory.getComponent(data, doc.htModel("UN_CAR_TAB", 0), FormatDictionary.getInstance().getLookupFormat("CAR_CODNAM"), "CAR_COD"), "CAR_CODNAM", null);
		}else {
			addFacetHistorize(Fcx_CarCod, ds("GEN").ds("CAR").de("COD"), doc.htModel("UN_CAR_TAB", 0), "CAR_CODNAM");	
        }	
		
		addFacetText(Fld_CarNam, ds("GEN").ds("CAR").de("NAM"), "AX35");
		addFacetMemo(Fld_CarAdd, ds("GEN").ds("CAR").de("ADD"), "X179*5*35");
		String[] companies = (String[])doc.ds("USR").ds("PRP").de("User owner").getContent();
		// several owner companies: the shipping agent is picked from a combo box
		if(companies!=null && companies.length>1 && ds("GEN").ds("SHI").de("COD").isEnabled()) {
			addVisualFacet(new VisualFacetJComboBox(ds("GEN").ds("SHI").de("COD"),Fcx_ShipCodBox,true, companies));
			// After binding to the combo, the element's original content is changed and its
			// attached finder is cleared, before the text field is hidden.
			ds("GEN").ds("SHI").de("COD").changeOriginalContent();
			ds("GEN").ds("SHI").de("COD").setAttachedFinder(null);
			Fcx_ShipCod.setVisible(false);
		}else {
			addFacetTextHistory(Fcx_ShipCod, ds("GEN").ds("SHI").de("COD"), "CmpCod", "history_2a");
			Fcx_ShipCodBox.setVisible(false);
		}	
		addFacetText(Fld_ShipNam, ds("GEN").ds("SHI").de("NAM"), "AX70");
		
		
		addFacetNumeric(Fld_TotBol, ds("GEN").ds("TOT").de("BOL"), "INT");
		addFacetNumeric(Fld_TotPck, ds("GEN").ds("TOT").de("PCK"), "Pack_Nbr");
		addFacetNumeric(Fld_TotCtn, ds("GEN").ds("TOT").de("CTN"), "INT");
		addFacetNumeric(Fld_TotVehicles, ds("GEN").ds("TOT").de("VEH"), "INT");
		addFacetNumeric(Fld_TotGrs, ds("GEN").ds("TOT").de("GRS"), "WGT");
		
		// Clicking this button raises event 1131. The click is handled by execute only after
		// initRules registers this form as a rule for that event.
		addFacetButton(coloaderViewButton, "View", 1131);
		
		/* TRANSPORT SEQUENTIAL FACET ADDITION */
		
		addFacetHistorize(Fcx_MotCod, ds("GEN").ds("TPT").ds("MOT").de("COD"), doc.htModel("UN_MOT_TAB", 0), "MOT_CODNAM");
		addFacetHistorize(Fld_MotNam, ds("GEN").ds("TPT").ds("MOT").de("NAM"), doc.htModel("UN_MOT_TAB", 0), "MOT_NAM");
		
		addFacetText(Fld_TptNam, ds("GEN").ds("TPT").de("NAM"), "AX27");
	    
		addFacetHistorize(Fcx_NatCod, ds("GEN").ds("TPT").ds("NAT").de("COD"), doc.htModel("UN_CTY_TAB", 0), "CTY_CODNAM");
		// The nationality name uses column 1 of the country table, while the code uses column 0.
		addFacetHistorize(Fld_NatNam, ds("GEN").ds("TPT").ds("NAT").de("NAM"), doc.htModel("UN_CTY_TAB", 1), "CTY_NAM");                                                                                             
		
		addFacetText(Fld_TptPlc, ds("GEN").ds("TPT").de("PLA"), "AX35");
		addFacetText(Fld_TptReg, ds("GEN").ds("TPT").ds("REG").de("NAM"), "AX35");
		addFacetDate(Fdt_TptDat, ds("GEN").ds("TPT").ds("REG").de("DAT"), "Date");
		addFacetMemo(Ftx_MstInf, ds("GEN").de("MST"), "X108*3*35");

		/* TONNAGE SEQUENTIAL FACET ADDITION */
		addFacetNumeric(Fld_Grs, ds("GEN").ds("TON").ds("GRS").de("BRT"), "WGT");
		addFacetNumeric(Fld_Net, ds("GEN").ds("TON").ds("GRS").de("NET"), "NETMASS");	
		
		// Code and name are bound to the two office fields in the reverse order of their names;
		// see the field declarations.
		addFacetText(Fld_Des_OffNam, ds("GEN").ds("TON").ds("OFF").de("COD"), "AX5");
		addFacetText(Fld_Des_OffCod, ds("GEN").ds("TON").ds("OFF").de("NAM"), "X35");
		addFacetText(Fld_Prv_Ref1, ds("GEN").ds("TON").ds("PRV").de("REF1"), "X8");
		addFacetText(Fld_Prv_Ref2, ds("GEN").ds("TON").ds("PRV").de("REF2"), "X10");
	}

	/**
	 * Applies configuration- and state-dependent visibility and makes the derived or
	 * server-assigned fields read-only. These calls only work on fields that initVisualControls
	 * and initFacets have already placed and bound.
	 */
	public void initRules()
	{
		String Country = GlobalConfigUtilities.getProperty("Client.AW.CountryCode");
		if (!"BB".equals(Country))
		{
			Fld_PrtBpi.setVisible(false);
			Lbl_PrtBpi.setVisible(false);
		}
		// The taxation and receipt fields are display-only. They are disabled here only when the
		// same flag that placed them is "Y".
		if ("Y".equals(GlobalConfigUtilities.getProperty("Client.AW.ManStd.taxation.control.enabled"))){
			receiptInfo.setEnabled(false);
		
			receiptDate.setEnabled(false);
			
			taxCod.setEnabled(false);
			taxDsc.setEnabled(false);
			taxAmt.setEnabled(false);
			
			
		}
		// Names filled from code lookups and the registration year, number, date and time are
		// read-only. So are the destination office and the previous references.
		Fld_CuoNam.setEnabled(false);
		Fld_RegYea.setEnabled(false);
		Fld_RegNbr.setEnabled(false);
		Fdt_RegDat.setEnabled(false);
		Fdt_RegTim.setEnabled(false);
		Fld_DepNam.setEnabled(false);
		Fld_DesNam.setEnabled(false);
		Fld_MotNam.setEnabled(false);
		Fld_NatNam.setEnabled(false);
		Fld_Des_OffNam.setEnabled(false);
		Fld_Des_OffCod.setEnabled(false);
		Fld_Prv_Ref1.setEnabled(false);
		Fld_Prv_Ref2.setEnabled(false);
		
		// the detailed totals are only offered for registered manifests with coloaders
		Document document=super.getDocument();
		// The detailed totals need at least one coloader and a registration year above 0; a
		// missing year reads as 0. For example, a manifest with two coloaders but no registration
		// year gets no button and no label.
		int totalColoaders=document.ds("COLOADERS").ds("all").sizePos();
		if(totalColoaders>0 && document.ds("GEN").ds("REG").de("YEA").getInt(0)>0) {
			coloaderSummaryLabel.setText(lng("Detailed Totals"));
			// Registration ties event 1131 from coloaderViewButton to execute. Without it, the
			// button would do nothing.
			super.getDocument().addRule(this, 1131);		
		}else {
			coloaderSummaryLabel.setVisible(false);
			coloaderViewButton.setVisible(false);
		}
		
		
	}

	// shows the totals of the main carrier and of each coloader in a dialog
	private void showDetailedSummary() {
		// Builds a table with one header row, one row for the main carrier, one row per coloader,
		// an empty separator row and a totals row. The totals sum the carrier row and every
		// coloader row.
		Document doc=super.getDocument();
		DataSet mainCarrier=doc.ds("GEN").ds("CAR");
		int totalBills=0;
		int totalContainers=0;
		BigDecimal totalWeight=BigDecimal.ZERO;
		// Packages and weight are summed as BigDecimal, while bills and containers are summed as
		// int. Missing values count as 0, because getInt(0) and getBigDecimal with ZERO supply the
		// defaults.
		BigDecimal totalPackages = BigDecimal.ZERO;
		
		StringBuffer sb=new StringBuffer();
		// Swing renders a JLabel whose text starts with "<html>" as HTML, which is how the table
		// becomes visible in the dialog.
		sb.append("<html><table border=\"2\">");
		String header="<tbody><tr><td><strong>{0}</strong></td><td>{1}</td><td>{2}</td><td>{3}</td><td>{4}</td></tr>";
		header=MessageFormat.format(header, lng("CARRIER"),lng("Bills"),lng("Package(s)"), lng("Container(s)"),lng("Gross weight"));				
		sb.append(header);
		sb.append("<tr>");					
		
		String carrierCode=mainCarrier.de("COD").getContentString();
		// The main carrier's figures come from GEN/CAR/TOT, which is not the GEN/TOT set bound to
		// the form's totals fields.
		int carrierBills=mainCarrier.ds("TOT").de("BOL").getInt(0);
		int carrierContainers=mainCarrier.ds("TOT").de("CTN").getInt(0);
		BigDecimal carrierPackages = GlobalConfigUtilities.getBigDecimal(mainCarrier.ds("TOT").de("PCK"), "Pack_Nbr", BigDecimal.ZERO);
		BigDecimal carrierWeight = GlobalConfigUtilities.getBigDecimal(mainCarrier.ds("TOT").de("GRS"),"WGT",BigDecimal.ZERO);
		// Example: the main carrier has 3 bills and 10.5 gross weight, and one coloader has 2
		// bills and 4.5 weight. The totals row then shows 5 bills and 15.0 weight, the weight
		// formatted with the WGT format.
		totalBills+=carrierBills;
        totalContainers+=carrierContainers;
        totalWeight=totalWeight.add(carrierWeight);
        totalPackages = totalPackages.add(carrierPackages);
        
        sb.append(MessageFormat.format("<td style=\"text-align: left;\"><strong>&nbsp;{0}</strong></td>", carrierCode));
		// MessageFormat formats int arguments with the locale's number pattern, so 1234 bills
		// appear as "1,234" in an English locale. Packages and weight are formatted with their own
		// format keys instead.
		sb.append(MessageFormat.format("<td style=\"text-align: right;\"><strong>&nbsp;{0}</strong></td>", carrierBills));
		sb.append(MessageFormat.format("<td style=\"text-align: right;\"><strong>&nbsp;{0}</strong></td>", AWUtil.getFormatNumber(carrierPackages,"Pack_Nbr")));
		sb.append(MessageFormat.format("<td style=\"text-align: right;\"><strong>&nbsp;{0}</strong></td>", carrierContainers));
		sb.append(MessageFormat.format("<td style=\"text-align: right;\"><strong>&nbsp;{0}</strong></td>", AWUtil.getFormatNumber(carrierWeight, "WGT")));
		sb.append("</tr>");
		
		DataSet coloaders=doc.ds("COLOADERS").ds("all");
		int total=coloaders.sizePos();
		for(int i=0;i<total;i++){							
			// Each coloader entry holds its carrier code under keys/CAR/COD and its totals under
			// normal/TOT. The variable is then narrowed to the TOT set for the reads that follow.
			DataSet coloader=(DataSet) coloaders.getDataPos(i);
			String coloaderCode=coloader.ds("keys").ds("CAR").de("COD").getContentString();
			coloader=coloader.ds("normal").ds("TOT");
			int coloaderBills=coloader.de("BOL").getInt(0);
			int coloaderContainers=coloader.de("CTN").getInt(0);
			BigDecimal coloaderPackages = GlobalConfigUtilities.getBigDecimal(coloader.de("PCK"), "Pack_Nbr", BigDecimal.ZERO);
			BigDecimal coloaderWeight =GlobalConfigUtilities.getBigDecimal(coloader.de("GRS"),"WGT",BigDecimal.ZERO);
			totalBills+=coloaderBills;
            totalContainers+=coloaderContainers;
            totalWeight=totalWeight.add(coloaderWeight);
            totalPackages = totalPackages.add(coloaderPackages);
            
			sb.append("<tr>");
			sb.append(MessageFormat.format("<td style=\"text-align: left;\"><strong>&nbsp;{0}</strong></td>", coloaderCode));
			sb.append(MessageFormat.format("<td style=\"text-align: right;\"><strong>&nbsp;{0}</strong></td>", coloaderBills));
			sb.append(MessageFormat.format("<td style=\"text-align: right;\"><strong>&nbsp;{0}</strong></td>", AWUtil.getFormatNumber(coloaderPackages, "Pack_Nbr")));
			sb.append(MessageFormat.format("<td style=\"text-align: right;\"><strong>&nbsp;{0}</strong></td>", coloaderContainers));
			sb.append(MessageFormat.format("<td style=\"text-align: right;\"><strong>&nbsp;{0}</strong></td>", AWUtil.getFormatNumber(coloaderWeight, "WGT")));
			sb.append("</tr>");
		}
		
		// An empty row separating the carrier rows from the totals row.
		sb.append("<tr colspan=\"5\">");
		sb.append("</tr><tr>");
		sb.append(MessageFormat.format("<td style=\"text-align: left;\"><strong>&nbsp;{0}</strong></td>", lng("Totals")));
		sb.append(MessageFormat.format("<td style=\"text-align: right;\"><strong>&nbsp;{0}</strong></td>", totalBills));
		sb.append(MessageFormat.format("<td style=\"text-align: right;\"><strong>&nbsp;{0}</strong></td>", AWUtil.getFormatNumber(totalPackages, "Pack_Nbr")));
		sb.append(MessageFormat.format("<td style=\"text-align: right;\"><strong>&nbsp;{0}</strong></td>", totalContainers));
		sb.append(MessageFormat.format("<td style=\"text-align: right;\"><strong>&nbsp;{0}</strong></td>", AWUtil.getFormatNumber(totalWeight, "WGT")));
		sb.append("</tr>");
		sb.append("</tbody></table>");
		sb.append("</html>");
		
		JLabel summaryLabel=new JLabel(sb.toString());		
		// The dialog is shown over the shared desktop frame, with the table label as its message.
		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),summaryLabel, lng("Carrier(s) Totals"), JOptionPane.INFORMATION_MESSAGE);
	}
	
	
	/**
	 * Ignores the event's details: the only event registered for this form is 1131, from
	 * initRules, and it always opens the summary dialog.
	 */
	public void execute(KernelEvent kernelEvent) {
	    showDetailedSummary();			
	}
	
	/**
	 * Resolves the text from the "un.asyman" message bundle, so the labels, titles and table
	 * headers of this form are translated through it.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman",property);
	}
	
}

/*
 * Defines a 650×450 form for printing a manifest waybill and simplified declaration. It lays out
 * fixed-position labels and pooled fields, then binds each field to an element of the form's
 * D_Printing document. Cross-field rules are left empty.
 */
package un.asyman.printing.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.printing.C_Printing;
import un.asyman.printing.D_Printing;

public class VP_PrintingBol extends AWVisualTemplate implements C_Printing {

//{{FIELDPOOL
private transient ElfField Fcx_CuoCod = elfFieldPool.getElfField();
private transient ElfField Fld_CuoNam = elfFieldPool.getElfField();
private transient ElfField Fld_VoyNbr = elfFieldPool.getElfField();
private transient ElfField Fld_MstBol = elfFieldPool.getElfField();
/**
 * The departure date field is the only one taken from the pool as a popup box rather than a plain
 * field.
 */
private transient ElfField Fdt_DepDat = elfFieldPool.getKPopupBox();
private transient ElfField Fld_SSAD = elfFieldPool.getElfField();
private transient ElfField Fld_SglBol = elfFieldPool.getElfField();
//}}FIELDPOOL

	public VP_PrintingBol()
	{
		// The 650 width matches the title stripe drawn across the top in initVisualControls.
		super("asyman",650,450);
		initVisualControlsI18n();
	} // VP_PrintingBol

	public void initVisualControls()
	{
//{{BUILDVISUAL
		addTitleStripeAndFlag(0,0,650,25,lng("Manifest - WayBill and Simplifed Declaration"));
		add(25,90,150,20,lng("Office of arrival:"));
		add(25,130,150,20,lng("Voyage number:"));
		add(25,170,150,20,lng("Date of departure:"));
		add(25,211,150,20,lng("Master WayBill:"));
		add(25,251,200,20,lng("Print Simplified Declaration?"));
		add(25,311,125,20,lng("Single Waybill ref"));
		// Each field sits at x=150 on the same y as its label, e.g. the office code at y=90 beside
		// "Office of arrival:".
		add(150,90,60,20,Fcx_CuoCod,lng("Office of arrival - Code"));
		add(220,90,150,20,Fld_CuoNam,lng("Office of arrival - Name"));
		add(150,130,100,20,Fld_VoyNbr,lng("Voyage number"));
		add(150,170,100,20,Fdt_DepDat,lng("Date of departure"));
		add(150,211,100,20,Fld_MstBol,lng("Master WayBill Number"));
		add(233,251,20,20,Fld_SSAD,lng("Print Simplifed SAD?"));
		add(150,311,218,20,Fld_SglBol,lng("Single Waybill reference"));
//}}BUILDVISUAL
	} // initVisualControls

	public void initFacets()
	{
//{{FACETS
		D_Printing doc = (D_Printing)getDocument();
		// The office code and name are bound under the "CUO" sub-element; the other fields bind
		// directly to document elements.
		addFacetHistorize(Fcx_CuoCod,ds("CUO").de("COD"),doc.htI18n("UN_CUO_TAB",0),"CUO_CODNAM");
		addFacetText(Fld_CuoNam,ds("CUO").de("NAM"),"X35");
		addFacetText(Fld_VoyNbr,de("VOY"),"UX17");
		addFacetDate(Fdt_DepDat,de("DAT"),"Date");
		addFacetText(Fld_MstBol,de("MST"),"UX17");
		addFacetCheckBox(Fld_SSAD,de("SSAD"));
		addFacetText(Fld_SglBol,de("SIN_BOL"),"UX17");
//}}
	} // initFacets

	public void initRules()
	{
	} // initRules

	/**
	 * Passes "un.asyman" and the property to IntlObj.createMessage.
	 */
	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property); 
	} // lng

} // VP_PrintingBol

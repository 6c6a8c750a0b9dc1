/*
 * Shows the assessment side of a cargo control amendment: the same request header, shipping agent
 * and amendment type flags as the request form, plus receipt details and a free-text response.
 * initVisualControls lays out the controls at fixed coordinates, and initFacets binds them to
 * elements of the D_Amend document. initRules then disables every control except the response
 * memo, so the officer sees what was requested and can only write the answer under RES.
 */
package un.asyman.amend.client;

import javax.swing.JCheckBox;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.client.facets.VisualFacetJCheckbox;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.amend.D_Amend;

public class VP_Respond extends AWVisualTemplate {
	private static final long serialVersionUID = 1L;

	/**
	 * Layout spacing in pixels, used the same way as on the request form: gap above the first row,
	 * space below the last row, and space between borders.
	 */
	private static int VERTICAL_BORDER_SPACE = 20;
	private static int PADDING = 20;
	private static int BOTTOM_PADDING = 10;

	private transient ElfField fldCuoCod = elfFieldPool.getElfField();
	private transient ElfField fldCuoNam = elfFieldPool.getElfField();
	private transient ElfField companyCode = elfFieldPool.getElfField();
	private transient ElfField companyName = elfFieldPool.getElfField();

	private transient ElfField amendRegistrationYear = elfFieldPool.getElfField();
	private transient ElfField amendRegistrationNumber = elfFieldPool.getElfField();
	private transient ElfField amendRegistrationDate = elfFieldPool.getElfField();
	/**
	 * Receipt details are read-only. receiptInfo reads from the TMP segment, while receiptDate
	 * reads from RCP directly.
	 */
	private transient ElfField receiptInfo = elfFieldPool.getElfField();
	private transient ElfField receiptDate = elfFieldPool.getElfField();
	private transient ElfField receiptView = elfFieldPool.getElfField();

	private transient JCheckBox typeAddBol = new JCheckBox(); // Add new waybills to manifest
	private transient JCheckBox typeAmendManifest = new JCheckBox(); // Amend manifest
	private transient JCheckBox typeAmendWaybill = new JCheckBox(); // Amend waybill
	private transient JCheckBox typeAmendContainer = new JCheckBox(); // Amend container
	private transient JCheckBox typeAmendVehicles = new JCheckBox(); // Amend vehicles
	private transient JCheckBox typeOther = new JCheckBox();
	private transient JCheckBox typeDischargeBol = new JCheckBox(); // Discharge
	private transient JCheckBox typeAddContainer = new JCheckBox(); // Add new container to manifest

	private transient ElfField response = elfFieldPool.getElfField();

	public VP_Respond() {
		// The panel is 920 by 700, like the request form.
		super("asyman", 920, 700);
		initVisualControlsI18n();
	}

	@Override
	public void initVisualControls() {
		this.addTitleStripeAndFlag(0, 0, 905, 25, lng("Assessment / Response"));

		this.add(20, 55, 250, 20, lng("Customs office"));
		this.add(20, 75, 70, 20, fldCuoCod, lng("Customs office code"));
		this.add(100, 75, 220, 20, fldCuoNam, lng("Customs office name"));
		// application id
		this.add(400, 55, 250, 20, lng("Application ID"));
		this.add(400, 75, 70, 20, amendRegistrationYear, lng("Application year"));
		this.add(480, 75, 80, 20, amendRegistrationNumber, lng("Application number"));
		this.add(620, 55, 100, 20, lng("Submitted on"));
		this.add(620, 75, 100, 20, amendRegistrationDate, lng("Submitted Date"));

		// general information
		int genTitledBorderLocation = 110;
		// Height is 20 + 180 + 10 = 210, so this border spans y 110 to 320; the last checkbox row
		// is at 110 + 20 + 160 = 290 and ends at 310.
		this.addTitledBorder(10, genTitledBorderLocation, 895, PADDING + 180 + BOTTOM_PADDING, lng("General Information"));

		this.add(20, genTitledBorderLocation + PADDING, 300, 20, lng("Type of amendment(s):"));
		// Checkboxes stack at 20-pixel steps down the left column; the agent and receipt blocks
		// share the same rows on the right, starting at x 400.
		this.add(20, genTitledBorderLocation + PADDING + 20, 380, 20, typeAddBol, lng("Add waybill(s) to registered manifest"));
		this.add(20, genTitledBorderLocation + PADDING + 40, 380, 20, typeAmendManifest, lng("Amend manifest (place of departure, master info, etc.)"));
		this.add(20, genTitledBorderLocation + PADDING + 60, 380, 20, typeAmendWaybill, lng("Amend waybill(s) (packages, weight, volume, freight)"));
		this.add(20, genTitledBorderLocation + PADDING + 80, 380, 20, typeAmendContainer, lng("Amend container(s) (reference, type, seals, etc.)"));
		this.add(20, genTitledBorderLocation + PADDING + 100, 380, 20, typeAmendVehicles, lng("Amend vehicle(s) (chassis, engine, model, etc.)"));
		this.add(20, genTitledBorderLocation + PADDING + 120, 380, 20, typeAddContainer, lng("Add container(s)"));
		this.add(20, genTitledBorderLocation + PADDING + 140, 380, 20, typeDischargeBol, lng("Discharge waybill(s)"));
		this.add(20, genTitledBorderLocation + PADDING + 160, 380, 20, typeOther, lng("Other amend"));

		// Shipping agent
		this.add(400, genTitledBorderLocation + PADDING, 300, 20, lng("Shipping agent"));
		this.add(400, genTitledBorderLocation + PADDING + 20, 130, 20, companyCode, lng("Company code"));
		this.add(540, genTitledBorderLocation + PADDING + 20, 330, 20, companyName, lng("Company name"));

		// Receipt Information
		this.add(400, genTitledBorderLocation + PADDING + 40, 300, 20, lng("Receipt Information"));
		this.add(400, genTitledBorderLocation + PADDING + 60, 130, 20, receiptDate, lng("Receipt Date"));
		this.add(540, genTitledBorderLocation + PADDING + 60, 170, 20, receiptInfo, lng("Receipt Information"));

		// assessment
		int reasonTitledBorderLocation = genTitledBorderLocation + PADDING + 160 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		this.addTitledBorder(10, reasonTitledBorderLocation, 895, PADDING + 220 + BOTTOM_PADDING, lng("Assessment"));
		// The response memo fills the border's 220-pixel content area, starting at y 340.
		this.add(20, reasonTitledBorderLocation + PADDING, 870, 220, response, lng("Response after assessment"));
	}

	@Override
	public void initFacets() {

		// Cast to D_Amend to reach htModel for the customs office lookup, as on the request form.
		D_Amend amend = (D_Amend) getDocument();

		// ui content
		addFacetHistorize(fldCuoCod, ds("IDE").ds("CUO").de("COD"), amend.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
		addFacetText(fldCuoNam, ds("IDE").ds("CUO").de("NAM"), "UX35");

		// registration: year, number, date
		addFacetNumeric(amendRegistrationYear, ds("REG").de("YEA"), "INT");
		addFacetNumeric(amendRegistrationNumber, ds("REG").de("NBR"), "INT");
		addFacetDate(amendRegistrationDate, ds("REG").de("DAT"), "Date");

		// Receipt information is bound to TMP/RCP/INF, and the date to RCP/DAT.
		addFacetText(receiptInfo, ds("TMP").ds("RCP").de("INF"), "UX100");
		addFacetDate(receiptDate, ds("RCP").de("DAT"), "Date");

		// general information
		addFacetText(companyCode, ds("CMP").de("COD"), "CmpCod");
		addFacetText(companyName, ds("CMP").de("NAM"), "UX135");

		// The same TYP flags as the request form, so the boxes mirror what the requester ticked;
		// they are bound in a different order, but each pairing is by element name.
		addVisualFacet(new VisualFacetJCheckbox(ds("TYP").de("ADD"), typeAddBol));
		addVisualFacet(new VisualFacetJCheckbox(ds("TYP").de("BOL"), typeAmendWaybill));
		addVisualFacet(new VisualFacetJCheckbox(ds("TYP").de("CTN"), typeAmendContainer));
		addVisualFacet(new VisualFacetJCheckbox(ds("TYP").de("GSG"), typeAmendManifest));
		addVisualFacet(new VisualFacetJCheckbox(ds("TYP").de("VEH"), typeAmendVehicles));
		addVisualFacet(new VisualFacetJCheckbox(ds("TYP").de("ADD_CTN"), typeAddContainer));
		addVisualFacet(new VisualFacetJCheckbox(ds("TYP").de("DIS"), typeDischargeBol));
		addVisualFacet(new VisualFacetJCheckbox(ds("TYP").de("OTH"), typeOther));

		// The response text is stored under RES; it is the only field initRules leaves editable.
		addFacetMemo(response, de("RES"));
	}

	@Override
	public void initRules() {

		// Everything shown from the request is locked, including the office code and company code,
		// which stay editable on the request form.
		receiptInfo.setEnabled(false);
		receiptDate.setEnabled(false);
		fldCuoCod.setEnabled(false);
		fldCuoNam.setEnabled(false);
		companyCode.setEnabled(false);
		companyName.setEnabled(false);
		amendRegistrationYear.setEnabled(false);
		amendRegistrationNumber.setEnabled(false);
		amendRegistrationDate.setEnabled(false);

		// The type flags are locked too, so the assessment cannot change which amendments were
		// asked for.
		typeAddBol.setEnabled(false);
		typeAmendWaybill.setEnabled(false);
		typeAmendContainer.setEnabled(false);
		typeAmendManifest.setEnabled(false);
		typeAmendVehicles.setEnabled(false);
		typeOther.setEnabled(false);
		typeAddContainer.setEnabled(false);
		typeDischargeBol.setEnabled(false);

	}

	/**
	 * Looks up the text in the un.asyman message bundle; every label on this panel goes through
	 * here.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

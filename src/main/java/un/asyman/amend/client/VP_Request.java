/*
 * Shows the amendment request form for cargo control. The form covers the customs office, the
 * request's registration, the manifest reference, the shipping agent, the amendment type flags, a
 * free-text reason and attached scans. The three overridden hooks split the work:
 * initVisualControls places every control at fixed pixel coordinates, initFacets binds each
 * control to a data element of the D_Amend document, and initRules disables the display-only
 * fields and preselects the search mode. The list of companies in TMP/USR_PRP_OWNER decides at
 * binding time whether the company code is typed into a text field or picked from a combo box.
 */
package un.asyman.amend.client;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import so.ems.client.facet.DefaultPropertyModel;
import so.ems.client.facet.PropertyColumnWithVisualFacet;
import so.ems.client.facet.VisualFacetEMS;
import so.ems.client.facet.property.convertor.StringConvertor;
import so.ems.convertor.BigInt2BytesConvertor;
import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.client.facets.VisualFacetJCheckbox;
import so.kernel.core.client.facets.VisualFacetJComboBox;
import so.kernel.core.client.facets.VisualFacetJRadioButton;
import so.swing.KComboBox;
import so.swing.filelist.KFileFilter;
import so.swing.filelist.KFileList;

import un.adtcommons.client.ems.ScanFileFilter;
import un.adtcommons.client.ems.ScanFileList;
import un.adtcommons.client.ems.facets.ATDFacetBuilder;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.amend.D_Amend;

public class VP_Request extends AWVisualTemplate {
	private static final long serialVersionUID = 1L;

	/**
	 * Layout spacing in pixels: PADDING is the gap from a titled border's top to its first row,
	 * BOTTOM_PADDING is the space under the last row, and VERTICAL_BORDER_SPACE is the gap between
	 * stacked borders.
	 */
	private static int VERTICAL_BORDER_SPACE = 20;
	private static int PADDING = 20;
	private static int BOTTOM_PADDING = 10;

	/**
	 * Fields come from elfFieldPool; each is bound to a data element in initFacets, and the
	 * display-only ones are disabled in initRules.
	 */
	private transient ElfField fldCuoCod = elfFieldPool.getElfField();
	private transient ElfField fldCuoNam = elfFieldPool.getElfField();
	private transient ElfField companyCode = elfFieldPool.getElfField();
	private transient ElfField companyName = elfFieldPool.getElfField();
	/**
	 * Drop-down alternative to companyCode; both occupy the same spot, and initFacets hides
	 * whichever one is not used.
	 */
	private transient KComboBox Fcx_companyCodBox = new KComboBox();
	private transient ElfField amendRegistrationYear = elfFieldPool.getElfField();
	private transient ElfField amendRegistrationNumber = elfFieldPool.getElfField();
	private transient ElfField amendRegistrationDate = elfFieldPool.getElfField();

	/**
	 * Only member of bgManifestType; initRules selects it, so searching by manifest registration
	 * is the default.
	 */
	private transient JRadioButton byRegistration = new JRadioButton();
	private transient ButtonGroup bgManifestType = new ButtonGroup();
	private transient ElfField fldRegistrationYear = elfFieldPool.getElfField();
	private transient ElfField fldRegistrationNumber = elfFieldPool.getElfField();

	private transient JCheckBox typeDischargeBol = new JCheckBox(); // Discharge
	private transient JCheckBox typeAmendManifest = new JCheckBox(); // Amend
																		// manifest
	private transient JCheckBox typeAmendWaybill = new JCheckBox(); // Amend
																	// waybill
	private transient JCheckBox typeAmendContainer = new JCheckBox(); // Amend
																		// container
	private transient JCheckBox typeAmendVehicles = new JCheckBox(); // Amend
																		// vehicles
	private transient JCheckBox typeAddBol = new JCheckBox(); // Add new
																// waybills
																// to
																// manifest
	private transient JCheckBox typeOther = new JCheckBox();
	private transient JCheckBox typeAddContainer = new JCheckBox(); // Add new
																		// container
																		// to
																		// manifest

	private transient ElfField reason = elfFieldPool.getElfField();
	/**
	 * Attached scan list, bound to element ATD through addEMSFacet.
	 */
	private transient KFileList scanFileList = new ScanFileList();

	public VP_Request() {
		// The panel is 920 by 700; the attachments border in initVisualControls is sized to end
		// exactly at y 700.
		super("asyman", 920, 700);
		initVisualControlsI18n();
	}

	@Override
	public void initVisualControls() {
		this.addTitleStripeAndFlag(0, 0, 905, 25, lng("Cargo control amendments"));

		this.add(20, 55, 250, 20, lng("Customs office"));
		this.add(20, 75, 70, 20, fldCuoCod, lng("Customs office code"));
		this.add(100, 75, 220, 20, fldCuoNam, lng("Customs office name"));
		// application id
		this.add(400, 55, 250, 20, lng("Application ID"));
		this.add(400, 75, 70, 20, amendRegistrationYear, lng("Request Year"));
		this.add(480, 75, 80, 20, amendRegistrationNumber, lng("Request Number"));
		this.add(620, 55, 100, 20, lng("Submitted on"));
		this.add(620, 75, 100, 20, amendRegistrationDate, lng("Submitted Date"));

		// general information
		int genTitledBorderLocation = 100;
		// Height is 20 + 220 + 10 = 250, so this border spans y 100 to 350; the last checkbox row
		// sits at 100 + 20 + 205 = 325 and ends at 345, inside it.
		this.addTitledBorder(10, genTitledBorderLocation, 895, PADDING + 220 + BOTTOM_PADDING, lng("General Information"));

		this.add(20, genTitledBorderLocation + PADDING, 300, 20, lng("Search by:"));
		this.add(20, genTitledBorderLocation + PADDING + 20, 300, 20, byRegistration, lng("Manifest registration"));

		// Year and number sit 45 below the section top, under the radio button, with a literal
		// slash label between them.
		this.add(40, genTitledBorderLocation + PADDING + 45, 50, 20, fldRegistrationYear, lng("Registration year"));
		this.add(95, genTitledBorderLocation + PADDING + 45, 5, 20, "/");
		this.add(105, genTitledBorderLocation + PADDING + 45, 80, 20, fldRegistrationNumber, lng("Registration number"));

		bgManifestType.add(byRegistration);

		this.add(400, genTitledBorderLocation + PADDING, 300, 20, lng("Shipping agent"));
		this.add(400, genTitledBorderLocation + PADDING + 20, 130, 20, companyCode, lng("Company code"));
		// Same bounds as companyCode on purpose: initFacets keeps only one of the two visible,
		// depending on how many entries TMP/USR_PRP_OWNER holds.
		this.add(400, genTitledBorderLocation + PADDING + 20, 130, 20, Fcx_companyCodBox, lng("Company code"));
		this.add(540, genTitledBorderLocation + PADDING + 20, 330, 20, companyName, lng("Company name"));

		this.add(400, genTitledBorderLocation + PADDING + 45, 300, 20, lng("Type of amendment(s):"));
		this.add(400, genTitledBorderLocation + PADDING + 65, 470, 20, typeAmendManifest, lng("Amend manifest (place of departure, master info, etc.)"));
		this.add(400, genTitledBorderLocation + PADDING + 85, 470, 20, typeAmendWaybill, lng("Amend waybill(s) (packages, weight, volume, freight etc.)"));
		this.add(400, genTitledBorderLocation + PADDING + 105, 470, 20, typeAmendContainer, lng("Amend container(s) (reference, type, seals, etc.)"));
		this.add(400, genTitledBorderLocation + PADDING + 125, 470, 20, typeAmendVehicles, lng("Amend vehicle(s) (chassis, engine, model, etc.)"));
		this.add(400, genTitledBorderLocation + PADDING + 145, 380, 20, typeAddBol, lng("Add waybill(s) to registered manifest"));
		this.add(400, genTitledBorderLocation + PADDING + 165, 470, 20, typeAddContainer, lng("Add container(s)"));
		this.add(400, genTitledBorderLocation + PADDING + 185, 380, 20, typeDischargeBol, lng("Discharge waybill(s)"));
		this.add(400, genTitledBorderLocation + PADDING + 205, 470, 20, typeOther, lng("Other amend"));

		// reason
		int reasonTitledBorderLocation = genTitledBorderLocation + PADDING + 220 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		// Starts at 100 + 20 + 220 + 10 + 20 = 370, with height 130.
		this.addTitledBorder(10, reasonTitledBorderLocation, 895, PADDING + 100 + BOTTOM_PADDING, lng("Reason for amendments"));
		this.add(20, reasonTitledBorderLocation + PADDING, 870, 100, reason, lng("Reason for amendments"));

		// attachments
		int attachedTitledBorderLocation = reasonTitledBorderLocation + PADDING + 100 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		// Starts at 370 + 20 + 100 + 10 + 20 = 520, with height 180, so it ends at 700, the bottom
		// of the 700 panel.
		this.addTitledBorder(10, attachedTitledBorderLocation, 895, PADDING + 150 + BOTTOM_PADDING, lng("Attached document(s)"));
		// This component is added with the plain add rather than the positioned overloads, so its
		// coordinates go through calculateNewX and calculateNewY first; it starts at y 520 + 20 =
		// 540.
		scanFileList.setBounds(calculateNewX(20), calculateNewY(attachedTitledBorderLocation + PADDING), 870, 150);
		this.add(scanFileList);
	}

	@Override
	public void initFacets() {

		// Cast to D_Amend to reach htModel, which supplies the customs office lookup for the code
		// field below.
		D_Amend amend = (D_Amend) getDocument();

		// ui content
		addFacetHistorize(fldCuoCod, ds("IDE").ds("CUO").de("COD"), amend.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
		addFacetText(fldCuoNam, ds("IDE").ds("CUO").de("NAM"), "UX35");

		// registration: year, number, date
		addFacetNumeric(amendRegistrationYear, ds("REG").de("YEA"), "INT");
		addFacetNumeric(amendRegistrationNumber, ds("REG").de("NBR"), "INT");
		addFacetDate(amendRegistrationDate, ds("REG").de("DAT"), "Date");

		// general information
		// manifest selection
		addVisualFacet(new VisualFacetJRadioButton(ds("GEN").ds("TYP").de("REG"), byRegistration));

		// The manifest reference typed by the user is kept as text under GEN/REG, not as numbers
		// like the request's own registration.
		addFacetText(fldRegistrationYear, ds("GEN").ds("REG").de("YEA"), "N4");
		addFacetText(fldRegistrationNumber, ds("GEN").ds("REG").de("NBR"), "N17");
		addFacetText(companyName, ds("CMP").de("NAM"), "UX135");

		// A null list or a single entry gives a plain text field. Two or more entries give a combo
		// box filled with them; for example, three codes produce a three-item drop-down.
		String[] companies = (String[]) ds("TMP").de("USR_PRP_OWNER").getContent();
		if (companies == null || companies.length <= 1) {
			// at most one company: plain text field for the company code
			addFacetText(companyCode, ds("CMP").de("COD"), "CmpCod");
			Fcx_companyCodBox.setVisible(false);
		} else {
			// The combo edits the same CMP/COD element the text field would, so the rest of the
			// document sees one company code whichever control is shown.
			addVisualFacet(new VisualFacetJComboBox(ds("CMP").de("COD"), Fcx_companyCodBox, true, companies));
			// Marks the element's current content as original and clears its attached finder,
			// leaving the combo list as the way to pick a code.
			ds("CMP").de("COD").changeOriginalContent();
			ds("CMP").de("COD").setAttachedFinder(null);
			companyCode.setVisible(false);
		}

		// Each checkbox maps to one boolean-style flag under TYP; binding order does not matter,
		// since each pairing is by element name.
		addVisualFacet(new VisualFacetJCheckbox(ds("TYP").de("GSG"), typeAmendManifest));
		addVisualFacet(new VisualFacetJCheckbox(ds("TYP").de("BOL"), typeAmendWaybill));
		addVisualFacet(new VisualFacetJCheckbox(ds("TYP").de("CTN"), typeAmendContainer));
		addVisualFacet(new VisualFacetJCheckbox(ds("TYP").de("ADD"), typeAddBol));
		addVisualFacet(new VisualFacetJCheckbox(ds("TYP").de("VEH"), typeAmendVehicles));
		addVisualFacet(new VisualFacetJCheckbox(ds("TYP").de("ADD_CTN"), typeAddContainer));
		addVisualFacet(new VisualFacetJCheckbox(ds("TYP").de("DIS"), typeDischargeBol));
		addVisualFacet(new VisualFacetJCheckbox(ds("TYP").de("OTH"), typeOther));

		// The free-text reason is stored at document level under INF, and the attachments under
		// ATD.
		addFacetMemo(reason, de("INF"));
		addEMSFacet(de("ATD"), scanFileList);
	}

	@Override
	public void initRules() {

		// Office name, company name and the request's registration are display-only; the office
		// code and the company code controls stay editable.
		fldCuoNam.setEnabled(false);
		companyName.setEnabled(false);
		amendRegistrationYear.setEnabled(false);
		amendRegistrationNumber.setEnabled(false);
		amendRegistrationDate.setEnabled(false);

		byRegistration.setSelected(true);
	}

	/**
	 * Builds a table model with a Code column (edited through a lookup on UN_ATD_TAB), a file-name
	 * column and a progress column. It then binds the file list to the given element, storing
	 * content through BigInt2BytesConvertor and limiting choices with ScanFileFilter.
	 */
	private void addEMSFacet(DataField de, KFileList fileList) {
		DefaultPropertyModel propertyModel = new DefaultPropertyModel();
		propertyModel.addColumn(new PropertyColumnWithVisualFacet("Code", "Code", null, StringConvertor.getInstance(), new ATDFacetBuilder(this, "UN_ATD_TAB", "ATD_CODNAM")));
		propertyModel.addFileNameColumn();
		propertyModel.addProgressColumn();

		KFileFilter filter = new ScanFileFilter();
		// The empty Buttons array adds no extra buttons to the list.
		VisualFacetEMS facet = new VisualFacetEMS(this, de, fileList, BigInt2BytesConvertor.INSTANCE, filter, false, false, propertyModel, new KFileList.Buttons[0]);
		addVisualFacet(facet);
	}

	/**
	 * Reads CMP/NAM with an empty-string default and reapplies it to the companyName field,
	 * passing the field's current bounds unchanged.
	 */
	public void updateCompanyName() {
		String name = getDocument().ds("CMP").de("NAM").getString("");
		// With no stored name, the localized "Company name" label is shown instead of a blank.
		if ("".equals(name)) {
			name = lng("Company name");
		}
		this.companyName.set(companyName.x, companyName.y, companyName.width, companyName.height, name);
	}

	/**
	 * Looks up the text in the un.asyman message bundle; every label on this panel goes through
	 * here.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

/*
 * Builds the vehicle amendment screen: lookup fields bound to GEN.VEH and TMP.VEH, a combo of
 * actions, current and new value fields under TMP.VEH.VAL.TMP, and a table over the VEH sub data
 * set. initVisualControls lays out the controls, initFacets binds them to data, and initRules
 * disables the derived fields and sets the first state of the value fields. updateActionFields
 * rebuilds the current value from brand, year and type whenever the chosen action changes. The Add
 * button fires event 1140, which R_AddAction maps to the VEH set to fill the row just added.
 * modify lets the table show action names instead of stored ids.
 */
package un.asyman.amend.client;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.client.facets.VisualFacetJComboBox;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.RendererModifier;
import un.adtcommons.client.swing.TextTableCellRenderer;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.amend.C_Amend;
import un.asyman.client.TableMouseAdapter;

/**
 * Screen for amending the vehicles of the manifest's waybills: the vehicle is loaded by waybill
 * reference and chassis, the action chosen shows its current value, and the amendment is added to
 * the table.
 */
public class VP_AmendVehicle extends AWVisualTemplate implements RendererModifier
{
	private static final long serialVersionUID = 1L;

	/**
	 * Every ElfField comes from the page's pool; they are transient so they are not serialized
	 * with the page.
	 */
	private transient ElfField bolReference = elfFieldPool.getElfField();
	private transient ElfField chassis = elfFieldPool.getElfField();
	private transient ElfField brand = elfFieldPool.getElfField();
	private transient ElfField year = elfFieldPool.getElfField();
	private transient ElfField vehicleType = elfFieldPool.getElfField();
	private transient JComboBox<?> amendOptions = new JComboBox<Object>();
	private transient ElfField currentValue = elfFieldPool.getElfField();
	private transient ElfField newValue = elfFieldPool.getElfField();
	private transient ElfField addButton = elfFieldPool.getElfField();
	/**
	 * Created on first use by getActionTable, since both initVisualControls and initFacets need
	 * the same table instance.
	 */
	private transient KTable actionTable;

	public VP_AmendVehicle()
	{
		super("asyman", 950, 700);
		initVisualControlsI18n();
	}

	public void initVisualControls()
	{
		addTitleStripeAndFlag(0, 0, 950, 25, lng("Amend Vehicle(s)"));
		addTitledBorder(10, 55, 895, 70, lng("Vehicle"));
		add(20, 75, 160, 20, lng("Waybill reference"));
		add(20, 95, 160, 20, bolReference, lng("Waybill reference"));
		add(190, 75, 200, 20, lng("Chassis number"));
		add(190, 95, 200, 20, chassis, lng("Chassis number"));
		add(400, 75, 100, 20, lng("Brand"));
		add(400, 95, 100, 20, brand, lng("Brand"));
		add(510, 75, 60, 20, lng("Year"));
		add(510, 95, 60, 20, year, lng("Year"));
		add(580, 75, 200, 20, lng("Type of vehicle"));
		add(580, 95, 200, 20, vehicleType, lng("Type of vehicle"));
		addTitledBorder(10, 145, 895, 280, lng("Vehicle amendments"));
		add(20, 165, 200, 20, lng("Options"));
		add(20, 185, 200, 25, amendOptions, lng("Amend options"));
		add(230, 165, 260, 20, lng("Current value"));
		add(230, 185, 260, 20, currentValue, lng("Current value"));
		add(500, 165, 260, 20, lng("New value"));
		add(500, 185, 260, 20, newValue, lng("New value"));
		add(770, 185, 25, 25, addButton, lng("Add"));
		add(20, 215, 850, 200, new JScrollPane(getActionTable()));
	}

	public void initFacets()
	{
		DataSet veh = ds("TMP").ds("VEH");
		addFacetText(bolReference, ds("GEN").ds("VEH").de("BOL_REF"), "UX25");
		addFacetText(chassis, ds("GEN").ds("VEH").de("VEH_REF"), "UX35");
		addFacetText(brand, veh.ds("BRD").de("COD"), "UX10");
		addFacetText(year, veh.de("YER"), "N4");
		addFacetText(vehicleType, veh.de("VLN"), "X35");
		// The two lists are index-aligned: actions.get(i) is shown as text.get(i) in the combo.
		ArrayList<Object> actions = new ArrayList<Object>();
		ArrayList<String> text = new ArrayList<String>();
		// An empty first entry paired with an empty label gives the combo a "no action" choice.
		actions.add(null);
		text.add("");
		for (C_Amend.ACTION a : C_Amend.ACTION.values())
		{
			// Only actions that are both of type 3 and marked for the client are offered.
			if (a.isType(3) && a.isForClient())
			{
				actions.add(a);
				text.add(lng(a.getName()));
			}
		}
		addVisualFacet(new VisualFacetJComboBox(veh.de("ACT"), amendOptions, actions, text), false);
		// Current and new value live in VAL.TMP of the entry set, which R_AddAction copies into
		// the added row.
		addFacetText(currentValue, veh.ds("VAL").ds("TMP").de("OLD"), "X100");
		addFacetText(newValue, veh.ds("VAL").ds("TMP").de("NEW"), "X100");
		// Pressing Add fires event 1140, which R_AddAction handles for the VEH set.
		addFacetButton(addButton, lng("Add"), 1140);
		String[] columns = {lng("Waybill reference"), lng("Chassis number"), lng("Current value"), lng("New value"), lng("Amend")};
		// Each path pairs with the column at the same index; "VAL.OLD" and "VAL.NEW" reach into
		// the row's VAL segment.
		String[] data = {"REF", "CHA", "VAL.OLD", "VAL.NEW", "ACT"};
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("VEH", ds("VEH")), getActionTable(), columns, data, null, false, false, null), false);
		// Column 4 is the fifth column, "Amend", bound to ACT; passing this as RendererModifier
		// routes every cell of that column through modify.
		getActionTable().getColumnModel().getColumn(4).setCellRenderer(new TextTableCellRenderer(this, "UX100"));
	}

	public void initRules()
	{
		// Brand, year, type and current value are filled from the loaded vehicle and are never
		// typed.
		brand.setEnabled(false);
		year.setEnabled(false);
		vehicleType.setEnabled(false);
		currentValue.setEnabled(false);
		// Sets the value fields to match the action already in the data when the page opens.
		updateActionFields();
		AbstractOperation op = getDocument().getStartedOperation();
		// a click removes a row only while the amendment is made
		if (op != null && "New".equals(op.getName()))
			getActionTable().addMouseListener(new TableMouseAdapter(getActionTable(), getDocument(), Integer.valueOf(1137)));
	}

	/**
	 * Shows the loaded vehicle (brand, year, type) as the current value of the chosen action and
	 * opens the new value; without an action both stay empty.
	 */
	public void updateActionFields()
	{
		DataSet veh = ds("TMP").ds("VEH");
		boolean chosen = C_Amend.ACTION.get(veh.de("ACT").getContent()) != null;
		StringBuilder old = new StringBuilder();
		// Blank parts are skipped and the rest joined with " / ": brand "TOY", year blank, type
		// "CAR" gives "TOY / CAR".
		for (DataField f : new DataField[] {veh.ds("BRD").de("COD"), veh.de("YER"), veh.de("VLN")})
			if (!f.getString("").trim().equals(""))
				old.append(old.length() > 0 ? " / " : "").append(f.getString("").trim());
		// Null when no action is chosen or all three parts are blank, so the field never shows a
		// stale value.
		veh.ds("VAL").ds("TMP").de("OLD").tryToSetContent(chosen && old.length() > 0 ? old.toString() : null);
		// The new value is cleared on every call, so switching action discards what was typed.
		veh.ds("VAL").ds("TMP").de("NEW").tryToSetContent(null);
		veh.ds("VAL").ds("TMP").de("NEW").setEnabled(chosen);
	}

	/** Shows the action's name instead of its id in the Amend column. */
	public void modify(Component comp, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Sub data set documents are counted from 1, so table row 0 is document 1.
		C_Amend.ACTION a = C_Amend.ACTION.get(((SubDataSet) ds("VEH")).getDocument(row + 1).de("ACT").getContent());
		// An unknown id, or a component of another kind, keeps the raw content as drawn.
		if (a != null && comp instanceof TextTableCellRenderer)
			((TextTableCellRenderer) comp).setText(lng(a.getName()));
	}

	public KTable getActionTable()
	{
		if (actionTable == null)
			actionTable = new KTable(getDefaultJLabelFont(), 20, false);
		return actionTable;
	}

	private static String lng(String property)
	{
		// All labels and messages come from the "un.asyman" message bundle.
		return IntlObj.createMessage("un.asyman", property);
	}
}

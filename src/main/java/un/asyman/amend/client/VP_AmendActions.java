/*
 * Runs one amendment entry screen for either waybills or containers, chosen by the set name. The
 * user fills the reference under TMP.set, picks an action of the page's type and enters the
 * current and new values. Add fires addId, and the BOL or CTN table below lists the set's rows.
 * updateActionFields keeps the value fields disabled until both INSTANCE_ID and ACT hold a value.
 * modify shows each row's action by name. Under the New operation the table gets a
 * TableMouseAdapter carrying delId.
 */
package un.asyman.amend.client;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.client.facets.VisualFacetJComboBox;
import so.swing.KButton;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.RendererModifier;
import un.adtcommons.client.swing.TextTableCellRenderer;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.amend.C_Amend;
import un.asyman.client.TableMouseAdapter;

/**
 * Screen for amending the waybills (BOL) or the containers (CTN) of the manifest: the reference is
 * loaded, an action chosen, its current and new value entered and the amendment added to the table.
 */
public class VP_AmendActions extends AWVisualTemplate implements RendererModifier
{
	private static final long serialVersionUID = 1L;

	private String set;
	private int type;
	private int addId;
	private int delId;
	private boolean bol;

	private transient ElfField reference = elfFieldPool.getElfField();
	private transient ElfField subLine = elfFieldPool.getElfField();
	private transient ElfField viewButton = elfFieldPool.getElfField();
	private transient JComboBox<?> amendOptions = new JComboBox<Object>();
	private transient ElfField currentValue = elfFieldPool.getElfField();
	private transient ElfField newValue = elfFieldPool.getElfField();
	private transient ElfField addButton = elfFieldPool.getElfField();
	private transient KTable actionTable;

	/**
	 * @param set the entry set under TMP and the table, "BOL" or "CTN"
	 * @param type the type of the actions offered
	 */
	public VP_AmendActions(String set, int type, int addId, int delId)
	{
		super("asyman", 950, 700);
		this.set = set;
		this.type = type;
		this.addId = addId;
		this.delId = delId;
		// bol switches on the waybill-only parts: the sub-line field, the View button, the UX25
		// reference format and the Sub-line column.
		this.bol = "BOL".equals(set);
		initVisualControlsI18n();
	}

	public void initVisualControls()
	{
		String what = bol ? "Waybill" : "Container";
		addTitleStripeAndFlag(0, 0, 950, 25, lng(bol ? "Amend Waybill(s)" : "Amend Container(s)"));
		addTitledBorder(10, 55, 895, 70, lng(what));
		add(20, 75, 200, 20, lng(what + " reference"));
		add(20, 95, 200, 20, reference, lng(what + " reference"));
		if (bol)
		{
			add(240, 75, 100, 20, lng("Sub-line"));
			add(240, 95, 60, 20, subLine, lng("Sub-line number"));
			add(320, 95, 25, 25, viewButton, lng("View Waybill"));
		}
		addTitledBorder(10, 145, 895, 280, lng(what + " amendments"));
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
		DataSet tmp = ds("TMP").ds(set);
		addFacetText(reference, tmp.de("REF"), bol ? "UX25" : "UX17");
		if (bol)
		{
			addFacetNumeric(subLine, tmp.ds("VAL").de("SLN"), "INT");
			// with no reference typed, View (1125) opens the waybill of the row chosen in the table
			viewButton.setWidget(new KButton(lng("View"), new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					int row = getActionTable().getSelectedRow();
					DataField ref = tmp.de("REF");
					// The selected view row is converted to the model index in case the table
					// order differs, then +1 because set rows start at 1. A reference already
					// typed takes precedence over the selection.
					if (row >= 0 && ref.getString("").equals(""))
						ref.setContentByUser(((SubDataSet) ds(set)).getDocument(getActionTable().convertRowIndexToModel(row) + 1).de("REF").getContent());
					// Event 1125 is fired even when no row is selected and no reference is typed.
					getDocument().fire(new KernelEvent(getDocument(), 1125));
				}
			}), null);
		}
		ArrayList<Object> actions = new ArrayList<Object>();
		ArrayList<String> text = new ArrayList<String>();
		// The leading null choice, shown as empty text, lets the action be unset. That keeps the
		// value fields disabled.
		actions.add(null);
		text.add("");
		for (C_Amend.ACTION a : C_Amend.ACTION.values())
		{
			// Only actions of this page's type are offered, and isForClient drops the
			// added-container action. For example, type 2 offers just CTN_AMEND, and type 4 would
			// list nothing.
			if (a.isType(type) && a.isForClient())
			{
				actions.add(a);
				text.add(lng(a.getName()));
			}
		}
		addVisualFacet(new VisualFacetJComboBox(tmp.de("ACT"), amendOptions, actions, text), false);
		addFacetText(currentValue, tmp.ds("VAL").de("OLD"), "UX100");
		addFacetText(newValue, tmp.ds("VAL").de("NEW"), "UX100");
		addFacetButton(addButton, lng("Add"), addId);

		String[] columns = bol ? new String[] {lng("Reference"), lng("Sub-line"), lng("Current value"), lng("New value"), lng("Amend")}
				: new String[] {lng("Reference"), lng("Current value"), lng("New value"), lng("Amend")};
		// Column paths are relative to a row of the set. Waybill rows add the SLN column, so the
		// Amend column is the last one in both layouts.
		String[] data = bol ? new String[] {"REF", "SLN", "VAL.OLD", "VAL.NEW", "ACT"} : new String[] {"REF", "VAL.OLD", "VAL.NEW", "ACT"};
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField(set, ds(set)), getActionTable(), columns, data, null, false, false, null), false);
		// The last column gets a text renderer tied back to this page as RendererModifier, so
		// modify can replace the stored action with its name.
		getActionTable().getColumnModel().getColumn(columns.length - 1).setCellRenderer(new TextTableCellRenderer(this, "UX100"));
	}

	public void initRules()
	{
		// Called once at start so the value fields begin disabled or enabled according to what TMP
		// already holds.
		updateActionFields();
		AbstractOperation op = getDocument().getStartedOperation();
		// a click removes a row only while the amendment is made
		if (op != null && "New".equals(op.getName()))
			getActionTable().addMouseListener(new TableMouseAdapter(getActionTable(), getDocument(), Integer.valueOf(delId)));
	}

	/**
	 * The values can be entered once the reference is loaded and an action chosen; a new choice
	 * empties them.
	 */
	public void updateActionFields()
	{
		DataSet tmp = ds("TMP").ds(set);
		// Example: with a reference loaded (INSTANCE_ID set) but the empty first option chosen,
		// open is false, so both fields are cleared and disabled.
		boolean open = tmp.de("INSTANCE_ID").getContent() != null && tmp.de("ACT").getContent() != null;
		for (String n : new String[] {"OLD", "NEW"})
		{
			// Clearing happens on every call, open or not, so values typed for a previous action
			// never carry over.
			tmp.ds("VAL").de(n).tryToSetContent(null);
			tmp.ds("VAL").de(n).setEnabled(open);
		}
	}

	/** Shows the action's name instead of its id in the Amend column. */
	public void modify(Component comp, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The renderer's row is used as the set index plus one. ACTION.get accepts either the
		// stored enum or its numeric id, and returns null for anything else, which leaves the cell
		// text unchanged.
		C_Amend.ACTION a = C_Amend.ACTION.get(((SubDataSet) ds(set)).getDocument(row + 1).de("ACT").getContent());
		if (a != null && comp instanceof TextTableCellRenderer)
			((TextTableCellRenderer) comp).setText(lng(a.getName()));
	}

	public KTable getActionTable()
	{
		// Created on first use, so the layout, the facets, the View button and modify all share
		// one table.
		if (actionTable == null)
			actionTable = new KTable(getDefaultJLabelFont(), 20, false);
		return actionTable;
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

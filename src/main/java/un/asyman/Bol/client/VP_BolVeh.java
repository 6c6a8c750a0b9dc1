/*
 * Lays out the vehicle entry fields in a grid above the VEH table, binds each field to TEM.VEH and
 * each table column to the same path in VEH, and wires the buttons to their events. The entry
 * condition is held in CON and shown only through the two check boxes, which a listener keeps in
 * step with CON. Which buttons show depends on the started operation and on later calls of the
 * setVisible methods.
 */
package un.asyman.Bol.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTextField;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.Bol.C_Bol;
import un.asyman.client.TableMouseAdapter;

/**
 * Vehicles of the waybill: the entry row TEM.VEH, its buttons (add 12029, update 12030, delete 12031,
 * cancel 12033) and the VEH table, whose row click loads the row (12032).
 */
public class VP_BolVeh extends AWVisualTemplate implements C_Bol {
	private static final long serialVersionUID = 1L;

	/**
	 * The three arrays run in parallel by index: data path, label key and format; their order is
	 * also the table's column order, and CON must stay last for initRules.
	 */
	private static final String[] DATA_NAMES = { "CHA", "ENG.NBR", "ENG.CAP", "ODO", "BRD.COD", "BRD.NAM", "YER", "COL", "CON" };
	private static final String[] LABELS = { "Chassis number", "Engine number", "Engine capacity", "Odometer", "Brand code",
			"Brand name", "Year", "Colour", "Condition" };
	private static final String[] FORMATS = { "UX17", "UX20", "INT", "INT", "UX5", "AX35", "N4", "AX35", "UX4" };

	/**
	 * Filled one per DATA_NAMES entry in initVisualControls, before initFacets and initRules use
	 * them.
	 */
	private transient ElfField[] fields = new ElfField[DATA_NAMES.length];
	private transient ElfField fld_use = elfFieldPool.getElfField();
	private transient ElfField fld_new = elfFieldPool.getElfField();
	private transient ElfField btn_add = elfFieldPool.getElfField();
	private transient ElfField btn_upd = elfFieldPool.getElfField();
	private transient ElfField btn_del = elfFieldPool.getElfField();
	private transient ElfField btn_can = elfFieldPool.getElfField();
	/**
	 * Made once by getVehicleTable and shared by the layout, the table facet and the mouse
	 * listener.
	 */
	private transient JTable table;

	public VP_BolVeh() {
		super("asyman", 910, 500);
		initVisualControlsI18n();
	}

	@Override
	protected void initVisualControls() {
		addTitleStripeAndFlag(0, 0, 900, 25, lng("Waybill - Vehicles"));
		addTitledBorder(10, 35, 890, PADDING + 100 + BOTTOM_PADDING, lng("Vehicle"));
		// Five fields per grid row, 175 apart and 45 down; entry 7 sits at x 20+2*175=370 on the
		// second row.
		for (int i = 0; i < DATA_NAMES.length; i++) {
			fields[i] = elfFieldPool.getElfField();
			int x = 20 + (i % 5) * 175;
			int y = 35 + PADDING + (i / 5) * 45;
			add(x, y, 165, 20, lng(LABELS[i]));
			add(x, y + 20, 165, 20, fields[i], lng(LABELS[i]));
		}
		add(720, 100, 80, 20, lng("Used"));
		add(700, 100, 20, 20, fld_use, lng("Used vehicle"));
		add(820, 100, 80, 20, lng("New"));
		add(800, 100, 20, 20, fld_new, lng("New vehicle"));
		add(20, 170, 100, 25, btn_add, lng("Add"));
		add(130, 170, 100, 25, btn_upd, lng("Update"));
		add(240, 170, 100, 25, btn_del, lng("Remove"));
		add(350, 170, 100, 25, btn_can, lng("Cancel"));
		JScrollPane sp = new JScrollPane(getVehicleTable());
		sp.setOpaque(false);
		sp.getViewport().setOpaque(false);
		add(20, 205, 870, 280, sp);
	}

	@Override
	public void initFacets() {
		DataSet veh = ds("TEM").ds("VEH");
		String[] columnNames = new String[DATA_NAMES.length];
		VisualFacet[] facets = new VisualFacet[DATA_NAMES.length];
		for (int i = 0; i < DATA_NAMES.length; i++) {
			DataField d = veh.findDataField(DATA_NAMES[i]);
			// Only ENG.CAP and ODO have format INT, so only they get positive numeric facets.
			if ("INT".equals(FORMATS[i]))
				addFacetNumericPositive(fields[i], d, FORMATS[i]);
			else
				addFacetText(fields[i], d, FORMATS[i]);
			columnNames[i] = lng(LABELS[i]);
			// One text facet over VEH per column, passed to the table facet alongside the names
			// and paths.
			facets[i] = new VisualFacetJTextField(ds("VEH"), new JTextField());
		}
		addFacetCheckBox(fld_use, veh.de("USE"));
		addFacetCheckBox(fld_new, veh.de("NEW"));
		addFacetButton(btn_add, lng("Add"), 12029);
		addFacetButton(btn_upd, lng("Update"), 12030);
		addFacetButton(btn_del, lng("Remove"), 12031);
		addFacetButton(btn_can, lng("Cancel"), 12033);
		// Binds the VEH table to the JTable, each column reading the DATA_NAMES path of a row.
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("VEH", ds("VEH")), getVehicleTable(), columnNames, DATA_NAMES,
				facets, false, false, null));
	}

	@Override
	public void initRules() {
		// The condition (last field) is set only through the Used and New boxes.
		fields[DATA_NAMES.length - 1].setEnabled(false);
		final DataSet veh = ds("TEM").ds("VEH");
		// The boxes follow the condition the table actions load or clear.
		veh.de("CON").addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// CON "USED" ticks USE and clears NEW, "NEW" the reverse; any other value or null
				// clears both.
				veh.de("USE").tryToSetContent("USED".equals(veh.de("CON").getContent()));
				veh.de("NEW").tryToSetContent("NEW".equals(veh.de("CON").getContent()));
			}
		});
		getVehicleTable().addMouseListener(new TableMouseAdapter(getVehicleTable(), getDocument(), Integer.valueOf(12032)));
		// On View no button shows; otherwise only Add does, until a row is loaded.
		if (getDocument().getStartedOperation() != null && "View".equals(getDocument().getStartedOperation().getName()))
			setVisibleAfterTblRowClick();
		else
			setVisibleAfterUpdateButtons();
	}

	public JTable getVehicleTable() {
		// Created on first call, so the layout, facet and listener get one instance whichever
		// calls first.
		if (table == null)
			table = new KTable(getDefaultJLabelFont(), 20, false);
		return table;
	}

	/** After a row was added, updated or the update cancelled: ready to add the next vehicle. */
	public void setVisibleAfterUpdateButtons() {
		buttons(true, false);
	}

	/** After a row was loaded into the entry row: it can be updated, removed or left. */
	public void setVisibleAfterLoadButtons() {
		buttons(false, true);
	}

	/** On viewing, a loaded row is only shown. */
	public void setVisibleAfterTblRowClick() {
		buttons(false, false);
	}

	/**
	 * add shows Add alone; edit shows Update, Remove and Cancel together.
	 */
	private void buttons(boolean add, boolean edit) {
		btn_add.setVisible(add);
		btn_upd.setVisible(edit);
		btn_del.setVisible(edit);
		btn_can.setVisible(edit);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}

/*
 * Coloaders page of the manifest. The carrier code and name are typed into the TMP.CAR entry row,
 * with lookups on UN_CAR_TAB, and the Add button fires event 1128. The COLOADERS rows are shown in
 * a two-column table. During New or Modification a TableMouseAdapter on that table fires event
 * 1129. getCOLoaderTable creates the table lazily, so initVisualControls, initFacets and initRules
 * all share one instance whichever of them runs first.
 */
package un.asyman.Gen.client;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.DataField;
import so.kernel.core.Document;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.Gen.C_Gen;
import un.asyman.Gen.D_Gen;
import un.asyman.client.TableMouseAdapter;

/**
 * The coloaders of the manifest: a carrier entry row added with 1128, and the COLOADERS table
 * whose clicked row is removed with 1129.
 */
public class VP_GenColoaders extends AWVisualTemplate implements C_Gen
{
	private static final long serialVersionUID = 1L;

	/**
	 * The entry fields and the button are taken from elfFieldPool when the page object is built,
	 * and initFacets binds them later.
	 */
	private transient ElfField Fcx_CarCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CarNam = elfFieldPool.getElfField();
	private transient ElfField coloaderAddButton = elfFieldPool.getElfField();
	private transient JTable coloaderTable;

	public VP_GenColoaders()
	{
		// The page is registered under "asyman" with a size of 920 by 500, and the layout
		// coordinates in initVisualControls fit inside that size.
		super("asyman", 920, 500);
		initVisualControlsI18n();
	}

	public void initVisualControls()
	{
		addTitleStripeAndFlag(0, 0, 905, 25, lng("Manifest - Coloaders"));
		addTitledBorder(10, 40, 895, 440, lng("Coloaders"));
		add(20, 60, 160, 20, lng("Carrier code"));
		add(190, 60, 160, 20, lng("Carrier name"));
		add(20, 80, 160, 20, Fcx_CarCod, lng("Coloader carrier code"));
		add(190, 80, 640, 20, Fld_CarNam, lng("Coloader carrier name"));
		add(850, 80, 25, 25, coloaderAddButton, lng("Add"));
		add(20, 120, 875, 340, new JScrollPane(getCOLoaderTable()));
	}

	public void initFacets()
	{
		D_Gen doc = (D_Gen) getDocument();
		// The code field uses column 0 of UN_CAR_TAB and the name field uses column 3; the last
		// argument of each call is the lookup's name.
		addFacetHistorize(Fcx_CarCod, ds("TMP").ds("CAR").de("COD"), doc.htModel("UN_CAR_TAB", 0), "CAR_CODNAM");
		addFacetHistorize(Fld_CarNam, ds("TMP").ds("CAR").de("NAM"), doc.htModel("UN_CAR_TAB", 3), "CAR_NAM");
		addFacetButton(coloaderAddButton, "New", 1128);
		String[] columnNames = { lng("Carrier code"), lng("Carrier name") };
		// These paths pair by position with columnNames: the first column shows CAR.COD and the
		// second shows CAR.NAM of each COLOADERS row.
		String[] dataNames = { "CAR.COD", "CAR.NAM" };
		// COLOADERS is wrapped in a DataField named after it so the table facet can bind to the
		// row list.
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("COLOADERS", ds("COLOADERS")), getCOLoaderTable(), columnNames, dataNames, null, false, false, null));
	}

	public void initRules()
	{
		// a clicked row is removed only while the manifest is created or modified
		Document doc = getDocument();
		AbstractOperation startedOperation = doc.getStartedOperation();
		// With no started operation, or with any other operation name, no listener is added, so
		// clicks on a row fire nothing.
		if (startedOperation != null && ("New".equals(startedOperation.getName()) || "Modification".equals(startedOperation.getName())))
			getCOLoaderTable().addMouseListener(new TableMouseAdapter(getCOLoaderTable(), doc, Integer.valueOf(1129)));
	}

	/** The COLOADERS table, named in the coloaders table rule of DC_Gen. */
	public JTable getCOLoaderTable()
	{
		// A KTable using the default label font, with 20 and false as its other arguments, is
		// built on the first call only.
		if (coloaderTable == null)
			coloaderTable = new KTable(getDefaultJLabelFont(), 20, false);
		return coloaderTable;
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

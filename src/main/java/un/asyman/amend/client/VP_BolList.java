package un.asyman.amend.client;

import javax.swing.JScrollPane;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.client.TableMouseAdapter;

/**
 * Screen listing waybills by reference: the waybills to discharge (DIS, with a description) or the
 * waybills to add to the registered manifest (ADD, listed with the manifest they are added to).
 */
public class VP_BolList extends AWVisualTemplate
{
	private static final long serialVersionUID = 1L;

	private String set;
	private int addId;
	private int delId;
	private boolean dis;

	private transient ElfField reference = elfFieldPool.getElfField();
	private transient ElfField description = elfFieldPool.getElfField();
	private transient ElfField addButton = elfFieldPool.getElfField();
	private transient KTable bolList;

	/**
	 * @param set the entry set under TMP and the table, "DIS" or "ADD"
	 */
	public VP_BolList(String set, int addId, int delId)
	{
		super("asyman", 950, 700);
		this.set = set;
		this.addId = addId;
		this.delId = delId;
		this.dis = "DIS".equals(set);
		initVisualControlsI18n();
	}

	public void initVisualControls()
	{
		addTitleStripeAndFlag(0, 0, 950, 25, lng(dis ? "Discharge Waybill(s)" : "Add Waybill(s) to registered manifest"));
		addTitledBorder(10, 55, 895, 370, lng("Waybills"));
		add(20, 75, 200, 20, lng("Waybill reference"));
		add(20, 95, 200, 20, reference, lng("Waybill reference"));
		if (dis)
		{
			add(230, 75, 500, 20, lng("Description"));
			add(230, 95, 500, 20, description, lng("Description"));
		}
		add(770, 95, 25, 25, addButton, lng("Add"));
		add(20, 125, 850, 290, new JScrollPane(getBolList()));
	}

	public void initFacets()
	{
		DataSet tmp = ds("TMP").ds(set);
		addFacetText(reference, tmp.de("REF"), "UX25");
		if (dis)
			addFacetText(description, tmp.de("DSC"), "X100");
		addFacetButton(addButton, lng("Add"), addId);
		String[] columns = dis ? new String[] {lng("Waybill reference"), lng("Description")}
				: new String[] {lng("Customs office code"), lng("Customs office name"), lng("Voyage number"), lng("Departure date"), lng("Waybill reference")};
		String[] data = dis ? new String[] {"REF", "DSC"} : new String[] {"COD", "NAM", "VOY", "DAT", "REF"};
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField(set, ds(set)), getBolList(), columns, data, null, false, false, null), false);
	}

	public void initRules()
	{
		AbstractOperation op = getDocument().getStartedOperation();
		// a click removes a row only while the amendment is made
		if (op != null && "New".equals(op.getName()))
			getBolList().addMouseListener(new TableMouseAdapter(getBolList(), getDocument(), Integer.valueOf(delId)));
		// under Assess a click on an added waybill opens it in View (R_ViewDocument, 1125)
		else if (op != null && !dis && "Assess".equals(op.getName()))
			getBolList().addMouseListener(new TableMouseAdapter(getBolList(), getDocument(), Integer.valueOf(1125)));
	}

	public KTable getBolList()
	{
		if (bolList == null)
			bolList = new KTable(getDefaultJLabelFont(), 20, false);
		return bolList;
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyman", property);
	}
}

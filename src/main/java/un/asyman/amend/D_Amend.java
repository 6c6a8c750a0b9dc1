/*
 * Builds the field tree of the amendment document in its constructor. It holds the request header
 * (office, registration, company and the chosen type flags), and TMP areas where one amendment of
 * each kind is typed before being added. TMP_CTN is the area for container entry. The numbered
 * tables BOL, CTN, GSG, DIS, VEH and ADD, plus the ADD_CTN table, hold the added amendments. The
 * helper f adds leaf fields by name. fillCtn copies the shared CTN field list, so that list has to
 * match both TMP_CTN and the ADD_CTN rows.
 */
package un.asyman.amend;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.function.Consumer;
import java.util.function.Supplier;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.SubDataSet;

/**
 * The cargo control amendment document.
 */
public class D_Amend extends Document
{
	/** The container fields, flat in TMP_CTN and in the ADD_CTN rows. */
	private static final String[] CTN = {"IDT", "NBR", "TYP", "FUL", "SEA", "MK1", "MK2", "PTY", "EWG", "GWG", "MIN", "MAX", "HUM",
			"HS6", "DSC", "VOL", "CTNL", "CTND"};

	public D_Amend()
	{
		super();
		// INF and RES are the request text and the response that VerifyDocumentData checks as
		// mandatory, RES only under Assess.
		f(this, "INF", "ATD", "RES", "LNG", "LCT", "INSTANCE_ID");
		f(seg("IDE").seg("CUO"), "COD", "NAM");
		f(seg("REG"), "YEA", "NBR", "DAT");
		f(seg("RCP"), "DAT");
		f(seg("CMP"), "COD", "NAM");
		// One flag per amendment type. VerifyDocumentData needs at least one flag set, and for
		// each set flag a row in the table of the same name; OTH has no table.
		f(seg("TYP"), "GSG", "BOL", "CTN", "ADD", "VEH", "ADD_CTN", "DIS", "OTH");
		DataSet gen = seg("GEN");
		f(gen, "RCP");
		f(gen.seg("REG"), "YEA", "NBR");
		f(gen.seg("TYP"), "REG");
		f(gen.seg("IDE"), "VOY", "DAT");
		f(gen.seg("VEH"), "VEH_REF", "BOL_REF");

		DataSet tmp = seg("TMP");
		f(tmp, "USR_PRP_OWNER");
		f(tmp.seg("RCP"), "INF");
		f(tmp.seg("BOL"), "INSTANCE_ID", "REF", "ACT");
		f(tmp.seg("BOL").seg("VAL"), "SLN", "OLD", "NEW", "ACT");
		f(tmp.seg("CTN"), "INSTANCE_ID", "REF", "ACT");
		f(tmp.seg("CTN").seg("VAL"), "OLD", "NEW", "ACT");
		DataSet gsg = tmp.seg("GSG");
		f(gsg, "ACT", "GSG", "INSTANCE_ID");
		f(gsg.seg("VAL"), "OLD", "NEW", "ACT");
		f(gsg.seg("VAL").seg("TMP"), "OLD", "NEW");
		f(gsg.seg("DUMMY"), "MOT", "NAT", "MST", "DAT", "LOD");
		f(tmp.seg("DIS"), "REF", "DSC");
		f(tmp.seg("ADD"), "COD", "NAM", "VOY", "DAT", "REF");
		DataSet veh = tmp.seg("VEH");
		f(veh, "INSTANCE_ID", "ACT", "VEH", "VLN", "YER");
		f(veh.seg("BRD"), "COD");
		f(veh.seg("DUMMY").seg("BRD"), "COD");
		f(veh.seg("DUMMY"), "CON");
		f(veh.seg("VAL"), "OLD", "NEW", "ACT");
		f(veh.seg("VAL").seg("TMP"), "OLD", "NEW");
		f(tmp.seg("ADD_CTN"), "ACT", "FLG");
		f(tmp.seg("ADD_CTN").seg("BOL"), "REF", "PCK", "WGT", "TYP", "CBM", "SLN", "BOL", "CTN");

		// The desktop puts the user's companies in USR.PRP; the request page reads them from TMP.
		seg("USR").seg("PRP").add("User owner").addPropertyChangeListener(new PropertyChangeListener()
		{
			// Runs on every change of the property, so TMP.USR_PRP_OWNER follows later updates and
			// not just the first value.
			public void propertyChange(PropertyChangeEvent ev)
			{
				tmp.de("USR_PRP_OWNER").tryToSetContent(ev.getNewValue());
			}
		});

		DataSet tmpCtn = seg("TMP_CTN");
		// TMP_CTN gets the full CTN list, which is what fillCtn copies, plus its own TMP_CTNL,
		// TMP_CTND and UPT fields.
		f(tmpCtn, CTN);
		f(tmpCtn, "TMP_CTNL", "TMP_CTND", "UPT");
		f(tmpCtn.seg("BOL"), "INSTANCE_ID");

		// Each numbered set calls its consumer to shape every new row. Rows are numbered from 1,
		// which is why VP_AmendActions reads them with getDocument(row + 1).
		add(new KNumberedSubDataSet("BOL", new Consumer<DataSet>()
		{
			public void accept(DataSet r)
			{
				f(r, "INSTANCE_ID", "REF", "SLN", "ACT");
				f(r.seg("VAL"), "OLD", "NEW");
			}
		}));
		add(new KNumberedSubDataSet("CTN", new Consumer<DataSet>()
		{
			public void accept(DataSet r)
			{
				f(r, "INSTANCE_ID", "REF", "ACT");
				f(r.seg("VAL"), "OLD", "NEW");
			}
		}));
		add(new KNumberedSubDataSet("GSG", new Consumer<DataSet>()
		{
			public void accept(DataSet r)
			{
				f(r, "ACT");
				f(r.seg("VAL"), "OLD", "NEW");
			}
		}));
		add(new KNumberedSubDataSet("DIS", new Consumer<DataSet>()
		{
			public void accept(DataSet r)
			{
				f(r, "REF", "DSC");
			}
		}));
		add(new KNumberedSubDataSet("VEH", new Consumer<DataSet>()
		{
			public void accept(DataSet r)
			{
				f(r, "INSTANCE_ID", "REF", "CHA", "ACT");
				f(r.seg("VAL"), "OLD", "NEW");
			}
		}));
		// an added waybill's row keeps its keys in its normal part, read when it is viewed (R_ViewDocument)
		add(new KNumberedSubDataSet("ADD", new Consumer<DataSet>()
		{
			public void accept(DataSet r)
			{
				f(r.seg("normal"), "COD", "NAM", "VOY", "DAT", "REF");
			}
		}));
		// ADD_CTN rows come from this supplier and keep the container fields directly in the row,
		// not under normal, so fillCtn can copy to and from a row.
		add(new SubDataSet("ADD_CTN", new Supplier<DataSet>()
		{
			public DataSet get()
			{
				DataSet r = new DataSet("ADD_CTN");
				f(r, CTN);
				f(r, "ACT");
				f(r.seg("UPT"), "FLG");
				return r;
			}
		}));
	}

	/**
	 * Adds one leaf field per name to the given set, in the order given.
	 */
	private static void f(DataSet ds, String... names)
	{
		for (String n : names)
			ds.add(n);
	}

	/** Copies the container fields from one set to the other; a null source empties them. */
	public static void fillCtn(DataSet from, DataSet to)
	{
		// Fields are read by name from the source, so from must contain every CTN name. A null
		// source sets each target field to null, which clears the entry.
		for (String n : CTN)
			to.de(n).tryToSetContent(from == null ? null : from.de(n).getContent());
	}
}

package un.asyman.Bol;

import java.text.SimpleDateFormat;
import java.util.Enumeration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Message;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.swing.KOptionPane;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyman.Bol.client.VD_Bol;

/** Opens the waybill binder on a fresh server and types into it. */
abstract class BolTestBase {
	static final String[] SWITCHES = { "Client.un.asyman.Bol.freightCode.enable", "Client.un.asyman.Bol.showHSList",
			"Client.un.asyman.Bol.dangerousGoodsSegment", "Client.un.asyman.Bol.autoLineNumbering", "Client.AW.CountryCode",
			"Client.un.asyman.Bol.Ctn.TempMinMax.Code.List" };

	VisualBinder b;
	D_Bol doc;
	VD_Bol vd;

	@BeforeEach
	void fresh() {
		server.StubServer.install();
		KOptionPane.shown.clear();
		KOptionPane.headlessAnswers.clear();
	}

	@AfterEach
	void switchesOff() {
		for (String s : SWITCHES)
			System.clearProperty(s);
	}

	/** Opens the operation; with an instance id the stored waybill is loaded. */
	void open(String op, int id) {
		DataSet keys = null;
		if (id > 0) {
			keys = new DataSet("keys");
			keys.add("INSTANCE_ID").tryToSetContent(id);
		}
		b = DesktopMain.open("un.asyman B_Bol", op, keys);
		doc = (D_Bol) b.getDocument();
		vd = (VD_Bol) b.getVisualDocument();
	}

	DataField f(String path) {
		return doc.findDataField(path);
	}

	boolean type(String path, Object v) {
		return f(path).setContentByUser(v);
	}

	/** Office, voyage and date of a manifest, typed. */
	void manifest(String cuo, String voy, String day) throws Exception {
		type("IDE.CUO.COD", cuo);
		type("IDE.VOY", voy);
		type("IDE.DAT", new SimpleDateFormat("yyyy-MM-dd").parse(day));
	}

	/** A complete container entry row. */
	void entry(String idt, String typ) {
		type("TMP.IDT", idt);
		type("TMP.NBR", 10);
		type("TMP.TYP", typ);
		type("TMP.FUL", "F");
		type("TMP.SEA", "S1");
		type("TMP.PTY", "CA");
		type("TMP.GWG", 800.0);
		type("TMP.GDS.DSC", "Rice in bags");
		type("TMP.VOL", 20.0);
		type("TMP.CTND", "DIS");
	}

	/** Every error message shown now. */
	String errors() {
		StringBuilder sb = new StringBuilder();
		for (Enumeration<?> en = doc.getMessageContainer().getMessages(); en.hasMoreElements();)
			sb.append(((Message) en.nextElement()).getMessage()).append('\n');
		return sb.toString();
	}

	String errorsOn(String path) {
		StringBuilder sb = new StringBuilder();
		for (Message m : f(path).getMessages())
			sb.append(m.getMessage()).append('\n');
		return sb.toString();
	}

	String shown() {
		return String.join("\n", KOptionPane.shown);
	}

	SubDataSet rows(String name) {
		return (SubDataSet) doc.ds(name);
	}

	/** The container of the n-th (0-based) CTN row. */
	DataSet ctn(int n) {
		return (DataSet) ((SubDataSet) ((DataSet) rows("CTN").getAllAt(n)).ds("CTN")).getAllAt(0);
	}

	/** The facet of the page bound to that element, or null. */
	static VisualFacet facet(AWVisualTemplate page, DataField d) {
		for (VisualFacet v : page.getFacets())
			if (v.getData() == d)
				return v;
		return null;
	}
}

package un.asyman.Bol;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;

/**
 * XML mapping of the waybill: every field of its identification, manifest, waybill and table parts, as
 * dotted paths (rows of a table continue the path of the table).
 */
public class X_Bol {
	private static final String[] PARTS = { "IDE", "GEN", "BOL", "CTN", "FRG", "HS6", "VEH", "DGL" };

	public static String[] getDocumentToXMLSpec() {
		List<String> spec = new ArrayList<>();
		DataSet n = new D_Bol().ds("normal");
		for (String part : PARTS)
			paths(n.ds(part), part, spec);
		return spec.toArray(new String[0]);
	}

	private static void paths(DataSet s, String path, List<String> out) {
		if (s instanceof SubDataSet) {
			paths(((SubDataSet) s).createDocument(), path, out);
			return;
		}
		for (int i = 0; i < s.sizePos(); i++) {
			Data d = s.getDataPos(i);
			if (d instanceof DataSet)
				paths((DataSet) d, path + "." + d.getName(), out);
			else
				out.add(path + "." + d.getName());
		}
	}
}

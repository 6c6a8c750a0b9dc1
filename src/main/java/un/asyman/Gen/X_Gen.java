package un.asyman.Gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;

/**
 * XML mapping of the manifest: the paths of every manifest element, the coloader rows included;
 * the user's properties, entry rows and the loaded waybills are not part of it.
 */
public class X_Gen {

	private static final List<String> SKIPPED = Arrays.asList("USR", "TMP", "SCNTMP", "BOL");

	public static String[] getDocumentToXMLSpec() {
		List<String> paths = new ArrayList<>();
		collect(new D_Gen(), "", paths);
		return paths.toArray(new String[0]);
	}

	private static void collect(DataSet ds, String prefix, List<String> paths) {
		for (int i = 0; i < ds.sizePos(); i++) {
			Data d = ds.getDataPos(i);
			// only the manifest's own top-level segments are skipped
			if (prefix.equals("") && SKIPPED.contains(d.getName()))
				continue;
			if (d instanceof DataField)
				paths.add(prefix + d.getName());
			// a row list is mapped through the fields of a fresh row
			else if (d instanceof SubDataSet)
				collect(((SubDataSet) d).createDocument(), prefix + d.getName() + ".", paths);
			else
				collect((DataSet) d, prefix + d.getName() + ".", paths);
		}
	}
}

/* Stand-in for the host desktop framework's file filter (so.swing.filelist); not the real product code. */
package so.swing.filelist;

import java.io.File;
import java.util.List;
import javax.swing.filechooser.FileFilter;

/** Accepts folders and the files whose extension is listed. */
public abstract class KFileFilter extends FileFilter {
	protected abstract List<String> extensions();

	@Override
	public boolean accept(File f) {
		String n = f.getName().toLowerCase();
		return f.isDirectory() || extensions().stream().anyMatch(e -> n.endsWith("." + e));
	}
}

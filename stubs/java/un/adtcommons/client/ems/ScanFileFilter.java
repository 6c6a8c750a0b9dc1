/* Stand-in for the platform's scanned document filter (un.adtcommons.client.ems); not the real product code. */
package un.adtcommons.client.ems;

import java.util.List;
import so.swing.filelist.KFileFilter;

/** Scanned documents: PDF and image files. */
public class ScanFileFilter extends KFileFilter {
	@Override
	protected List<String> extensions() { return List.of("pdf", "tif", "tiff", "jpg", "jpeg", "png", "gif"); }

	@Override
	public String getDescription() { return "Scanned documents (pdf, tif, jpg, png, gif)"; }
}

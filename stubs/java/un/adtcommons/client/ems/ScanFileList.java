/* Stand-in for the platform's scanned document list (un.adtcommons.client.ems); not the real product code. */
package un.adtcommons.client.ems;

import so.swing.filelist.KFileList;

/** The list of scanned documents attached to a request. */
public class ScanFileList extends KFileList {
	private static final long serialVersionUID = 1L;

	public ScanFileList() {
		super("Scanned documents");
		setFileFilter(new ScanFileFilter());
	}
}

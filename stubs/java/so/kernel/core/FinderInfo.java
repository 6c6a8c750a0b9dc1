/* Stand-in for the host desktop framework's element path builder (so.kernel.core); not the real product code. */
package so.kernel.core;

/** FinderInfo.ds("TMP").ds("BOL").de("ID") gives the dotted path "TMP.BOL.ID". */
public class FinderInfo {
	public static Path ds(String name) { return new Path(name); }

	public static final class Path {
		private final String path;

		Path(String path) { this.path = path; }

		public Path ds(String name) { return new Path(path + "." + name); }

		public String de(String name) { return path + "." + name; }
	}
}

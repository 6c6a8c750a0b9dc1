/* Stand-in for the host desktop framework's icon loader (so.swing); not the real product code. */
package so.swing;

import java.net.URL;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconResourcer {
	/** The icon at that class path location, or null when there is none. */
	public static Icon getIcon(String path) {
		URL u = IconResourcer.class.getResource(path.startsWith("/") ? path : "/" + path);
		return u == null ? null : new ImageIcon(u);
	}
}

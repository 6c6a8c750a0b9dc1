/* Stand-in for the host framework's mail folder entry (so.kernel.core.mail); not the real product code. */
package so.kernel.core.mail;

public class MailFolderItem {
	private final String name;

	public MailFolderItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

/* Stand-in for the host framework's shortcut of a mail folder (so.kernel.core); not the real product code. */
package so.kernel.core;

import so.kernel.core.mail.MailFolderItem;

public class MailShortcut extends BinderShortcut {
	private final MailFolderItem folder;

	public MailShortcut(MailFolderItem folder, int shortcutId) {
		super("Mail", shortcutId);
		this.folder = folder;
	}

	public MailFolderItem getFolderItem() {
		return folder;
	}
}

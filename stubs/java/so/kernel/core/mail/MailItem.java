/* Stand-in for the host framework's stored mail entry (so.kernel.core.mail); not the real product code. */
package so.kernel.core.mail;

public class MailItem {
	private final InnerMail mail;

	public MailItem(InnerMail mail) {
		this.mail = mail;
	}

	public InnerMail getMail() {
		return mail;
	}
}

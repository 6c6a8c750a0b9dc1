/* Stand-in for the host framework's mail box channel to the server (so.kernel.core); not the real product code. */
package so.kernel.core;

import so.kernel.core.mail.InnerMail;

public class MailBox {
	/** Null when the mail was sent, else the error message key. */
	public String sendMail(InnerMail mail) {
		return ConnectionToServer.getConnection().sendMail(mail);
	}

	public Object applyEvent(KernelEvent e) {
		return ConnectionToServer.getConnection().mailEvent(e);
	}
}

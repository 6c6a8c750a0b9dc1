/* Stand-in for the host framework's internal mail message (so.kernel.core.mail); not the real product code. */
package so.kernel.core.mail;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InnerMail {
	public record Attachment(String name, String type, byte[] data) {
	}

	private String from;
	private final Map<String, List<String>> recipients = new LinkedHashMap<>();
	private Date sentDate;
	private String subject;
	private String text;
	private final List<Attachment> attachments = new ArrayList<>();

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFrom() {
		return from;
	}

	/** Replaces the recipients of this type; null clears them. */
	public void setRecipients(String type, String[] addrs) {
		recipients.remove(type);
		addRecipients(type, addrs);
	}

	public void addRecipients(String type, String[] addrs) {
		if (addrs != null)
			recipients.computeIfAbsent(type, t -> new ArrayList<>()).addAll(List.of(addrs));
	}

	public String[] getRecipients(String type) {
		return recipients.getOrDefault(type, List.of()).toArray(new String[0]);
	}

	public String[] getAllRecipients() {
		return recipients.values().stream().flatMap(List::stream).toArray(String[]::new);
	}

	public void setSentDate(Date d) {
		sentDate = d;
	}

	public void setSubject(String s) {
		subject = s;
	}

	public String getSubject() {
		return subject;
	}

	public void setText(String t) {
		text = t;
	}

	public String getText() {
		return text;
	}

	public void attach(byte[] data, String type, String fileName) {
		attachments.add(new Attachment(fileName, type, data));
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}

	/** A copy of the mail as it is now, which later changes to this one do not reach. */
	public InnerMail copy() {
		InnerMail c = new InnerMail();
		c.from = from;
		recipients.forEach((type, addrs) -> c.recipients.put(type, new ArrayList<>(addrs)));
		c.sentDate = sentDate;
		c.subject = subject;
		c.text = text;
		c.attachments.addAll(attachments);
		return c;
	}
}

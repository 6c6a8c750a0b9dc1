/* Stand-in for the host framework's mail window (so.kernel.client.mail); not the real product code. */
package so.kernel.client.mail;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import so.i18n.IntlObj;
import so.kernel.client.VisualBinderShortcut;
import so.kernel.core.mail.InnerMail;
import so.kernel.core.mail.MailItem;

public class VDMail extends JInternalFrame {
	private final List<VDMailActivateListener> listeners = new ArrayList<>();
	private final JTextField from = field("From"), to = field("To"), subject = field("Subject");
	private final JTextArea text = new JTextArea(12, 50);
	private final DefaultListModel<String> files = new DefaultListModel<>();
	private final JLabel status = new JLabel(" ");
	private final List<JButton> buttons = new ArrayList<>();
	private InnerMail mail = new InnerMail();

	public VDMail() {
		super("", true, true, true, true);
		text.setName("Text");
		JPanel head = new JPanel(new GridLayout(0, 2));
		for (JTextField f : new JTextField[] { from, to, subject }) {
			head.add(new JLabel(lng(f.getName())));
			head.add(f);
		}
		from.setEditable(false);
		JPanel bar = new JPanel();
		button(bar, "Send", VDMailActivateListener::sendMail);
		button(bar, "Save to drafts", VDMailActivateListener::saveAsToDraft);
		button(bar, "Save to templates", VDMailActivateListener::saveAsToTemplates);
		button(bar, "New mail", VDMailActivateListener::newMail);
		JPanel south = new JPanel(new BorderLayout());
		JList<String> list = new JList<>(files);
		list.setVisibleRowCount(3);
		south.add(new JScrollPane(list), BorderLayout.NORTH);
		south.add(status, BorderLayout.CENTER);
		south.add(bar, BorderLayout.SOUTH);
		add(head, BorderLayout.NORTH);
		add(new JScrollPane(text), BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);
		pack();
	}

	private static JTextField field(String name) {
		JTextField f = new JTextField(40);
		f.setName(name);
		return f;
	}

	private void button(JPanel bar, String label, BiConsumer<VDMailActivateListener, VDMailActivateEvent> call) {
		JButton b = new JButton(lng(label));
		b.setName(label);
		b.addActionListener(a -> {
			VDMailActivateEvent e = new VDMailActivateEvent(this);
			for (VDMailActivateListener l : new ArrayList<>(listeners))
				call.accept(l, e);
		});
		buttons.add(b);
		bar.add(b);
	}

	public void addVDMailActivateListener(VDMailActivateListener l) {
		listeners.add(l);
	}

	/** Shows the mail in the window; a vetoable change "mail" lets a listener keep the current one. */
	public void setMail(InnerMail m) throws PropertyVetoException {
		fireVetoableChange("mail", mail, m);
		mail = m;
		from.setText(m.getFrom());
		to.setText(String.join("; ", m.getRecipients("To")));
		subject.setText(m.getSubject());
		text.setText(m.getText());
		text.setCaretPosition(0);
		files.clear();
		m.getAttachments().forEach(a -> files.addElement(a.name() + " (" + a.data().length + " bytes)"));
	}

	/** Copies the edited recipients, subject and text into the mail and returns it. */
	public InnerMail getMailAndUpdate() {
		List<String> r = new ArrayList<>();
		for (String s : to.getText().split(";"))
			if (!s.isBlank())
				r.add(s.trim());
		mail.setRecipients("To", r.toArray(new String[0]));
		mail.setSubject(subject.getText());
		mail.setText(text.getText());
		return mail;
	}

	public void setReadOnly(boolean ro) {
		for (JTextComponent c : new JTextComponent[] { to, subject, text })
			c.setEditable(!ro);
		buttons.get(0).setEnabled(!ro);
	}

	/** Shows the message and puts the cursor on the first empty field, else on the text. */
	public void go(String msg) {
		status.setText(msg);
		(to.getText().isBlank() ? to : subject.getText().isBlank() ? subject : text).requestFocusInWindow();
	}

	/** Whether this mail was opened from a folder: the stand-in opens no mail from a folder, so it never was. */
	public boolean isSetVisualBS() {
		return false;
	}

	/** The folder shortcut this mail was opened from: none (see isSetVisualBS). */
	public VisualBinderShortcut getVisualBS() {
		return null;
	}

	/** The stored item this mail was opened from: none (see isSetVisualBS). */
	public MailItem getSubDoc() {
		return null;
	}

	private static String lng(String s) {
		return IntlObj.createMessage("un.asyman", s);
	}
}

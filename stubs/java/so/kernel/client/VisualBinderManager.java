/* Stand-in for the host framework's binder starter (so.kernel.client): creates a binder's document, client
   document and visual document as the host does and puts them in a desktop window. Not the real product code. */
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import so.i18n.IntlObj;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Message;
import so.kernel.core.Operation;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.kernel.core.events.ServerEvent;
import so.swing.KOptionPane;

public class VisualBinderManager {
	/** Opens the operation of the binder; null when the shortcut or operation is not a valid one. */
	public static VisualBinder startUserTransactionVisualBinder(BinderShortcut shortcut, Operation op) {
		return startUserTransactionVisualBinder(shortcut, op, null);
	}

	static VisualBinder startUserTransactionVisualBinder(BinderShortcut shortcut, Operation op, DataSet keys) {
		ClientBinderInfo b = shortcut == null ? null : ClientBinderInfo.find(shortcut.getShortcutId());
		if (b == null || op == null || !b.getStartedOperations().contains(op))
			return null;
		return DesktopMain.show(open(b, op, keys));
	}

	static BinderWindow open(ClientBinderInfo b, Operation op, DataSet keys) {
		try {
			if (ConnectionToServer.getConnection() == null)
				server.StubServer.install();
			Document doc = (Document) Class.forName(b.document).getDeclaredConstructor().newInstance();
			doc.setStartedOperation(op);
			doc.setParentShortcut(b.shortcut());
			if (keys != null)
				load(doc, keys);
			copyUser(doc);
			ClientDocument cd = b.clientDocument == null ? null
					: (ClientDocument) Class.forName(b.clientDocument).getDeclaredConstructor().newInstance();
			if (cd != null)
				initRules(cd, doc);
			VisualDocument vd = (VisualDocument) Class.forName(b.visualDocument).getDeclaredConstructor().newInstance();
			vd.attach(doc);
			if (cd != null)
				initRules(cd, doc, vd);
			BinderWindow w = new BinderWindow(b, op, doc, vd);
			doc.fire(new KernelEvent(KernelEventConstants.DOCUMENT_INIT));
			doc.fire(new KernelEvent(KernelEventConstants.GUI_DOCUMENT_INIT));
			VisualForm f = vd.getSelectedForm();
			if (f != null) {
				doc.fire(new KernelEvent(f, KernelEventConstants.GUI_FORM_GAIN_FOCUS));
				if (f.getSelectedPage() != null)
					doc.fire(new KernelEvent(f.getSelectedPage(), KernelEventConstants.GUI_PAGE_GAIN_FOCUS));
			}
			return w;
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot open " + b.binderName + ": " + e, e);
		}
	}

	/** Calls the client document's package-private initRules whose parameters accept the arguments. */
	private static void initRules(ClientDocument cd, Object... args) throws ReflectiveOperationException {
		for (Method m : cd.getClass().getDeclaredMethods()) {
			Class<?>[] p = m.getParameterTypes();
			if (!m.getName().equals("initRules") || p.length != args.length)
				continue;
			boolean fits = true;
			for (int i = 0; i < p.length; i++)
				fits &= p[i].isInstance(args[i]);
			if (fits) {
				m.setAccessible(true);
				m.invoke(cd, args);
				return;
			}
		}
	}

	/** Copies the signed-in user's properties into USR where the schema has the field. */
	private static void copyUser(Document doc) {
		DataSet usr = doc.ds("USR");
		if (usr == null)
			return;
		Properties u = server.StubServer.user();
		for (Object k : u.keySet()) {
			DataField f = usr.findDataField((String) k);
			if (f != null)
				f.tryToSetContent(u.get(k));
		}
	}

	/** Fills the document from the stored one the keys name, else copies the keys' fields where the paths match. */
	private static void load(Document doc, DataSet keys) {
		DataSet stored = server.StubServer.load(doc.getClass().getName(), keys);
		if (stored != null) {
			doc.copyFrom(stored);
			doc.changeOriginalContent();
		} else
			copy(keys, doc);
	}

	private static void copy(DataSet from, DataSet to) {
		for (int i = 0; i < from.sizePos(); i++) {
			Data k = from.getDataPos(i);
			if (k instanceof DataSet s && to.ds(k.getName()) != null)
				copy(s, to.ds(k.getName()));
			else if (k instanceof DataField && to.de(k.getName()) != null)
				to.de(k.getName()).tryToSetContent(k.getContent());
		}
	}

	private static String lng(String s) {
		return IntlObj.createMessage("un.asyman", s);
	}

	/** The desktop window of an opened binder: the visual document under a toolbar of actions and final actions. */
	static class BinderWindow extends JInternalFrame {
		final ClientBinderInfo info;
		final Operation op;
		final Document doc;
		final VisualDocument vd;

		BinderWindow(ClientBinderInfo info, Operation op, Document doc, VisualDocument vd) {
			super((vd.getTitle() != null ? vd.getTitle() : lng(info.binderName)) + " - " + lng(op.getHumanName()), true, true, true, true);
			this.info = info;
			this.op = op;
			this.doc = doc;
			this.vd = vd;
			JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 2)) {
				private static final long serialVersionUID = 1L;

				/** Wraps the buttons to the window's width. */
				@Override
				public Dimension getPreferredSize() {
					int w = getParent() == null || getParent().getWidth() <= 0 ? vd.getPreferredSize().width : getParent().getWidth(), x = 0, h = 4, row = 0;
					for (Component c : getComponents()) {
						Dimension d = c.getPreferredSize();
						if (x > 0 && x + d.width + 2 > w) {
							h += row + 2;
							x = 0;
						}
						x += d.width + 2;
						row = d.height;
					}
					return new Dimension(w, h + row);
				}
			};
			for (String[] a : info.getActions(op.getName()))
				button(bar, a[1]).addActionListener(x -> vd.fireAction(Integer.parseInt(a[0])));
			for (Operation f : info.getFinalActions(op.getName()))
				button(bar, f.getHumanName()).addActionListener(x -> sendFinalAction(f.getID()));
			add(bar, BorderLayout.NORTH);
			add(vd, BorderLayout.CENTER);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			pack();
		}

		private static JButton button(JPanel bar, String label) {
			JButton b = new JButton(lng(label));
			bar.add(b);
			return b;
		}

		boolean sendFinalAction(int opId) {
			Operation f = null;
			for (Operation o : info.getFinalActions(op.getName()))
				if (o.getID() == opId)
					f = o;
			if (f == null)
				throw new IllegalArgumentException("Final action " + opId + " is not offered for " + op.getName());
			PrepareDocumentToSendEvent pe = new PrepareDocumentToSendEvent(doc, f);
			doc.fire(pe);
			if (pe.isConsumed())
				return false;
			int[] verify = { KernelEventConstants.DOCUMENT_VERIFY, KernelEventConstants.DOCUMENT_ALWAYS_VERIFY };
			for (int id : verify)
				doc.clearMessages(id);
			boolean refused = false;
			for (int id : verify) {
				KernelEvent v = new KernelEvent(id);
				doc.fire(v);
				refused |= v.isConsumed();
			}
			if (doc.hasErrors()) {
				StringBuilder sb = new StringBuilder(lng("The document has errors."));
				for (Enumeration<?> m = doc.getMessageContainer().getMessages(); m.hasMoreElements();)
					sb.append('\n').append(((Message) m.nextElement()).getMessage());
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), sb.toString(), lng("Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (refused)
				return false;
			doc.fire(new KernelEvent(KernelEventConstants.DOCUMENT_FINAL_VERIFICATION));
			ServerEvent se;
			try {
				se = ConnectionToServer.getConnection().finalAction(doc, f);
			} catch (Exception e) {
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng(String.valueOf(e.getMessage())), lng("Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			doc.fire(new OperationDoneEvent(doc, f, se));
			return true;
		}
	}
}

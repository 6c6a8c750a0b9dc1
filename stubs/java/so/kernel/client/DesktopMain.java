/* Stand-in for the host framework's desktop (so.kernel.client): a window with a menu of the binders and
   their operations, holding the opened binders as internal frames. Not the real product code. */
package so.kernel.client;

import java.awt.GraphicsEnvironment;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import so.i18n.IntlObj;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.StartOperationEvent;
import so.swing.KOptionPane;

public class DesktopMain extends JFrame {
	private static final JDesktopPane desktop = new JDesktopPane();
	private static DesktopMain instance;

	static {
		Document.host = DesktopMain::host;
	}

	private DesktopMain() {
		super(lng("Desktop"));
		JMenu binders = new JMenu(lng("Binders"));
		for (ClientBinderInfo b : ClientBinderInfo.all()) {
			VisualBinderShortcut vbs = new VisualBinderShortcut(b.shortcut(), lng(b.binderName));
			for (Operation o : b.getStartedOperations()) {
				JMenuItem it = new JMenuItem(lng(o.getHumanName()));
				it.addActionListener(a -> start(b, o));
				vbs.add(it);
			}
			binders.add(vbs);
		}
		JMenuBar mb = new JMenuBar();
		mb.add(binders);
		setJMenuBar(mb);
		setContentPane(desktop);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(1200, 850);
	}

	/** Opens from the menu; an operation other than New asks for the instance id of a stored document (empty: none). */
	private void start(ClientBinderInfo b, Operation o) {
		try {
			String id = "";
			if (!"New".equals(o.getClassName()) && (id = JOptionPane.showInputDialog(this, lng("Instance id of the document (empty: none)"), lng(o.getHumanName()),
					JOptionPane.QUESTION_MESSAGE)) == null)
				return;
			show(VisualBinderManager.open(b, o, keys(id)));
		} catch (RuntimeException e) {
			e.printStackTrace();
			KOptionPane.showMessageDialog(this, String.valueOf(e.getMessage()), lng("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	private static DataSet keys(String instanceId) {
		if (instanceId.isBlank())
			return null;
		DataSet k = new DataSet("keys");
		k.add("INSTANCE_ID").tryToSetContent(Integer.valueOf(instanceId.trim()));
		return k;
	}

	/** Starts the server stand-in and the desktop; arguments "binder [operation [instance id]]" open that binder at once. */
	public static void main(String[] args) {
		server.StubServer.install();
		SwingUtilities.invokeLater(() -> {
			if (!GraphicsEnvironment.isHeadless()) {
				instance = new DesktopMain();
				instance.setVisible(true);
			}
			if (args.length > 0)
				open(args[0], args.length > 1 ? args[1] : null, keys(args.length > 2 ? args[2] : ""));
		});
	}

	/** The desktop window; null when headless. */
	public static DesktopMain sharedInstance() {
		return instance;
	}

	public static JDesktopPane getDesktopPane() {
		return desktop;
	}

	/** Opens the binder (full name, short name or document class name) for the operation (null: the first one). */
	public static VisualBinder open(String binder, String operation) {
		return open(binder, operation, null);
	}

	public static VisualBinder open(String binder, String operation, DataSet keys) {
		ClientBinderInfo b = ClientBinderInfo.find(binder);
		if (b == null)
			throw new IllegalArgumentException("Unknown binder " + binder);
		Operation op = operation == null ? b.getStartedOperations().get(0) : b.getStartedOperations().get(operation);
		if (op == null)
			throw new IllegalArgumentException("Binder " + binder + " has no operation " + operation);
		return show(VisualBinderManager.open(b, op, keys));
	}

	static VisualBinder show(VisualBinderManager.BinderWindow w) {
		addJInternalFrameToDesktopPane(w);
		return w.vd;
	}

	public static void addJInternalFrameToDesktopPane(JInternalFrame f) {
		int n = desktop.getAllFrames().length % 10;
		f.setLocation(20 * n, 20 * n);
		if (desktop.getWidth() > 0)
			f.setSize(Math.min(f.getWidth(), desktop.getWidth() - 20 * n), Math.min(f.getHeight(), desktop.getHeight() - 20 * n));
		desktop.add(f);
		f.setVisible(true);
		try {
			f.setSelected(true);
		} catch (PropertyVetoException e) {
			// the frame keeps its state
		}
	}

	/** Opens what a StartOperationEvent asks for and closes the window of a DoCloseEvent's document. */
	private static void host(KernelEvent e) {
		if (e instanceof StartOperationEvent s) {
			VisualBinder vb = VisualBinderManager.startUserTransactionVisualBinder(s.getShortcut(), s.getOperation(), s.getKeys());
			if (vb == null)
				KOptionPane.showMessageDialog(instance, lng("You do not have access rights"));
		} else if (e instanceof DoCloseEvent c) {
			for (JInternalFrame f : desktop.getAllFrames())
				if (f instanceof VisualBinderManager.BinderWindow w && w.doc == c.getDocument())
					w.dispose();
		}
	}

	private static String lng(String s) {
		return IntlObj.createMessage("un.asyman", s);
	}
}

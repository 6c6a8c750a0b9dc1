/* Stand-in for the host desktop framework's option pane (so.swing); not the real product code. */
package so.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Swing dialogs; without a display (headless) the dialog prints "title: message", is recorded in shown, and a
 * question is answered from headlessAnswers (0, the first option, when none is queued).
 */
public class KOptionPane extends JOptionPane {
	private static final long serialVersionUID = 1L;
	public static final List<String> shown = Collections.synchronizedList(new ArrayList<>());
	public static final Deque<Integer> headlessAnswers = new ConcurrentLinkedDeque<>();

	/** True when there is no display; the dialog is then printed and recorded. */
	public static boolean recordHeadless(String title, Object msg) {
		if (!GraphicsEnvironment.isHeadless()) return false;
		String s = title + ": " + text(msg);
		System.out.println(s);
		shown.add(s);
		return true;
	}

	public static int headlessAnswer() {
		Integer a = headlessAnswers.poll();
		return a == null ? 0 : a;
	}

	/** The text of a message: a string, a label, or the labels and texts inside a panel. */
	public static String text(Object m) {
		if (m instanceof JLabel) return ((JLabel) m).getText();
		if (m instanceof JTextComponent) return ((JTextComponent) m).getText();
		if (m instanceof AbstractButton) return ((AbstractButton) m).getText();
		if (m instanceof Container) {
			StringBuilder sb = new StringBuilder();
			for (Component c : ((Container) m).getComponents()) {
				String t = text(c);
				if (!t.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(t);
			}
			return sb.toString();
		}
		return m == null ? "" : m.toString();
	}

	public static void showMessageDialog(Component parent, Object msg) { showMessageDialog(parent, msg, "Message", INFORMATION_MESSAGE); }

	public static void showMessageDialog(Component parent, Object msg, String title, int type) { showMessageDialog(parent, msg, title, type, null); }

	public static void showMessageDialog(Component parent, Object msg, String title, int type, Icon icon) {
		if (!recordHeadless(title, msg)) JOptionPane.showMessageDialog(parent, msg, title, type, icon);
	}

	public static int showConfirmDialog(Component parent, Object msg, String title, int options) {
		return showConfirmDialog(parent, msg, title, options, QUESTION_MESSAGE);
	}

	public static int showConfirmDialog(Component parent, Object msg, String title, int options, int type) {
		return showConfirmDialog(parent, msg, title, options, type, null);
	}

	public static int showConfirmDialog(Component parent, Object msg, String title, int options, int type, Icon icon) {
		if (recordHeadless(title, msg)) return headlessAnswer();
		return JOptionPane.showConfirmDialog(parent, msg, title, options, type, icon);
	}
}

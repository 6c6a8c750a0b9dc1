/* Stand-in for the host desktop framework's visual form (so.kernel.client); not the real product code. */
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import so.kernel.core.Document;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.KernelEvent;
import un.adtcommons.client.visual.AWVisualTemplate;

/**
 * A tab of a visual document holding its pages; with several pages (or when the tabbed pane is always visible)
 * they are tabs too. Choosing another page fires GUI_PAGE_GAIN_FOCUS on the document.
 */
public abstract class VisualForm extends JPanel {
	private static final long serialVersionUID = 1L;
	private final List<AWVisualTemplate> pages = new ArrayList<>();
	private final JTabbedPane tabs = new JTabbedPane();
	private transient VisualDocument vd;
	private boolean tabbed;

	public VisualForm() {
		setLayout(new BorderLayout());
		tabs.addChangeListener(e -> {
			Document d = vd == null ? null : vd.getDocument();
			if (d != null && vd.isAttached() && getSelectedPage() != null) d.fire(new KernelEvent(getSelectedPage(), KernelEventConstants.GUI_PAGE_GAIN_FOCUS));
		});
	}

	/** Adds the form's pages (addPage). */
	public abstract void initializePages();

	public void addPage(AWVisualTemplate page) { pages.add(page); }

	public boolean isTabbedPaneAlwaysVisible() { return true; }

	void layoutPages(VisualDocument owner) {
		vd = owner;
		removeAll();
		tabbed = pages.size() > 1 || isTabbedPaneAlwaysVisible();
		if (!tabbed) {
			if (!pages.isEmpty()) add(scroll(pages.get(0)), BorderLayout.CENTER);
			return;
		}
		for (int i = 0; i < pages.size(); i++) {
			String t = pages.get(i).getName();
			tabs.addTab(t != null ? t : getName() + " " + (i + 1), scroll(pages.get(i)));
		}
		add(tabs, BorderLayout.CENTER);
	}

	/** The page in a scroll pane that a mouse wheel moves by a line of fields. */
	private static JScrollPane scroll(AWVisualTemplate page) {
		JScrollPane sp = new JScrollPane(page);
		sp.getVerticalScrollBar().setUnitIncrement(20);
		return sp;
	}

	public VisualDocument getVisualDocument() { return vd; }

	public int getVisualPageCount() { return pages.size(); }

	public AWVisualTemplate getVisualPageAt(int i) { return pages.get(i); }

	public AWVisualTemplate getSelectedPage() {
		if (pages.isEmpty()) return null;
		return tabbed && tabs.getSelectedIndex() >= 0 ? pages.get(tabs.getSelectedIndex()) : pages.get(0);
	}
}

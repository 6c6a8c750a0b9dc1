/* Stand-in for the host desktop framework's visual document (so.kernel.client); not the real product code. */
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import un.adtcommons.client.visual.AWVisualTemplate;

/**
 * The forms of a document as tabs. attach(doc) builds the forms and their pages and binds every page; choosing
 * another form then fires GUI_FORM_GAIN_FOCUS on the document. It is the binder the host window shows.
 */
public abstract class VisualDocument extends JPanel implements VisualBinder {
	private static final long serialVersionUID = 1L;
	private final List<VisualForm> forms = new ArrayList<>();
	private final Set<VisualForm> hidden = new HashSet<>();
	private final JTabbedPane tabs = new JTabbedPane();
	private transient Document document;
	private String title;
	private boolean attached, rebuilding;

	public VisualDocument() {
		super(new BorderLayout());
		add(tabs, BorderLayout.CENTER);
		tabs.addChangeListener(e -> {
			VisualForm f = getSelectedForm();
			if (attached && !rebuilding && f != null) document.fire(new KernelEvent(f, KernelEventConstants.GUI_FORM_GAIN_FOCUS));
		});
	}

	/** Adds the document's forms (addForm). */
	public abstract void initializeForms();

	/** Sets the document, builds the forms and their pages, then binds each page (initFacets, initRules). */
	public void attach(Document doc) {
		document = doc;
		initializeForms();
		for (VisualForm f : forms) {
			f.initializePages();
			f.layoutPages(this);
		}
		rebuild();
		for (VisualForm f : forms)
			for (int i = 0; i < f.getVisualPageCount(); i++) f.getVisualPageAt(i).attach(this);
		attached = true;
	}

	public boolean isAttached() { return attached; }

	public Document getDocument() { return document; }

	public void setTitle(String t) { title = t; }

	public String getTitle() { return title; }

	public void addForm(VisualForm f) {
		forms.add(f);
		rebuild();
	}

	public int getVisualFormCount() { return forms.size(); }

	public VisualForm getVisualFormAt(int i) { return forms.get(i); }

	/** The form of that name or class simple name, or null. */
	public VisualForm getForm(String name) {
		for (VisualForm f : forms) if (name.equals(f.getName()) || name.equals(f.getClass().getSimpleName())) return f;
		return null;
	}

	public void setFormVisible(VisualForm f, boolean visible) {
		if (visible ? hidden.remove(f) : hidden.add(f)) rebuild();
	}

	public boolean isFormVisible(VisualForm f) { return forms.contains(f) && !hidden.contains(f); }

	public VisualForm getSelectedForm() { return (VisualForm) tabs.getSelectedComponent(); }

	public void setSelectedForm(VisualForm f) {
		if (isFormVisible(f)) tabs.setSelectedComponent(f);
	}

	/** Every page of every form. */
	public List<AWVisualTemplate> getPages() {
		List<AWVisualTemplate> l = new ArrayList<>();
		for (VisualForm f : forms) for (int i = 0; i < f.getVisualPageCount(); i++) l.add(f.getVisualPageAt(i));
		return l;
	}

	private void rebuild() {
		VisualForm sel = getSelectedForm();
		rebuilding = true;
		tabs.removeAll();
		for (VisualForm f : forms) if (!hidden.contains(f)) tabs.addTab(f.getName(), f);
		if (sel != null && isFormVisible(sel)) tabs.setSelectedComponent(sel);
		rebuilding = false;
		VisualForm now = getSelectedForm();
		if (attached && now != sel && now != null) document.fire(new KernelEvent(now, KernelEventConstants.GUI_FORM_GAIN_FOCUS));
	}
}

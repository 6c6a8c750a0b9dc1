/* Stand-in for the host desktop framework's data element (so.kernel.core); not the real product code. */
package so.kernel.core;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

public class Data implements Cloneable {
	public static final int OK = 0;
	public static final int ERROR = 2;

	String name;
	DataSet parent;
	Object content;
	Object original;
	boolean enabled = true;
	String humanName;
	List<Reg> rules = new ArrayList<>();
	MessageContainer messages;
	private PropertyChangeSupport pcs;

	static final class Reg {
		final RuleInterface rule;
		final int id, prio;
		Reg(RuleInterface r, int id, int prio) { rule = r; this.id = id; this.prio = prio; }
	}

	public Data() {}

	public Data(String name) { this.name = name; }

	public String getName() { return name; }

	public DataSet getParent() { return parent; }

	public Document getDocument() {
		for (Data d = this; d != null; d = d.parent)
			if (d instanceof Document) return (Document) d;
		return null;
	}

	Data root() {
		Data d = this;
		while (d.parent != null) d = d.parent;
		return d;
	}

	public Object getContent() { return content; }

	/** Sets the content without running rules; notifies "content" listeners; true when it changed. */
	public boolean tryToSetContent(Object v) {
		Object old = content;
		content = v;
		firePropertyChange("content", old, v);
		return !java.util.Objects.equals(old, v);
	}

	public boolean tryToSetContentNull() { return tryToSetContent(null); }

	public Object getOriginalContent() { return original; }

	/** Makes the current content the original (stored) content. */
	public void changeOriginalContent() { original = content; }

	public boolean hasOriginalContent() { return original != null; }

	public String getHumanName() { return humanName != null ? humanName : name; }

	public void setHumanName(String n) { humanName = n; }

	public boolean isEnabled() { return enabled; }

	public void setEnabled(boolean b) {
		boolean old = enabled;
		enabled = b;
		firePropertyChange("enabled", old, b);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		if (pcs == null) pcs = new PropertyChangeSupport(this);
		pcs.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		if (pcs != null) pcs.removePropertyChangeListener(l);
	}

	void firePropertyChange(String prop, Object old, Object now) {
		if (pcs != null) pcs.firePropertyChange(prop, old, now);
	}

	// ---- rules and events
	public void addRule(RuleInterface r, int id) { addRule(r, id, 50); }

	/** Rules of one event run by ascending priority, then in registration order. */
	public void addRule(RuleInterface r, int id, int priority) {
		int at = rules.size();
		for (int i = 0; i < rules.size(); i++) {
			Reg g = rules.get(i);
			if (g.rule == r && g.id == id) return;
			if (g.prio > priority && at == rules.size()) at = i;
		}
		rules.add(at, new Reg(r, id, priority));
	}

	public void addRule(RuleInterface r, KernelEvent e) { addRule(r, e.getID()); }

	public void removeRule(RuleInterface r) { rules.removeIf(g -> g.rule == r); }

	void runRules(KernelEvent e) {
		for (Reg g : new ArrayList<>(rules)) {
			if (e.isConsumed()) return;
			if (g.id == e.getID()) g.rule.execute(e);
		}
	}

	/** Runs this element's rules for the event, then bubbles it up to the document. */
	public void fire(KernelEvent e) {
		if (e.getSource() == null) e.setSource(this);
		if (e.data == null) e.data = this;
		for (Data d = this; d != null && !e.isConsumed(); d = d.parent) d.runRules(e);
	}

	// ---- messages
	MessageContainer container() {
		Data r = root();
		if (r.messages == null) r.messages = new MessageContainer();
		return r.messages;
	}

	/** The error messages shown on this element. */
	public List<Message> getMessages() { return container().getMessagesOf(this); }

	public int getErrorStatus() { return container().covers(this) ? ERROR : OK; }

	/** Removes the messages of that kind on this element (or below); IMPOSSIBLE_EVENT removes every kind. */
	public void clearMessages(int kind) { container().clear(this, kind); }

	@Override
	public Object clone() {
		try {
			Data c = (Data) super.clone();
			c.parent = null;
			c.pcs = null;
			c.messages = null;
			c.rules = new ArrayList<>();
			return c;
		} catch (CloneNotSupportedException x) {
			throw new IllegalStateException(x);
		}
	}

	@Override
	public String toString() { return name + "=" + content; }
}

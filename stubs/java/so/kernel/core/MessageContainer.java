/* Stand-in for the host desktop framework's message container of a document (so.kernel.core); not the real product code. */
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class MessageContainer {
	private final List<Message> list = new ArrayList<>();

	/** A destination made of several elements (Rule.getList). */
	static final class Group implements MessageDestination {
		final MessageDestination[] parts;
		Group(MessageDestination[] parts) { this.parts = parts; }
		public Object getShadowSource() { return parts.length == 0 ? null : parts[0].getShadowSource(); }
	}

	static List<Data> flatten(MessageDestination d, List<Data> out) {
		if (d instanceof Group) for (MessageDestination p : ((Group) d).parts) flatten(p, out);
		else if (d != null && d.getShadowSource() instanceof Data) out.add((Data) d.getShadowSource());
		return out;
	}

	static void post(MessageDestination dest, Object msg, MessageDestination clean, int kind) {
		List<Data> targets = flatten(dest, new ArrayList<>());
		if (targets.isEmpty()) return;
		MessageContainer c = targets.get(0).container();
		for (Message m : c.list)
			if (m.getKind() == kind && m.targets.equals(targets) && String.valueOf(m.getMessage()).equals(String.valueOf(msg))) return;
		List<Data> cleaners = flatten(clean, new ArrayList<>(targets));
		c.list.add(new Message(msg, kind, dest, targets, cleaners));
		for (Data t : targets) t.firePropertyChange("messages", null, msg);
	}

	private static boolean within(Data d, Data top) {
		for (; d != null; d = d.parent) if (d == top) return true;
		return false;
	}

	boolean covers(Data x) {
		for (Message m : list) for (Data t : m.targets) if (within(t, x)) return true;
		return false;
	}

	void clear(Data x, int kind) {
		for (Message m : new ArrayList<>(list)) {
			if (kind != KernelEventConstants.IMPOSSIBLE_EVENT && m.getKind() != kind) continue;
			boolean hit = false;
			for (Data t : m.cleaners) hit |= within(t, x);
			if (!hit) continue;
			list.remove(m);
			for (Data t : m.targets) t.firePropertyChange("messages", m.getMessage(), null);
		}
	}

	public Enumeration getMessages() { return Collections.enumeration(new ArrayList<>(list)); }

	public MessageDestination getMessageDestinationAt(int i) { return list.get(i).getDestination(); }

	/** The messages shown on one element. */
	public List<Message> getMessagesOf(Data d) {
		List<Message> r = new ArrayList<>();
		for (Message m : list) if (m.targets.contains(d)) r.add(m);
		return r;
	}

	public int size() { return list.size(); }
}

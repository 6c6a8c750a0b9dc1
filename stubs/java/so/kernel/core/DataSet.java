/* Stand-in for the host desktop framework's data set (so.kernel.core); not the real product code. */
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;
import so.kernel.core.interfaces.DocumentInterface;

public class DataSet extends Data implements DocumentInterface {
	/** Visitor of DataSet.doDownwards. */
	public interface RunnableOnData {
		/** False stops the walk at this element. */
		boolean check(Data d);
		void applyBeforeTree(Data d);
		void applyAfterTree(Data d);
	}

	List<Data> kids = new ArrayList<>();

	public DataSet() {}

	public DataSet(String name) { super(name); }

	/** A direct child of that name, or null. */
	public Data getData(String name) {
		for (Data d : kids) if (name.equals(d.name)) return d;
		return null;
	}

	private Data find(String name, Class<?> kind) {
		Data d = getData(name);
		if (kind.isInstance(d)) return d;
		Data n = getData("normal");
		if (n instanceof DataSet && n != this) {
			d = ((DataSet) n).getData(name);
			if (kind.isInstance(d)) return d;
		}
		return null;
	}

	/** A child data set; else the same name inside the child "normal"; else null. */
	public DataSet ds(String name) { return (DataSet) find(name, DataSet.class); }

	/** A child field; else the same name inside the child "normal"; else null. */
	public DataField de(String name) { return (DataField) find(name, DataField.class); }

	/** Gets or creates the child data set. */
	public DataSet seg(String name) {
		Data d = getData(name);
		return d instanceof DataSet ? (DataSet) d : add(new DataSet(name));
	}

	/** Gets or creates the child field. */
	public DataField add(String name) {
		Data d = getData(name);
		return d instanceof DataField ? (DataField) d : add(new DataField(name));
	}

	/** Adds a ready child (replacing one of the same name) and returns it. */
	public <T extends Data> T add(T child) {
		Data old = child.name == null ? null : getData(child.name);
		if (old != null) kids.set(kids.indexOf(old), child);
		else kids.add(child);
		child.parent = this;
		return child;
	}

	public void addData(DataField f) { add(f); }

	public int sizePos() { return kids.size(); }

	public Data getDataPos(int i) { return kids.get(i); }

	/** Depth first: check, applyBeforeTree, the children, applyAfterTree. */
	public void doDownwards(RunnableOnData v) { walk(this, v); }

	static void walk(Data d, RunnableOnData v) {
		if (!v.check(d)) return;
		v.applyBeforeTree(d);
		if (d instanceof DataSet) for (Data k : new ArrayList<>(((DataSet) d).kids)) walk(k, v);
		v.applyAfterTree(d);
	}

	/** The field at a dotted path such as "TMP.TEMP.MIN", or null. */
	public DataField findDataField(String path) {
		DataSet s = this;
		String[] p = path.split("\\.");
		for (int i = 0; i < p.length - 1 && s != null; i++) s = s.ds(p[i]);
		return s == null ? null : s.de(p[p.length - 1]);
	}

	/** Enables or disables the whole set. */
	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		for (Data d : kids) d.setEnabled(b);
	}

	@Override
	public void changeOriginalContent() {
		super.changeOriginalContent();
		for (Data d : kids) d.changeOriginalContent();
	}

	/** True when some element below holds stored (original) content. */
	@Override
	public boolean hasOriginalContent() {
		for (Data d : kids) if (d.hasOriginalContent()) return true;
		return false;
	}

	/** Copies content and children from src into the same-named children, adding copies of those missing here. */
	public void copyFrom(DataSet src) {
		if (src == null) return;
		tryToSetContent(src.getContent());
		for (Data k : src.kids) {
			Data mine = k.name == null ? null : getData(k.name);
			if (mine == null) add((Data) k.clone());
			else if (k instanceof DataField && mine instanceof DataField) ((DataField) mine).copyFrom((DataField) k);
			else if (k instanceof DataSet && mine instanceof DataSet) ((DataSet) mine).copyFrom((DataSet) k);
		}
	}

	/** A deep copy, detached from any parent. */
	@Override
	public DataSet clone() {
		DataSet c = (DataSet) super.clone();
		c.kids = new ArrayList<>();
		for (Data k : kids) {
			Data k2 = (Data) k.clone();
			k2.parent = c;
			c.kids.add(k2);
		}
		return c;
	}
}

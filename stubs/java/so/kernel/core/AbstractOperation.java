/* Stand-in for the host desktop framework's operation (so.kernel.core); not the real product code. */
package so.kernel.core;

public abstract class AbstractOperation {
	private final int id;
	private final String name, className, humanName;

	protected AbstractOperation(int id, String name, String className, String humanName) {
		this.id = id;
		this.name = name;
		this.className = className;
		this.humanName = humanName;
	}

	public int getID() { return id; }

	public String getName() { return name; }

	public String getClassName() { return className; }

	public String getHumanName() { return humanName; }

	/** Also true for a String equal to the name. */
	@Override
	public boolean equals(Object o) {
		if (o instanceof String) return o.equals(name);
		return o instanceof AbstractOperation && ((AbstractOperation) o).id == id && ((AbstractOperation) o).name.equals(name);
	}

	@Override
	public int hashCode() { return name.hashCode(); }

	@Override
	public String toString() { return name; }
}

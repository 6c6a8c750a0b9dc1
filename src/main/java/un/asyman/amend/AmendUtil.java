package un.asyman.amend;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers for the amendment actions.
 */
public class AmendUtil
{
	/** Key of a current value: action type, line (0 for the manifest) and action id. */
	public static class ActionKey
	{
		private int type;
		private int line;
		private int id;

		public ActionKey(int type, int line, int id)
		{
			this.type = type;
			this.line = line;
			this.id = id;
		}

		@Override
		public boolean equals(Object o)
		{
			return o instanceof ActionKey && ((ActionKey) o).type == type && ((ActionKey) o).line == line && ((ActionKey) o).id == id;
		}

		@Override
		public int hashCode() { return (type * 31 + line) * 31 + id; }
	}

	/** The value as the amendment shows it: dates as dd/MM/yyyy, anything else as its text. */
	public static String getValueAsString(C_Amend.ACTION action, Object value)
	{
		if (value == null)
			return null;
		return value instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format((Date) value) : value.toString();
	}
}

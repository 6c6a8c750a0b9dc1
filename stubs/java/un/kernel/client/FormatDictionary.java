/* Stand-in for the platform's format dictionary (un.kernel.client), the host dictionary under the platform's
   name; not the real product code. */
package un.kernel.client;

public class FormatDictionary extends so.kernel.client.FormatDictionary {
	private static final FormatDictionary INSTANCE = new FormatDictionary();

	public static FormatDictionary getInstance() { return INSTANCE; }
}

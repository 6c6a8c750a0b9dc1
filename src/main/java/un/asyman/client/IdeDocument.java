package un.asyman.client;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

/**
 * A document opened from a finished waybill: it holds the waybill's identification IDE (date, voyage,
 * reference, office).
 */
public abstract class IdeDocument extends Document {
	protected IdeDocument() {
		super();
		DataSet ide = seg("normal").seg("IDE");
		ide.add("DAT");
		ide.add("VOY");
		ide.add("REF");
		ide.seg("CUO").add("COD");
	}
}

package un.asyman.manual;

import un.asyman.client.IdeDocument;

/**
 * The notify authorisation document opened for a finished waybill.
 */
public class D_Manual extends IdeDocument {
}

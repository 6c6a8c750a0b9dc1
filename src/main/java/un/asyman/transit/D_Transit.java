package un.asyman.transit;

import un.asyman.client.IdeDocument;

/**
 * The transit document opened for a finished waybill.
 */
public class D_Transit extends IdeDocument {
}

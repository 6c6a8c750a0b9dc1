package un.asyman.transhipment;

import un.asyman.client.IdeDocument;

/**
 * The transhipment document opened for a finished waybill.
 */
public class D_Transhipment extends IdeDocument {
}

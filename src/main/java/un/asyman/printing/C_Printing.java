package un.asyman.printing;

/**
 * Marker of the waybill printing module.
 */
public interface C_Printing {
}

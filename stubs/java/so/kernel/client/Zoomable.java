/* Stand-in for the host desktop framework's zoom marker (so.kernel.client); not the real product code. */
package so.kernel.client;

/** Marks client and visual documents that may be opened from another document (zoom). */
public interface Zoomable {
}

package un.asyman.Gen;

/**
 * Marker of the manifest (Gen) module: its client document, pages and rules implement it.
 */
public interface C_Gen {
}

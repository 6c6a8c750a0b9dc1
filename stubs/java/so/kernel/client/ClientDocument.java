/* Stand-in for the host desktop framework's client document base (so.kernel.client); not the real product code. */
package so.kernel.client;

/**
 * Base of a binder's client document. The host finds the subclass's own initRules(document) and
 * initRules(document, visualDocument) methods by reflection; the base adds nothing to them.
 */
public class ClientDocument {
}

/* Stand-in for the host framework's opened binder (so.kernel.client): a document with its client and
   visual documents in a desktop window. Not the real product code. */
package so.kernel.client;

import java.awt.Component;

import javax.swing.SwingUtilities;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

/** Implemented by the visual document (so that it can be cast to one); the rest comes from its binder window. */
public interface VisualBinder {
	Document getDocument();

	private VisualBinderManager.BinderWindow window() {
		return (VisualBinderManager.BinderWindow) SwingUtilities.getAncestorOfClass(VisualBinderManager.BinderWindow.class, (Component) this);
	}

	default VisualDocument getVisualDocument() {
		return window().vd;
	}

	default DataSet getBinder() {
		return getDocument();
	}

	/** Fires the toolbar action event on the document. */
	default void fireAction(int id) {
		getDocument().fire(new KernelEvent(id));
	}

	default boolean finalAction(int opId) {
		return window().sendFinalAction(opId);
	}

	default boolean isClosed() {
		return window().isClosed();
	}
}

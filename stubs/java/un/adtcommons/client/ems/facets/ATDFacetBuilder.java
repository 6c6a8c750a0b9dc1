/* Stand-in for the platform's attached-document code editor (un.adtcommons.client.ems.facets); not the real
   product code. */
package un.adtcommons.client.ems.facets;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import so.ems.client.facet.FacetBuilder;
import so.kernel.client.FormatDictionary;
import so.kernel.client.FormatDictionary.LookupFormat;
import so.kernel.core.LookupModel;
import un.adtcommons.client.visual.AWVisualTemplate;

/** Edits the attached document's code with a pick list of the reference table's codes. */
public class ATDFacetBuilder implements FacetBuilder {
	private final AWVisualTemplate page;
	private final String table;
	private final LookupFormat format;

	public ATDFacetBuilder(AWVisualTemplate page, String table, String lookupFormat) {
		this.page = page;
		this.table = table;
		this.format = FormatDictionary.getInstance().getLookupFormat(lookupFormat);
	}

	public TableCellEditor createEditor() {
		JComboBox<Object> box = new JComboBox<>();
		box.setEditable(true);
		LookupModel m = page.getDocument() == null ? null : page.getDocument().htModel(table, 0);
		for (int r = 0; m != null && r < m.getRowCount(); r++) box.addItem(m.getValueAt(r, m.getKeyColumn()));
		box.setToolTipText(format.name);
		return new DefaultCellEditor(box);
	}
}

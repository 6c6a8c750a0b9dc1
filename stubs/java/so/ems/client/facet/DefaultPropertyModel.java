/* Stand-in for the host desktop framework's attachment column list (so.ems.client.facet); not the real product
   code. */
package so.ems.client.facet;

import java.util.ArrayList;
import java.util.List;
import so.ems.client.facet.property.convertor.StringConvertor;

/** The columns of an attachment list: properties, then file name and progress when added. */
public class DefaultPropertyModel {
	public static final String FILE_NAME = "FileName", PROGRESS = "Progress";
	final List<PropertyColumnWithVisualFacet> columns = new ArrayList<>();

	public void addColumn(PropertyColumnWithVisualFacet c) { columns.add(c); }

	public void addFileNameColumn() { columns.add(new PropertyColumnWithVisualFacet(FILE_NAME, "File name", null, StringConvertor.getInstance(), null)); }

	public void addProgressColumn() { columns.add(new PropertyColumnWithVisualFacet(PROGRESS, "Progress", null, StringConvertor.getInstance(), null)); }

	public List<PropertyColumnWithVisualFacet> getColumns() { return columns; }
}

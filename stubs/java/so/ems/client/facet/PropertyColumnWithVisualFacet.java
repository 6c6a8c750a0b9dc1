/* Stand-in for the host desktop framework's attachment property column (so.ems.client.facet); not the real product
   code. */
package so.ems.client.facet;

import so.ems.client.facet.property.convertor.StringConvertor;

/** A column of an attachment list: the property id, its title, a default value, its convertor and editor. */
public class PropertyColumnWithVisualFacet {
	public final String id, title;
	public final Object defaultValue;
	public final StringConvertor convertor;
	public final FacetBuilder builder;

	public PropertyColumnWithVisualFacet(String id, String title, Object defaultValue, StringConvertor convertor, FacetBuilder builder) {
		this.id = id;
		this.title = title;
		this.defaultValue = defaultValue;
		this.convertor = convertor;
		this.builder = builder;
	}
}

/*
 * Holds a category's id and name, read from a category XML element.
 */
package hu.renritec.core.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "category")
public class Category {
	@Element
	private int categoryId;
	@Element
	private String categoryName;

}

/*
 * Wraps the list of Category elements that Simple XML reads inline under the root element.
 */
package hu.renritec.core.data;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Categories {
	@ElementList(inline = true)
	private ArrayList<Category> categories;

	public ArrayList<Category> getCategories() {
		return categories;
	}

}

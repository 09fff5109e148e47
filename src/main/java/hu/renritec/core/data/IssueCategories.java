/*
 * Holds the categoryId and categoryName entries found inside an issue's categories element; both
 * lists are optional and stay null when absent.
 */
package hu.renritec.core.data;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
class IssueCategories implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Package-private so Issue.getCategoryIds can read it directly.
	 */
	@ElementList(entry = "categoryId", inline = true, required = false)
	List<Integer> categoryIds;
	@ElementList(entry = "categoryName", inline = true, required = false)
	private List<String> categoryTitles;

	public IssueCategories() {

	}
}

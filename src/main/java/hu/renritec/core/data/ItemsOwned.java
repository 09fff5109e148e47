/*
 * Collects the integer values of inline publication elements. The list starts empty, so the getter
 * returns non-null even before parsing.
 */
package hu.renritec.core.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class ItemsOwned {
	@ElementList(entry = "publication", inline = true)
	private List<Integer> publicationIDs = new ArrayList<Integer>();

	public List<Integer> getPublicationIDs() {
		return publicationIDs;
	}

}

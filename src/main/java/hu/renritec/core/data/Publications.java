/*
 * Wraps the list of Publication elements that Simple XML reads inline under the root element.
 */
package hu.renritec.core.data;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Publications {
	@ElementList(inline = true)
	private ArrayList<Publication> publications;

	public ArrayList<Publication> getPublications() {
		return publications;
	}

}

/*
 * Wraps the inline list of PublicationSolar entries, each tagged publication, read from the root
 * element.
 */
package hu.renritec.core.data;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class ItemsOwnedSolar {
	@ElementList(inline = true)
	private ArrayList<PublicationSolar> publications;

	public ArrayList<PublicationSolar> getPublications() {
		return publications;
	}

}

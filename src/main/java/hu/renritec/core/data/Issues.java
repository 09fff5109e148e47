/*
 * Wraps the list of Issue elements that Simple XML reads inline under the root element.
 */
package hu.renritec.core.data;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Issues {
	@ElementList(inline = true)
	private ArrayList<Issue> issues;

	public ArrayList<Issue> getIssues() {
		return issues;
	}

}

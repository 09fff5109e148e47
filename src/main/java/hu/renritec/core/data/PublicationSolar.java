/*
 * Maps a publication element with its id, title and issue id, and is Serializable with a fixed
 * serialVersionUID.
 */
package hu.renritec.core.data;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "publication")
public class PublicationSolar implements Serializable {

	private static final long serialVersionUID = 889675820289645756L;

	@Element(name = "publicationId")
	private int id;
	@Element(name = "publicationTitle")
	private String title;
	@Element(name = "issueId")
	private int issueId;

	public PublicationSolar() {

	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getIssueId() {
		return issueId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIssueId(int issueId) {
		this.issueId = issueId;
	}

	/**
	 * Two instances are equal when their ids match, whatever their titles or issue ids, so sets
	 * and lists treat them as the same publication.
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof PublicationSolar)
				&& ((PublicationSolar) o).id == this.id;
	}

	/**
	 * Uses the id itself as the hash, which matches equals comparing only ids.
	 */
	@Override
	public int hashCode() {
		return id;
	}
}

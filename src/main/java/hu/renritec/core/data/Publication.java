/*
 * Carries a publication's id, title and optional issue id, filled either from a publication XML
 * element or from a Parcel. Unknown XML elements are ignored. Two instances are equal when their
 * ids match, and the hash code is that id.
 */
package hu.renritec.core.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "publication", strict = false)
public class Publication implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	@Element(name = "publicationId")
	private int id;
	@Element(name = "publicationTitle")
	private String title;
	/**
	 * When the XML element is absent, the field keeps its int default of 0.
	 */
	@Element(name = "issueId", required = false)
	private int issueId;

	public Publication() {

	}

	/**
	 * Reads the fields in the order writeToParcel writes them (id, title, issueId), so changing
	 * one order without the other scrambles the fields.
	 */
	public Publication(Parcel parcel) {
		id = parcel.readInt();
		title = parcel.readString();
		issueId = parcel.readInt();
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

	@Override
	public boolean equals(Object o) {
		return (o instanceof Publication) && ((Publication) o).id == this.id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeInt(issueId);
	}

	public static final Parcelable.Creator<Publication> CREATOR = new Creator<Publication>() {

		@Override
		public Publication[] newArray(int size) {
			return new Publication[size];
		}

		@Override
		public Publication createFromParcel(Parcel source) {
			return new Publication(source);
		}
	};

}

/*
 * Carries an issue's title, description, subscription options, price, free length and optional
 * state. Simple XML parses it, and it moves between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order: state,
 * title, description, subscriptions, price, freeLength.
 */
package hu.renritec.core.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class IssueDescription implements Parcelable {

	@Element(name = "issueTitle")
	private String title;
	/**
	 * data = true tells Simple XML to write this text as a CDATA section.
	 */
	@Element(data = true)
	private String description;
	@ElementList
	private List<Subscription> subscriptions;
	@Element(name = "publicationPrice")
	private int price;
	@Element
	private int freeLength;
	@Element(required = false)
	private String state;

	/**
	 * No-argument constructor that lets Simple XML create the object before filling its annotated
	 * fields.
	 */
	public IssueDescription() {

	}

	public IssueDescription(Parcel parcel) {
		state = parcel.readString();
		title = parcel.readString();
		description = parcel.readString();
		// readTypedList fills a list that already exists, so one is created first.
		subscriptions = new ArrayList<Subscription>();
		parcel.readTypedList(subscriptions, Subscription.CREATOR);
		price = parcel.readInt();
		freeLength = parcel.readInt();
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public List<Subscription> getSubscriptions() {
		return subscriptions;
	}

	public int getPrice() {
		return price;
	}

	public int getFreeLength() {
		return freeLength;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(state);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeTypedList(subscriptions);
		dest.writeInt(price);
		dest.writeInt(freeLength);
	}

	/**
	 * Rebuilds instances through the Parcel constructor; Android finds it by the field name
	 * CREATOR.
	 */
	public static Parcelable.Creator<IssueDescription> CREATOR = new Creator<IssueDescription>() {

		@Override
		public IssueDescription[] newArray(int size) {
			return new IssueDescription[size];
		}

		@Override
		public IssueDescription createFromParcel(Parcel source) {
			return new IssueDescription(source);
		}
	};

}

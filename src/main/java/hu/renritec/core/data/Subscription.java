/*
 * Describes one subscription length option: id, name, price, issue count and duration in days.
 * Simple XML parses it, and it can be sent both as a Parcelable and as a Serializable.
 * IssueDescription writes lists of it with writeTypedList and restores them through CREATOR.
 */
package hu.renritec.core.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Subscription implements Parcelable, Serializable {
	
	private static final long serialVersionUID = 1L;
	
	@Element(name = "lengthId")
	private int id;
	@Element(name = "lengthName")
	private String lengthName;
	@Element(name = "lengthPrice")
	private int price;
	@Element(name = "lengthIssueNum")
	private int issueNumber;
	@Element(name = "lengthInDays")
	private int lengthInDays;

	/**
	 * Reads fields in exactly the order writeToParcel writes them: id, lengthName, price,
	 * issueNumber, lengthInDays. Changing one side without the other shifts every later value.
	 */
	public Subscription(Parcel parcel) {
		id = parcel.readInt();
		lengthName = parcel.readString();
		price = parcel.readInt();
		issueNumber = parcel.readInt();
		lengthInDays = parcel.readInt();

	}

	/**
	 * No-argument constructor that lets Simple XML create the object before filling its fields.
	 */
	public Subscription() {
	}

	public int getId() {
		return id;
	}

	public String getLengthName() {
		return lengthName;
	}

	public int getLengthInDays() {
		return lengthInDays;
	}

	public int getIssueNumber() {
		return issueNumber;
	}

	public int getPrice() {
		return price;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(lengthName);
		dest.writeInt(price);
		dest.writeInt(issueNumber);
		dest.writeInt(lengthInDays);
	}
	
	public static Parcelable.Creator<Subscription> CREATOR = new Creator<Subscription>() {

		@Override
		public Subscription[] newArray(int size) {
			return new Subscription[size];
		}

		@Override
		public Subscription createFromParcel(Parcel source) {
			return new Subscription(source);
		}
	};
}

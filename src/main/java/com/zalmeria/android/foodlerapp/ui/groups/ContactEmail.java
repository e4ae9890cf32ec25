/*
 * An immutable contact entry (display name, email, contact id, recent flag) that can be passed
 * through a Parcel. Two entries are equal when their email strings match, whatever their name, id
 * or flag.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class ContactEmail implements Parcelable {

	@NonNull
	public final String name;

	@NonNull
	public final String email;

	public final long contactId;

	public final boolean recent;

	public ContactEmail(@NonNull String name, @NonNull String email, long contactId, boolean recent) {
		this.name = name;
		this.email = email;
		this.contactId = contactId;
		this.recent = recent;
	}

	/**
	 * Reads the fields in the same order that writeToParcel writes them. Changing one order
	 * without the other mixes up the values.
	 */
	protected ContactEmail(Parcel in) {
		name = in.readString();
		email = in.readString();
		contactId = in.readLong();
		// The boolean travels as one byte: 1 for true and 0 for false.
		recent = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(email);
		dest.writeLong(contactId);
		dest.writeByte((byte) (recent ? 1 : 0));
	}

	public static final Creator<ContactEmail> CREATOR = new Creator<ContactEmail>() {
		@Override
		public ContactEmail createFromParcel(Parcel in) {
			return new ContactEmail(in);
		}

		@Override
		public ContactEmail[] newArray(int size) {
			return new ContactEmail[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ContactEmail that = (ContactEmail) o;

		// equals and hashCode both use only the email, so contains() and hash sets treat two
		// entries with the same address as one entry.
		return TextUtils.equals(this.email, that.email);

	}

	@Override
	public int hashCode() {
		return email.hashCode();
	}

}

/*
 * Parcelable creator that rebuilds CGGZXList from a Parcel through its Parcel constructor and
 * allocates CGGZXList arrays.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class GGZXListCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return new CGGZXList(in);
	}

	@Override
	public Object[] newArray(int size) {
		return new CGGZXList[size];
	}
}

/*
 * Parcelable creator that rebuilds CHDState from a Parcel through its Parcel constructor and
 * allocates CHDState arrays.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class HDStateCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new CHDState(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new CHDState[size];
	}
}

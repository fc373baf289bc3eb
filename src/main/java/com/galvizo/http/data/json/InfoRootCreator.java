/*
 * Parcelable creator that rebuilds CInfoRoot from a Parcel through its Parcel constructor and
 * allocates CInfoRoot arrays.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class InfoRootCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return new CInfoRoot(in);
	}

	@Override
	public Object[] newArray(int size) {
		return new CInfoRoot[size];
	}
}

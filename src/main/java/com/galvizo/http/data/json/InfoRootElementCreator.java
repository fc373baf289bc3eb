/*
 * Parcelable creator that rebuilds CInfoRootElement from a Parcel through its Parcel constructor
 * and allocates CInfoRootElement arrays.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class InfoRootElementCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return new CInfoRootElement(in);
	}

	@Override
	public Object[] newArray(int size) {
		return new CInfoRootElement[size];
	}
}

/*
 * Parcelable creator that rebuilds CHotStockElement from a Parcel through its Parcel constructor
 * and allocates CHotStockElement arrays.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class HotStockElementCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new CHotStockElement(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new CHotStockElement[size];
	}

}

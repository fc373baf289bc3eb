/*
 * Parcelable creator that reads a CGoodsTip from a Parcel through its constructor and allocates
 * CGoodsTip arrays of a given size.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提示类创造者
 * 
 * 
 */
final class GoodsTipCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGoodsTip(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGoodsTip[size];
	}
}

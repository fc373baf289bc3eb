/*
 * Parcelable creator for CGoodsBar, building each instance from a Parcel through its constructor
 * and allocating CGoodsBar arrays of a given size.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *         一个 k线 (分时/日/周/月/分钟)
 */
final class GoodsBarCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGoodsBar(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGoodsBar[size];
	}
}

/*
 * Parcelable creator for CGoodsInfo: the Parcel goes straight to the CGoodsInfo constructor, and
 * newArray makes an empty typed array.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首部信息
 * 
 * 
 */
final class GoodsInfoCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGoodsInfo(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGoodsInfo[size];
	}
}

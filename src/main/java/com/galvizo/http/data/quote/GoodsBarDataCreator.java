/*
 * Creates CGoodsBarData from a Parcel with its Parcel constructor and returns CGoodsBarData arrays
 * of the requested size.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * K线数据（日、周、月）
 * 
 * 
 */
final class GoodsBarDataCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGoodsBarData(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGoodsBarData[size];
	}
}

/*
 * Unparcels CGoodsTipData by passing the Parcel to its constructor, and returns empty
 * CGoodsTipData arrays of the requested size.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 产品提示数据
 * 
 * 
 */
final class GoodsTipDataCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGoodsTipData(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGoodsTipData[size];
	}
}

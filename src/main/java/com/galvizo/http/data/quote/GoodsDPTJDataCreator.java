/*
 * Parcelable creator that builds CGoodsDPTJData from a Parcel through its constructor and
 * allocates CGoodsDPTJData arrays of a given size.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 点评统计数据
 * 
 * 
 */
final class GoodsDPTJDataCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGoodsDPTJData(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGoodsDPTJData[size];
	}
}

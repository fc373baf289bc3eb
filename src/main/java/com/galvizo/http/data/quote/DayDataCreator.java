/*
 * Rebuilds a CDayData from a Parcel through its Parcel constructor and allocates CDayData arrays
 * of the requested size.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 权息记录数据创建类，单条记录
 * 
 * 
 */
final class DayDataCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CDayData(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CDayData[size];
	}
}

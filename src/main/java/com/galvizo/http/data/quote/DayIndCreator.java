/*
 * Parcelable creator that reads a CDayData.CDayInd from a Parcel via its constructor and makes
 * CDayInd arrays of a given size.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 权息指标数据
 * 
 * 
 */
final class DayIndCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CDayData.CDayInd(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CDayData.CDayInd[size];
	}
}

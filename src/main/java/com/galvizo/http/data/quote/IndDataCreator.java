/*
 * Parcelable creator for CDayData.IndData that turns a Parcel into an IndData via its constructor
 * and allocates IndData arrays.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 指标
 * 
 * 
 */
final class IndDataCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CDayData.IndData(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CDayData.IndData[size];
	}
}

/*
 * Unparcels CDayData.CDays by passing the Parcel to its constructor; newArray returns an array of
 * CDays with every slot null.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 权息数据
 * 
 * 
 */
final class DaysCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CDayData.CDays(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CDayData.CDays[size];
	}
}

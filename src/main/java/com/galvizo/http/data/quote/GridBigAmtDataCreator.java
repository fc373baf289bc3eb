/*
 * Rebuilds CGridBigAmtData from a Parcel through its Parcel constructor and supplies
 * CGridBigAmtData arrays of the requested length.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 大单动向(创建类)
 * 
 * 
 */
final class GridBigAmtDataCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGridBigAmtData(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGridBigAmtData[size];
	}
}

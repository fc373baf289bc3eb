/*
 * Parcelable factory for the base YMDataParam, reading one back from a Parcel and allocating
 * YMDataParam arrays.
 */
package com.galvizo.http.pack.param;

import android.os.Parcel;
import android.os.Parcelable;

final class DataParamCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel in) {
		YMDataParam param = new YMDataParam(in);
		return param;
	}

	public final Object[] newArray(int size) {
		return new YMDataParam[size];
	}
}

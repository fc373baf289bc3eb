/*
 * Restores YMYearCardParam objects from a Parcel through their constructor and allocates
 * YMYearCardParam arrays for the framework.
 */
package com.galvizo.http.pack.param;

import android.os.Parcel;
import android.os.Parcelable;

final class YearCardParamCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel in) {
		YMYearCardParam param = new YMYearCardParam(in);
		return param;
	}

	public final Object[] newArray(int size) {
		return new YMYearCardParam[size];
	}
}

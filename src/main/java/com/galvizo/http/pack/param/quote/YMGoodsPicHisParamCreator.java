/*
 * Parcelable.Creator that rebuilds YMGoodsPicHisParam from a Parcel through its Parcel constructor
 * and allocates typed arrays for it.
 */
package com.galvizo.http.pack.param.quote;

import android.os.Parcel;
import android.os.Parcelable;

final class YMGoodsPicHisParamCreator implements Parcelable.Creator{
	@Override
	public final Object createFromParcel(Parcel in) {
		return new YMGoodsPicHisParam(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new YMGoodsPicHisParam[size];
	}
}

/*
 * Parcelable.Creator that rebuilds YMGridBigAmtDataParam from a Parcel through its Parcel
 * constructor and allocates typed arrays for it.
 */
package com.galvizo.http.pack.param.quote;

import android.os.Parcel;
import android.os.Parcelable;

final class YMGridBigAmtDataParamCreator implements Parcelable.Creator{
	@Override
	public final Object createFromParcel(Parcel in) {
		return new YMGridBigAmtDataParam(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new YMGridBigAmtDataParam[size];
	}
}

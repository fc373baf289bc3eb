/*
 * Parcelable.Creator that rebuilds YMGoodsTipParam from a Parcel through its Parcel constructor
 * and allocates typed arrays of it.
 */
package com.galvizo.http.pack.param.quote;

import android.os.Parcel;
import android.os.Parcelable;

final class YMGoodsTipParamCreator implements Parcelable.Creator{
	@Override
	public final Object createFromParcel(Parcel in) {
		return new YMGoodsTipParam(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new YMGoodsTipParam[size];
	}
}

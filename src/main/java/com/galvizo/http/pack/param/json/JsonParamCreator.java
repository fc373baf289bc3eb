/*
 * Parcelable factory that rebuilds YMJsonParam objects from a Parcel and allocates typed arrays of
 * them.
 */
package com.galvizo.http.pack.param.json;

import android.os.Parcel;
import android.os.Parcelable;

final class JsonParamCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel in) {
		YMJsonParam param = new YMJsonParam(in);
		return param;
	}

	public final Object[] newArray(int size) {
		return new YMJsonParam[size];
	}
}

/*
 * Parcelable factory that rebuilds YMHttpParam objects from a Parcel and allocates typed
 * YMHttpParam arrays.
 */
package com.galvizo.http.pack.param.json;

import android.os.Parcel;
import android.os.Parcelable;

final class HttpParamCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel in) {
		YMHttpParam param = new YMHttpParam(in);
		return param;
	}

	public final Object[] newArray(int size) {
		return new YMHttpParam[size];
	}

}

/*
 * Restores YMHttpRequestParams instances from a Parcel through their public constructor and
 * creates arrays of the requested size.
 */
package com.galvizo.http.pack.param.json;

import android.os.Parcel;
import android.os.Parcelable;

final class HttpRequestParamsCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel in) {
		YMHttpRequestParams param = new YMHttpRequestParams(in);
		return param;
	}

	public final Object[] newArray(int size) {
		return new YMHttpRequestParams[size];
	}
}

package com.galvizo.http.pack.param.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable factory behind YMUpdateZXGParam.CREATOR. It uses the Parcel constructor.
 */
final class YMUpdateZXGParamCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new YMUpdateZXGParam(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new YMUpdateZXGParam[size];
	}
}

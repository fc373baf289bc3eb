package com.galvizo.http.pack.param.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable factory behind YMGridDataParam.CREATOR. It uses the Parcel constructor.
 */
final class YMGridDataParamCreator implements Parcelable.Creator{
	@Override
	public final Object createFromParcel(Parcel in) {
		return new YMGridDataParam(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new YMGridDataParam[size];
	}
}

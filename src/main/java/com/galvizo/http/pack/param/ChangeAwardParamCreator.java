/*
 * Parcelable factory that restores YMChangeAwardParam objects from a Parcel and allocates typed
 * YMChangeAwardParam arrays.
 */
package com.galvizo.http.pack.param;

import android.os.Parcel;
import android.os.Parcelable;

final class ChangeAwardParamCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel in) {
		YMChangeAwardParam param = new YMChangeAwardParam(in);
		return param;
	}

	public final Object[] newArray(int size) {
		return new YMChangeAwardParam[size];
	}

}

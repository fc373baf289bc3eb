/*
 * Restores YMLoginDataParam objects from a Parcel through their package-private constructor and
 * allocates typed arrays of them.
 */
package com.galvizo.http.pack.param;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginDataParamCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel in) {
		YMLoginDataParam param = new YMLoginDataParam(in);
		return param;
	}

	public final Object[] newArray(int size) {
		return new YMLoginDataParam[size];
	}
}

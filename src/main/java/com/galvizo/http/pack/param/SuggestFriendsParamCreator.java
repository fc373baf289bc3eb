/*
 * Parcelable factory that rebuilds YMSuggestFriendsParam objects from a Parcel and creates typed
 * arrays for the framework.
 */
package com.galvizo.http.pack.param;

import android.os.Parcel;
import android.os.Parcelable;

final class SuggestFriendsParamCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel in) {
		YMSuggestFriendsParam param = new YMSuggestFriendsParam(in);
		return param;
	}

	public final Object[] newArray(int size) {
		return new YMSuggestFriendsParam[size];
	}
}

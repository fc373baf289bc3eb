/*
 * Rebuilds a YMBrokerDataParam from a Parcel through its Parcel constructor and makes typed arrays
 * for Parcelable unmarshalling.
 */
package com.galvizo.http.pack.param;

import android.os.Parcel;
import android.os.Parcelable;

final class BrokerDataParamCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel in) {
		YMBrokerDataParam param = new YMBrokerDataParam(in);
		return param;
	}

	public final Object[] newArray(int size) {
		return new YMBrokerDataParam[size];
	}
}

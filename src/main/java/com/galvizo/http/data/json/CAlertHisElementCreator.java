/*
 * Rebuilds CAlertHisElement objects from a Parcel through their Parcel constructor and allocates
 * typed arrays of the requested size for unmarshalling.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class CAlertHisElementCreator implements Parcelable.Creator
{
	public CAlertHisElement createFromParcel(Parcel in) {
		return new CAlertHisElement(in);
	}

	public CAlertHisElement[] newArray(int size) {
		return new CAlertHisElement[size];
	}

}

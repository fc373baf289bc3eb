/*
 * Rebuilds CPushInfoListData objects from a Parcel through their Parcel constructor and allocates
 * typed arrays of the requested size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class CPushInfoListDataCreator implements Parcelable.Creator {
	public CPushInfoListData createFromParcel(Parcel in) {
		return new CPushInfoListData(in);
	}

	public CPushInfoListData[] newArray(int size) {
		return new CPushInfoListData[size];
	}

}

/*
 * Rebuilds objects of the matching class from a Parcel through its Parcel constructor and
 * allocates typed arrays.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class CRuyicaiInfoCreator implements Parcelable.Creator
{

	public CRuyicaiInfo createFromParcel(Parcel in ) {
		
		return new CRuyicaiInfo(in);
	}
	
	public CRuyicaiInfo[] newArray(int size) {
		
		return new CRuyicaiInfo[size];
	}

}

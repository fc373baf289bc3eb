/*
 * Rebuilds CStorageData objects from a Parcel through their Parcel constructor and allocates typed
 * arrays.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class CStorageDataCreator implements Parcelable.Creator
{		
	public CStorageData createFromParcel(Parcel in)
	{
		return new CStorageData(in);
	}
	
	public CStorageData[] newArray(int size)
	{
		return new CStorageData[size];
	}
	
}

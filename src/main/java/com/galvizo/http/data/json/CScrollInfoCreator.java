/*
 * Rebuilds CScrollInfo objects from a Parcel through their Parcel constructor and allocates typed
 * arrays for unmarshalling.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class CScrollInfoCreator implements Parcelable.Creator
{		
	public CScrollInfo createFromParcel(Parcel in)
	{
		return new CScrollInfo(in);
	}
	
	public CScrollInfo[] newArray(int size)
	{
		return new CScrollInfo[size];
	}
	
}

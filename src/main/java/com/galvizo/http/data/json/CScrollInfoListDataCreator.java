/*
 * Rebuilds CScrollInfoListData objects from a Parcel through their Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class CScrollInfoListDataCreator implements Parcelable.Creator
{		
	public CScrollInfoListData createFromParcel(Parcel in)
	{
		return new CScrollInfoListData(in);
	}
	
	public CScrollInfoListData[] newArray(int size)
	{
		return new CScrollInfoListData[size];
	}
	
}

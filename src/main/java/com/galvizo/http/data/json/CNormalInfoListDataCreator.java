/*
 * Rebuilds CNormalInfoListData objects from a Parcel through their Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class CNormalInfoListDataCreator implements Parcelable.Creator
{		
	public CNormalInfoListData createFromParcel(Parcel in)
	{
		return new CNormalInfoListData(in);
	}
	
	public CNormalInfoListData[] newArray(int size)
	{
		return new CNormalInfoListData[size];
	}
	
}

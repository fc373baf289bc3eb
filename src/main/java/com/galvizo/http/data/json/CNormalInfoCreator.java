/*
 * Rebuilds CNormalInfo objects from a Parcel through their Parcel constructor and allocates typed
 * arrays for unmarshalling.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class CNormalInfoCreator implements Parcelable.Creator
{		
	public CNormalInfo createFromParcel(Parcel in)
	{
		return new CNormalInfo(in);
	}
	
	public CNormalInfo[] newArray(int size)
	{
		return new CNormalInfo[size];
	}
	
}

/*
 * Rebuilds CJFQD objects from a Parcel and allocates typed arrays for Parcel unmarshalling.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class CJFQDCreator implements Parcelable.Creator
{		
	public CJFQD createFromParcel(Parcel in)
	{
		return new CJFQD(in);
	}
	
	public CJFQD[] newArray(int size)
	{
		return new CJFQD[size];
	}
	
}

/*
 * Rebuilds CJFCX objects from a Parcel and allocates typed arrays for Parcel unmarshalling.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class CJFCXCreator implements Parcelable.Creator
{		
	public CJFCX createFromParcel(Parcel in)
	{
		return new CJFCX(in);
	}
	
	public CJFCX[] newArray(int size)
	{
		return new CJFCX[size];
	}
	
}

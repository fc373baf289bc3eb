/*
 * Rebuilds CJsonData objects from a Parcel through their Parcel constructor and allocates typed
 * arrays.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class CJsonDataCreator implements Parcelable.Creator
{		
	public CJsonData createFromParcel(Parcel in)
	{
		return new CJsonData(in);
	}
	
	public CJsonData[] newArray(int size)
	{
		return new CJsonData[size];
	}
	
}

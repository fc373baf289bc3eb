/*
 * Rebuilds CZXGInfoText objects from a Parcel through their Parcel constructor and allocates typed
 * arrays for unmarshalling.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class CZXGInfoTextCreator implements Parcelable.Creator
{		
	public CZXGInfoText createFromParcel(Parcel in)
	{
		return new CZXGInfoText(in);
	}
	
	public CZXGInfoText[] newArray(int size)
	{
		return new CZXGInfoText[size];
	}
	
}

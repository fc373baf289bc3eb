/*
 * Rebuilds CAlertElement objects from a Parcel through their Parcel constructor and allocates
 * typed arrays for Parcel unmarshalling.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class CAlertElementCreator implements Parcelable.Creator
{		
	public CAlertElement createFromParcel(Parcel in)
	{
		return new CAlertElement(in);
	}
	
	public CAlertElement[] newArray(int size)
	{
		return new CAlertElement[size];
	}
	
}

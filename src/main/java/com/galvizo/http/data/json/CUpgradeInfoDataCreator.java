/*
 * Rebuilds CUpgradeInfoData objects from a Parcel through their Parcel constructor and allocates
 * typed arrays of the requested size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class CUpgradeInfoDataCreator implements Parcelable.Creator
{		
	public CUpgradeInfoData createFromParcel(Parcel in)
	{
		return new CUpgradeInfoData(in);
	}
	
	public CUpgradeInfoData[] newArray(int size)
	{
		return new CUpgradeInfoData[size];
	}
	
}

/*
 * Rebuilds CPointsUse instances from parcels through its Parcel constructor and allocates typed
 * arrays for the Parcelable framework.
 */
package com.galvizo.http.data.user;

import android.os.Parcel;

final class CPointsUseCreator
	implements android.os.Parcelable.Creator
{

	CPointsUseCreator()
	{
	}

	public final Object createFromParcel(Parcel parcel)
	{
		return new CPointsUse(parcel);
	}

	public final Object[] newArray(int i)
	{
		return new CPointsUse[i];
	}
}

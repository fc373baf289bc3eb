/*
 * Rebuilds CUserInfo from a parcel through its Parcel constructor and allocates typed arrays for
 * Parcelable array reads.
 */
package com.galvizo.http.data.user;

import android.os.Parcel;

final class CUserInfoCreator
	implements android.os.Parcelable.Creator
{

	CUserInfoCreator()
	{
	}

	public final Object createFromParcel(Parcel parcel)
	{
		return new CUserInfo(parcel);
	}

	public final Object[] newArray(int i)
	{
		return new CUserInfo[i];
	}
}

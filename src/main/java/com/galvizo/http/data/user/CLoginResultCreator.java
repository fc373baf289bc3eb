/*
 * Lets the Android Parcelable framework rebuild CLoginResult objects through its Parcel
 * constructor and create typed arrays of them.
 */
package com.galvizo.http.data.user;

import android.os.Parcel;

final class CLoginResultCreator
	implements android.os.Parcelable.Creator
{

	CLoginResultCreator()
	{
	}

	public final Object createFromParcel(Parcel parcel)
	{
		return new CLoginResult(parcel);
	}

	public final Object[] newArray(int i)
	{
		return new CLoginResult[i];
	}
}

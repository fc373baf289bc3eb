/*
 * Rebuilds CUserPointsData, including its CPointsUse entries, from a parcel through its Parcel
 * constructor, and allocates typed arrays.
 */
package com.galvizo.http.data.user;

import android.os.Parcel;

final class CUserPointsDataCreator
    implements android.os.Parcelable.Creator
{

    CUserPointsDataCreator()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        return new CUserPointsData(parcel);
    }

    public final Object[] newArray(int i)
    {
        return new CUserPointsData[i];
    }
}

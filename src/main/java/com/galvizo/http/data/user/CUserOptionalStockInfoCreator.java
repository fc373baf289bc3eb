/*
 * Rebuilds CUserOptionalStockInfo from a parcel through its Parcel constructor, which also
 * restores any pending Update, and creates typed arrays.
 */
package com.galvizo.http.data.user;

import android.os.Parcel;

final class CUserOptionalStockInfoCreator
    implements android.os.Parcelable.Creator
{

    CUserOptionalStockInfoCreator()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        return new CUserOptionalStockInfo(parcel);
    }

    public final Object[] newArray(int i)
    {
        return new CUserOptionalStockInfo[i];
    }
}

/*
 * Rebuilds an Update by calling Update(Parcel), which reads the byte type code and the optional id
 * list. Also sizes typed Update arrays.
 */
package com.galvizo.http.data.user;

import android.os.Parcel;

/**
 * Parcelable.Creator for CUserOptionalStockInfo.Update, referenced by that class's CREATOR field.
 */
final class CUserOptionalStockInfoUpdateCreator
    implements android.os.Parcelable.Creator
{

    CUserOptionalStockInfoUpdateCreator()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        return new CUserOptionalStockInfo.Update(parcel);
    }

    public final Object[] newArray(int i)
    {
        return new CUserOptionalStockInfo.Update[i];
    }
}

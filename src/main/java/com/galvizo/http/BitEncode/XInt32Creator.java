/*
 * Parcelable factory for XInt32. It rebuilds an XInt32 from the single int that writeToParcel
 * wrote, and it makes typed arrays.
 */
package com.galvizo.http.BitEncode;

import android.os.Parcel;
import android.os.Parcelable;

final class XInt32Creator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel source) {
        return new XInt32(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new XInt32[size];
    }
}

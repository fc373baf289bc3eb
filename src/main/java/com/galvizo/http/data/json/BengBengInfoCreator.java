package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds CBengBengInfo from a Parcel through its Parcel constructor and
 * allocates CBengBengInfo arrays of a given size.
 */
final class BengBengInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new CBengBengInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new CBengBengInfo[size];
    }
}

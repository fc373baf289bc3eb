/*
 * Parcelable creator that rebuilds CAlertPullList from a Parcel through its Parcel constructor and
 * allocates CAlertPullList arrays of a given size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class AlertPullListCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new CAlertPullList(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new CAlertPullList[size];
    }

}

/*
 * Parcelable creator that rebuilds CAlertPullHisList from a Parcel through its Parcel constructor
 * and allocates CAlertPullHisList arrays of a given size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class AlertPullHisListCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new CAlertPullHisList(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new CAlertPullHisList[size];
    }
}

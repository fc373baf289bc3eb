/*
 * Parcelable creator that rebuilds CAlertJsonData from a Parcel through its Parcel constructor and
 * allocates CAlertJsonData arrays of a given size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class AlertJsonDataCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new CAlertJsonData(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new CAlertJsonData[size];
    }
}

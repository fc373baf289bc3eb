/*
 * Parcelable creator that rebuilds CAlertRegist from a Parcel through its Parcel constructor and
 * allocates CAlertRegist arrays of a given size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class AlertRegistCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new CAlertRegist(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new CAlertRegist[size];
    }

}

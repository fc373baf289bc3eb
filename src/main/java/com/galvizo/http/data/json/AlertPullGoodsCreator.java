/*
 * Parcelable creator that rebuilds CAlertPullGoods from a Parcel through its Parcel constructor
 * and allocates CAlertPullGoods arrays of a given size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class AlertPullGoodsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new CAlertPullGoods(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new CAlertPullGoods[size];
    }
}

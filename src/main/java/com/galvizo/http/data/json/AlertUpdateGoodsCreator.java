/*
 * Parcelable creator that rebuilds CAlertUpdateGoods from a Parcel through its Parcel constructor
 * and allocates CAlertUpdateGoods arrays of a given size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class AlertUpdateGoodsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new CAlertUpdateGoods(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new CAlertUpdateGoods[size];
    }

}

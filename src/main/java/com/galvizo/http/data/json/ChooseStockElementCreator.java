/*
 * Parcelable creator that rebuilds CChooseStockElement from a Parcel through its Parcel
 * constructor and allocates CChooseStockElement arrays of a given size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class ChooseStockElementCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new CChooseStockElement(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new CChooseStockElement[size];
    }

}

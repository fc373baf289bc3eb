/*
 * Parcelable creator that rebuilds CChooseStockType from a Parcel through its Parcel constructor
 * and allocates CChooseStockType arrays of a given size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class ChooseStockTypeCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new CChooseStockType(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new CChooseStockType[size];
    }

}

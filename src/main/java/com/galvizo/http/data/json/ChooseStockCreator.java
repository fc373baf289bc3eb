/*
 * Parcelable creator that hands a Parcel to the CChooseStock Parcel constructor and allocates
 * CChooseStock arrays of the requested size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class ChooseStockCreator implements Parcelable.Creator {

    /**
     * 调用CChooseStock构造函数反序列化实例,
     * 创建CChooseStock并将其返回
     * */
    @Override
    public Object createFromParcel(Parcel source) {
        return new CChooseStock(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new CChooseStock[size];
    }
}

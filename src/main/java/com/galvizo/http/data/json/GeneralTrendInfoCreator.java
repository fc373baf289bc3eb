/*
 * Parcelable creator that hands a Parcel to the CGeneralTrendInfo Parcel constructor, which does
 * the field reading, and allocates CGeneralTrendInfo arrays of the requested size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class GeneralTrendInfoCreator implements Parcelable.Creator {

    /**
     * 调用CGeneralTrendInfo构造函数反序列化实例,
     * 创建CGeneralTrendInfo并将其返回
     * */
    @Override
    public Object createFromParcel(Parcel source) {
        return new CGeneralTrendInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new CGeneralTrendInfo[size];
    }
}

/*
 * Groups info pages by a numeric key in a SerializableSparseArray and creates a page the first
 * time a key is asked for. In a Parcel the map is written as a count followed by key and page
 * pairs, and it is read back in the same shape.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.CDataInterface;
import com.galvizo.http.data.SerializableSparseArray;

/**
 * 资讯信息返回
 */
public class CGoodsInfoFromDS implements CDataInterface {
    public static final Parcelable.Creator CREATOR = new GoodsInfoFromDSCreator();

    public CGoodsInfoFromDS() {
        super();
    }

    // 按键存放的资讯数据
    public SerializableSparseArray dataByKey = new SerializableSparseArray();

    /**
     * 按键取数据，不存在时新建
     */
    public final CGoodsInfoData getOrCreateData(short ds) {
        // The short key widens to int. A later call with the same key returns the page stored
        // here, so all callers share and fill one object per key.
        CGoodsInfoData data = (CGoodsInfoData) dataByKey.get(ds);
        if (null == data) {
            data = new CGoodsInfoData();
            dataByKey.put(ds, data);
        }
        return data;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        if (null == dataByKey) {
            return "null";
        }
        int size = dataByKey.size();
        StringBuffer sb = new StringBuffer("[ array size : " + size + " {");
        for (int i = 0; i < size; ++i) {
            CGoodsInfoData info = (CGoodsInfoData) dataByKey.valueAt(i);
            sb.append("\n");
            sb.append(info.toString());
        }
        sb.append("} ]");
        return sb.toString();
    }

    public CGoodsInfoFromDS(Parcel in) {
        // A count of 0 or less leaves dataByKey as the empty array from its initializer.
        int count = in.readInt();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                int key = in.readInt();
                CGoodsInfoData data = in.readParcelable(CGoodsInfoData.class.getClassLoader());
                dataByKey.put(key, data);
            }
        }
    }

    public void writeToParcel(Parcel dest, int flags) {
        int count = dataByKey == null ? 0 : dataByKey.size();
        dest.writeInt(count);
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                // Pairs are written in the array's index order, with keyAt and valueAt taken for
                // the same i so each key stays with its page.
                dest.writeInt(dataByKey.keyAt(i));
                dest.writeParcelable((Parcelable) dataByKey.valueAt(i), flags);
            }
        }
    }

}

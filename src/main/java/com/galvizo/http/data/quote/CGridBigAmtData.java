/*
 * Holds a page of CGoods items together with a page start, a page end and an optional array of int
 * ids, and moves them through an Android Parcel. The parcel constructor reads the two page bounds,
 * the ids and the items in the order writeToParcel writes them. toString lists the text of each
 * item inside a size header.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.CDataInterface;

import java.util.Vector;

/**
 * <pre>
 * 模块        表格大单数据对象
 * 说明        构造及逻辑处理
 * </pre>
 */
public class CGridBigAmtData implements CDataInterface {

    /**
     * 全局日志定义
     */
    protected static final String TAG = CGridBigAmtData.class.getSimpleName();

    /**
     * <pre>
     * 静态成员描述： 用于从 Parcel 还原对象 
     * 1 必须实现 Parcelable 接口 ; 
     * 2 静态成员名必须为 CREATOR ; 
     * 3 参数类型为 Parcel 的构造函数
     * </pre>
     */
    public static final Parcelable.Creator CREATOR = new GridBigAmtDataCreator();

    /** 商品列表 */
    public Vector items = new Vector();

    /** 代码数组 */
    public int[] ids = null;

    /** 开始位置 */
    public int pageStart = 0;

    /** 结束位置 */
    public int pageEnd = 0;

    /**
     * 构造函数
     * @Constructor
     * 
     */
    public CGridBigAmtData() {

    }

    /**
     * 构造函数
     * @Constructor
     * @param in
     * 
     */
    public CGridBigAmtData(Parcel in) {
        pageStart = in.readInt();
        pageEnd = in.readInt();
        // The ids size acts as a presence marker: when it is 0, no array follows and ids stays
        // null, so an empty ids array written out comes back as null.
        int size = in.readInt();
        if (size > 0) {
            ids = new int[size];
            in.readIntArray(ids);
        }
        // writeToParcel always writes an items array, even for an empty list, so the loop below
        // always has an array to walk.
        Parcelable parcelables[] = in.readParcelableArray(CGoods.class
                .getClassLoader());
        if (items == null) {
            items = new Vector();
        }
        for (Parcelable parcelable : parcelables) {
            items.add((CGoods) parcelable);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        String content = null;
        if (items == null) {
            content = "null";
        } else {
            int length = items.size();
            StringBuffer sb = new StringBuffer();
            sb.append("[ array size : " + length + " {");
            for (int i = 0; i < length; i++) {
                CGoods item = (CGoods) items.get(i);
                sb.append("\n");
                sb.append(item.toString());
            }
            sb.append("} ]");
            content = sb.toString();
        }
        return content;
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageStart);
        dest.writeInt(pageEnd);
        int size = 0;
        // A null ids array is sent as size 0 with no payload.
        if (ids == null) {
            size = 0;
        } else {
            size = ids.length;
        }
        dest.writeInt(size);
        if (size > 0) {
            dest.writeIntArray(ids);
        }
        // items must be non-null and hold only CGoods. For example, two items give a two-entry
        // array, which the reader appends to its empty Vector in the same order.
        int length = items.size();
        CGoods[] goodsArray = new CGoods[length];
        for (int i = 0; i < length; i++) {
            goodsArray[i] = (CGoods) items.get(i);
        }
        dest.writeParcelableArray(goodsArray, 0);

    }

}

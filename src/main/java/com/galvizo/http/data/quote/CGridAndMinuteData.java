/*
 * Bundles a list of CGoods items, one CGoodsMinuteData, a request parameter object, a flag and a
 * ready marker, and moves them through an Android Parcel. The parcel constructor reads exactly
 * what writeToParcel writes, in the same order. The minute data and ready accessors, and the item
 * dump behind toString, are synchronized on the instance, so they share one lock.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.CDataInterface;
import com.galvizo.http.pack.param.quote.YMGridAndMinuteParam;
import com.galvizo.http.pack.param.quote.YMGridDataParam;

import java.util.Vector;

/**
 * <pre>
 * 
 * 模块        表格查询及分时数据对象
 * 说明        构造及逻辑处理
 * </pre>
 */
public class CGridAndMinuteData implements CDataInterface {

    /** 日志 */
    protected static final String TAG = CGridAndMinuteData.class
            .getSimpleName();

    /**
     * <pre>
     * 静态成员描述： 用于从 Parcel 还原对象 
     * 1 必须实现 Parcelable 接口 ; 
     * 2 静态成员名必须为 CREATOR ; 
     * 3 参数类型为 Parcel 的构造函数
     * 
     * </pre>
     */
    public static final Parcelable.Creator CREATOR = new GridAndMinuteDataCreator();

    /** 标志 */
    public boolean flag = false;

    /**
     * Request parameters carried with the data; within this class, it is only written to and
     * restored from the parcel.
     */
    protected YMGridAndMinuteParam param = null;

    /** 商品数组 */
    public Vector items = new Vector();

    /** 分时数据 */
    protected CGoodsMinuteData minuteData;

    /**
     * 列表数据单元的完成状态，默认false
     */
    private boolean ready;

    /** 
     * 构造函数
     * 
     */
    public CGridAndMinuteData() {
        // Starts with an empty minute data object, so getMinuteData returns non-null for a freshly
        // built instance.
        minuteData = new CGoodsMinuteData();
    }

    /** 
     * 构造函数
     * 
     * @param in
     */
    public CGridAndMinuteData(Parcel in) {

        minuteData = new CGoodsMinuteData();
        flag = in.readInt() == 1;
        // This replaces the placeholder created above with the parceled object, which is null if
        // null was written.
        minuteData = in.readParcelable(CGoodsMinuteData.class.getClassLoader());
        param = in.readParcelable(YMGridDataParam.class.getClassLoader());

        Parcelable parcelables[] = in.readParcelableArray(CGoods.class
                .getClassLoader());
        if (items == null) {
            items = new Vector();
        }
        // writeToParcel always writes an array, even for an empty list, so a grid with no items
        // reads back as an empty Vector.
        for (Parcelable parcelable : parcelables) {
            items.add((CGoods) parcelable);
        }

        // ready travels as the last byte, and any nonzero value means complete.
        ready = in.readByte() != 0;
    }

    /**
     * 描述内容
     * 
     * @return
     * 
     */
    private synchronized String describeItems() {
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
     * 获取分时数据
     * 
     * 
     * @return
     */
    public final synchronized CGoodsMinuteData getMinuteData() {
        return minuteData;
    }

    /**
     * 设置当前列表数据单元的完成状态
     * 
     * @param ready true 完成，false 未完成
     */
    public final synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * 获取当前列表数据单元是否完成
     * 
     * @return true 完成，false 未完成
     */
    public final synchronized boolean getReady() {
        return ready;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return describeItems();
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

    /**
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flag ? 1 : 0);
        dest.writeParcelable(minuteData, flags);
        dest.writeParcelable(param, flags);
        // items must be non-null here, and each element is cast to CGoods, so the list must hold
        // only that type.
        int length = items.size();
        CGoods[] goodsArray = new CGoods[length];
        for (int i = 0; i < length; i++) {
            goodsArray[i] = (CGoods) items.get(i);
        }
        dest.writeParcelableArray(goodsArray, flags);
        dest.writeByte((byte) (ready ? 1 : 0));
    }

}

/*
 * Holds one page of info entries with its paging and status fields, and flattens it into a Parcel
 * in which each entry is a nested Parcelable. hasItems treats the page as usable only when the
 * vector is nonempty and the status is nonzero. The Parcel constructor reads in the order
 * writeToParcel writes: status, ready, pageIndex, title, subTitle, then a count followed by that
 * many entries.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.CDataInterface;

import java.util.Vector;

/**
 * 资讯信息返回
 * 
 * items : 资讯集合
 */
public class CGoodsInfoData implements CDataInterface {

    public static final Parcelable.Creator CREATOR = new GoodsInfoDataCreator();

    // 是否就绪
    public boolean ready = false;

    // 页码
    public short pageIndex = 0;

    // 标题
    public String title = "";

    // 子标题
    public String subTitle = "";

    // 返回状态
    public short status = 0;

    // 返回资讯条目集合
    public Vector items;

    public CGoodsInfoData() {
        super();
        items = new Vector();
    }

    /**
     * 判断记录是否有效
     */
    public final boolean hasItems() {
        boolean yesOrNo = false;
        // A null vector counts as empty, so a page with status 3 but no entries still returns
        // false.
        int size = items == null ? 0 : items.size();
        if (0 != size && 0 != status) {
            yesOrNo = true;
        }
        return yesOrNo;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        if (null == items) {
            return "null";
        }
        int size = items.size();
        StringBuffer sb = new StringBuffer("[ array size : " + size + " {");
        for (int i = 0; i < size; ++i) {
            // Each element is cast to CGoodsInfo, so the vector must hold only that type.
            CGoodsInfo info = (CGoodsInfo) items.get(i);
            sb.append("\n");
            sb.append(info.toString());
        }
        sb.append("} ]");
        return sb.toString();
    }

    public CGoodsInfoData(Parcel in) {
        items = new Vector();
        status = (short) in.readInt();
        ready =  (1 == in.readByte()) ;
        pageIndex = (short) in.readInt();

        title = in.readString();
        subTitle = in.readString();
        int count = in.readInt();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                // Entries are rebuilt through the CGoodsInfo class loader. A count of 0 or less
                // leaves items empty.
                CGoodsInfo info = in.readParcelable(CGoodsInfo.class.getClassLoader());
                items.add(info);
            }
        }
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeByte((byte)(this.ready ? 1 : 0));
        dest.writeInt(this.pageIndex);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        // A null vector is written as count 0. Each element is cast to Parcelable, so items must
        // hold Parcelable objects.
        int count = items == null ? 0 : items.size();
        dest.writeInt(count);
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                Parcelable info = (Parcelable) items.get(i);
                dest.writeParcelable(info, flags);
            }
        }
    }

}

/*
 * Carries a K-line reply and copies it through a Parcel: request position and flags, day bars, a
 * main and two sub indicator sets, labels, and a list of info entries. writeToParcel and the
 * Parcel constructor must agree on order. First come the header fields, then the three indicator
 * sets in the order sub 2, sub, main, then the day bars, labels and info entries, each list
 * preceded by its count. extraDayData, subIndDataList and subIndDataList2 are not in the stream,
 * so an instance read back has them empty.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.CDataInterface;

import java.util.Iterator;
import java.util.Vector;

/**
 * K 线数据返回
 */
public class CGoodsKLineData implements CDataInterface {
    private static final String TAG = CGoodsKLineData.class.getSimpleName();

    public static final Parcelable.Creator CREATOR = new GoodsKLineDataCreator();

    // 版本
    public short version = 0;

    // K 线种类
    public byte type = 0;

    // 取值开始位置
    public int startIndex;

    // 是否还有更多数据
    public boolean hasMore;

    // 是否完成
    public boolean isDone;

    // 返回的数据个数
    public int count;

    // 历史日数据
    public Vector dayData;

    public Vector extraDayData = new Vector(); 
    
    // 主图指标数据
    public CDayData.IndData mainIndData;

    // 副图指标数据 
    public Vector subIndDataList;
    public CDayData.IndData subIndData;

    // 第二副图指标数据
    public Vector subIndDataList2;
    public CDayData.IndData subIndData2;

    /**
     * 标签数组
     */
    public String[] labels;

    // 信息地雷集合
    public Vector infoList = new Vector();

    public CGoodsKLineData() {
        super();
        dayData = new Vector();
        // A fresh instance has non-null indicator holders and lists. Note that infoList and
        // extraDayData come from their field initializers.
        mainIndData = new CDayData.IndData();
        subIndDataList = new Vector();
        subIndData = new CDayData.IndData();
        subIndDataList2 = new Vector();
        subIndData2 = new CDayData.IndData();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The count comes from mainIndData.indDayList, not from dayData.
     */
    public final int getDayCount() {
        // For example, an indDayList of 120 entries gives 120 even when dayData is empty, and a
        // null list gives 0.
        return mainIndData.indDayList == null ? 0 : mainIndData.indDayList.size();
    }

    public CGoodsKLineData(Parcel in) {
        dayData = new Vector();
        mainIndData = new CDayData.IndData();
        subIndDataList = new Vector();
        subIndData = new CDayData.IndData();
        subIndDataList2 = new Vector();
        subIndData2 = new CDayData.IndData();
        infoList = new Vector();

        version = (short) in.readInt();
        type = in.readByte();
        this.startIndex = in.readInt();
        this.hasMore = in.readByte() != 0;
        this.isDone = in.readByte() != 0;
        this.count = in.readInt();
        // readParcelable replaces the placeholders built above and returns null if the writer
        // wrote a null holder.
        subIndData2 = (CDayData.IndData) in
                .readParcelable(CDayData.IndData.class.getClassLoader());
        subIndData = (CDayData.IndData) in
                .readParcelable(CDayData.IndData.class.getClassLoader());
        mainIndData = (CDayData.IndData) in
                .readParcelable(CDayData.IndData.class.getClassLoader());
        // This local count shadows the field, which was already set from the stream. From here on
        // it only sizes the day loop and, after reassignment, the info loop.
        int count = in.readInt();
        for (int i = 0; i < count; ++i) {
            CDayData.CDay day = (CDayData.CDay) in.readParcelable(CDayData.CDay.class.getClassLoader());
            dayData.add(day);
        }
        int labelCount = in.readInt();
        if (labelCount > 0) {
            labels = new String[labelCount];
            // The array is pre-sized from the separate count because readStringArray fills an
            // existing array whose length must match the one written by writeStringArray.
            in.readStringArray(labels);
        }
        count = in.readInt();
        for (int i = 0; i < count; ++i) {
            CGoodsInfo info = (CGoodsInfo) in
                    .readParcelable(CGoodsInfo.class.getClassLoader());
            infoList.add(info);
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("kLine data is : \n");
        if (null != dayData) {
            for (Iterator it = dayData.iterator(); it.hasNext();) {
                CDayData.CDay day = (CDayData.CDay) it.next();
                sb.append(day.toString());
            }
        } else {
            sb.append("null.");
        }

        // mainIndData must be non-null here, and its day list entries are cast to CDayData.CDay.
        Vector cc = mainIndData.indDayList;
        if (null != cc) {
            for (Iterator it = cc.iterator(); it.hasNext();) {
                CDayData.CDay day = (CDayData.CDay) it.next();
                sb.append(day.toString());
            }
        } else {
            sb.append("null.");
        }
        return sb.toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeByte(this.type);
        dest.writeInt(this.startIndex);
        dest.writeByte((byte) (this.hasMore ? 1 : 0));
        dest.writeByte((byte) (this.isDone ? 1 : 0));
        dest.writeInt(this.count);
        dest.writeParcelable(subIndData2, flags);
        dest.writeParcelable(subIndData, flags);
        dest.writeParcelable(mainIndData, flags);
        // dayData is sized without a null check, so it must be non-null when writing. labels and
        // infoList, by contrast, are written as count 0 when null.
        int s = dayData.size();
        dest.writeInt(s);
        for (int i = 0; i < s; ++i) {
            Parcelable day = (Parcelable) dayData.get(i);
            dest.writeParcelable(day, flags);
        }
        int labelCount = this.labels == null ? 0 : this.labels.length;
        dest.writeInt(labelCount);
        if (labelCount > 0) {
            dest.writeStringArray(this.labels);
        }
        int infoCount = this.infoList == null ? 0 : this.infoList.size();
        dest.writeInt(infoCount);
        if (infoCount > 0) {
            for (int i = 0; i < infoCount; ++i) {
                Parcelable info = (Parcelable) infoList.get(i);
                dest.writeParcelable(info, flags);
            }
        }
    }

}

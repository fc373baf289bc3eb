/*
 * Holds one minute of intraday quotes (time, price, average price, volume, amount, strength and
 * four sample values) and copies it through a Parcel in a fixed field order. Two records are equal
 * when their time fields match, whatever the other fields hold.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 分时数据 { CMinute : time : 时间 price : 价格 avePrice : 平均价格 strong
 * value : 强弱势 }
 */
public class CGoodsMinute implements Parcelable, Serializable {
    //分时强弱！
    public int strongValue;

    // 采样值
    public long[] sampleValues = new long[4];

    //分时时间
    public short time;

    //分时
    public int price;

    //分时均价
    public int avgPrice;

    //每分钟总量
    public long volume;

    //分时金额
    public long amount;

    public static final Parcelable.Creator CREATOR = new GoodsMinuteCreator();

    public CGoodsMinute() {
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof CGoodsMinute)) {
            return false;
        }

        CGoodsMinute minute = (CGoodsMinute) o;

        // Only time is compared, so two records for the same minute with different prices are
        // equal.
        if (time != minute.time) {
            return false;
        }

        return true;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[ CMinute {time : ").append(this.time).append(", price : ")
                .append(this.price).append(", avePrice : ")
                .append(this.avgPrice).append(", strong value : ")
                .append(this.strongValue).append(" } ]");
        return sb.toString();
    }

    public CGoodsMinute(Parcel in) {
        // The read order differs from declaration order and must match writeToParcel: time, price,
        // avgPrice, volume, strongValue, amount, then the samples.
        this.time = (short) in.readInt();
        this.price = in.readInt();
        this.avgPrice = in.readInt();
        this.volume = in.readLong();
        this.strongValue = in.readInt();
        this.amount = in.readLong();
        // readLongArray fills the existing four-slot array, so the array written must also have
        // length 4.
        in.readLongArray(this.sampleValues);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.time);
        dest.writeInt(this.price);
        dest.writeInt(this.avgPrice);
        dest.writeLong(this.volume);
        dest.writeInt(this.strongValue);
        dest.writeLong(this.amount);
        dest.writeLongArray(this.sampleValues);
    }

}

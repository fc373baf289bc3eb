/*
 * Holds order statistics for a security and copies them through a Parcel: total order count, buy
 * and sell counts and amounts, four-bucket buy and sell breakdowns, and a date. Both constructors
 * give the bucket arrays four slots, and toString and the Parcel reader rely on that length.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.CDataInterface;

/**
 * 证券委单统计 服务返回
 */
public class CGoodsOrderCountData implements CDataInterface {
    public static final String TAG = CGoodsOrderCountData.class.getSimpleName();

    public static final Parcelable.Creator CREATOR = new GoodsOrderCountDataCreator();

    //委托单笔数
    public int orderCount;

    //总买单数
    public int buyCount;

    //总买金额
    public long buyAmount;

    //总卖单数
    public int sellCount;

    //总卖金额
    public long sellAmount;

    //委买各档统计
    public long[] buyOrderCounts;

    //委卖各档统计
    public long[] sellOrderCounts;

    //日期
    public String date;

    public CGoodsOrderCountData() {
        super();
        this.resetCounts();
    }

    /**
     * Replaces both arrays with new zeroed four-slot arrays rather than clearing them, so
     * references held elsewhere keep the old values.
     */
    public final void resetCounts() {
        buyOrderCounts = new long[4];
        sellOrderCounts = new long[4];
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("总买单数 : " + buyCount).append("\n");
        sb.append("总买金额 : " + buyAmount).append("\n");
        // Buckets 0 to 3 print as 超, 大, 中 and 小 in that order. orderCount and date are not
        // printed.
        sb.append(String.format("委买    超 : %d 大 : %d 中 : %d 小 : %d ",
                buyOrderCounts[0], buyOrderCounts[1], buyOrderCounts[2],
                buyOrderCounts[3])).append("\n");

        sb.append("总卖单数 : " + sellCount).append("\n");
        sb.append("总卖金额 : " + sellAmount).append("\n");
        sb.append(String.format("委卖    超 : %d 大 : %d 中 : %d 小 : %d ",
                sellOrderCounts[0], sellOrderCounts[1], sellOrderCounts[2],
                sellOrderCounts[3])).append("\n");

        return sb.toString();
    }

    public CGoodsOrderCountData(Parcel in) {
        // The read order is orderCount, buyCount, sellCount, then the two amounts, the date and
        // the two bucket arrays. It differs from field declaration order and must match
        // writeToParcel.
        this.orderCount = in.readInt();
        this.buyCount = in.readInt();
        this.sellCount = in.readInt();
        this.buyAmount = in.readLong();
        this.sellAmount = in.readLong();
        this.date = in.readString();
        buyOrderCounts = new long[4];
        sellOrderCounts = new long[4];
        // The arrays are pre-sized to 4, so the arrays written must also have four entries.
        in.readLongArray(buyOrderCounts);
        in.readLongArray(sellOrderCounts);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.orderCount);
        dest.writeInt(this.buyCount);
        dest.writeInt(this.sellCount);
        dest.writeLong(this.buyAmount);
        dest.writeLong(this.sellAmount);
        dest.writeString(this.date);

        dest.writeLongArray(this.buyOrderCounts);
        dest.writeLongArray(this.sellOrderCounts);
    }

}

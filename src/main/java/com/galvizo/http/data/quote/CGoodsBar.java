/*
 * Holds one bar record of seven numeric fields and moves it through a Parcel in a fixed order:
 * flag, amount, turnover, price, time, tradeNum, volumeCount. The Parcel constructor and
 * writeToParcel must list the fields in the same sequence, because Parcel data carries no field
 * names. CGoodsBarData keeps lists of these records and writes them as a Parcelable array.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CGoodsBar implements Parcelable, Serializable {

    /**
     * Parcelable的必备字段CREATOR。
     */
    public final static Parcelable.Creator CREATOR = new GoodsBarCreator();

    /**
     * 标志。
     */
    byte flag;

    /**
     * 金额或者指标值。
     */
    long amount;

    /**
     * 数据对应的金额值或者总手数。
     */
    long turnover;

    /**
     * 价位。
     */
    int price;

    /**
     * 时间。
     */
    int time;

    /**
     * 交易笔数。
     */
    int tradeNum;

    /**
     * 某些数据的数量值。
     */
    int volumeCount;

    /**
     * Leaves every field at zero, for filling through the setters.
     */
    public CGoodsBar() {

    }

    public final byte getFlag() {
        return flag;
    }

    public final void setFlag(byte flag) {
        this.flag = flag;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final void setAmount(long amount) {

        this.amount = amount;
    }

    public final long getAmount() {

        return this.amount;
    }

    public final void setTime(int time) {

        this.time = time;
    }

    public final void setTurnover(long tunoverVal) {
        this.turnover = tunoverVal;
    }

    public final long getTurnover() {
        return this.turnover;
    }

    public final void setTradeNum(int tradenum) {
        this.tradeNum = tradenum;
    }

    /**
     * 从包裹体里获取海量数据信息。
     * 
     * @param in
     *            海量数据包裹体。
     */
    public CGoodsBar(Parcel in) {

        // Reads each field with the same type and in the same order that writeToParcel uses: a
        // byte, two longs, then four ints.
        this.flag = in.readByte();

        this.amount = in.readLong();

        this.turnover = in.readLong();

        this.price = in.readInt();

        this.time = in.readInt();

        this.tradeNum = in.readInt();

        this.volumeCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Any change here must be mirrored in the Parcel constructor, or every later field is read
        // from the wrong position.
        dest.writeByte(this.flag);

        dest.writeLong(this.amount);

        dest.writeLong(this.turnover);

        dest.writeInt(this.price);

        dest.writeInt(this.time);

        dest.writeInt(this.tradeNum);

        dest.writeInt(this.volumeCount);
    }

    public final int getPrice() {
        return price;
    }

    public final int getTime() {
        return time;
    }

    public final int getTradeNum() {
        return tradeNum;
    }

    public final int getVolumeCount() {
        return volumeCount;
    }

    /**
     * Shows only price, time and tradeNum and ends with a newline, so CGoodsBarData.toString puts
     * each bar on its own line; flag, amount, turnover and volumeCount are not shown.
     */
    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("price : ");
        sb.append(this.price);
        sb.append(" time : ");
        sb.append(this.time);
        sb.append(" tradenum : ");
        sb.append(this.tradeNum);
        sb.append("\n");
        return sb.toString();
    }
}

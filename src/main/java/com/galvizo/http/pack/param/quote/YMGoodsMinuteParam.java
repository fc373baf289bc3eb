/*
 * Parameters for a stock's minute-chart request, sent with data type 21315; the day index and day
 * count are parceled after the code.
 */
package com.galvizo.http.pack.param.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 描述：个股分时相关请求的数据参数
 * 
 */
public class YMGoodsMinuteParam extends YMGoodsDataParam {
    /**
     * 分时日期
     */
    public byte minuteIndex = 0;

    /**
     * 分时日期数
     */
    public byte minuteCount = 0;

    public YMGoodsMinuteParam(int goodsType) {
        super(21315, goodsType);
    }

    ////////////////////   序列化
    YMGoodsMinuteParam(Parcel in) {
        super(in);
        minuteIndex = in.readByte();
        minuteCount = in.readByte();
    }

    @Override
    public final String buildCacheKey() {
        // The code, index and count are summed before being appended. Super key "K600000" with
        // index 1 and count 2 gives "K600000600003".
        int hashCode = goodsType + minuteIndex + minuteCount;
        return super.buildCacheKey() + hashCode;
    }
       
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(minuteIndex);
        dest.writeByte(minuteCount);
    }

    public static final Parcelable.Creator CREATOR = new YMGoodsMinuteParamCreator();

}

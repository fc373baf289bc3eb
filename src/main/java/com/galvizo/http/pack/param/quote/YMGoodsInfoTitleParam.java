/*
 * Parameters for a stock's basic-information title request; width, sort order and maximum length
 * are parceled after the stock code.
 */
package com.galvizo.http.pack.param.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个股基本资料相关请求
 */
public class YMGoodsInfoTitleParam extends YMGoodsDataParam {
    public short titleWidth = 500;
    public byte sortOrder = -1;
    public byte maxLength = 10;
    
    ////////////////////   序列化
    YMGoodsInfoTitleParam(Parcel in) {
        super(in);
        // titleWidth is written as an int and cast back to short on reading.
        titleWidth = (short)in.readInt();
        sortOrder = in.readByte();
        maxLength = in.readByte();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(titleWidth);
        dest.writeByte(sortOrder);
        dest.writeByte(maxLength);
    }

    public static final Parcelable.Creator CREATOR = new YMGoodsInfoTitleParamCreator();
    
}

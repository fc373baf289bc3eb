/*
 * Parameters for a trade-detail query on one stock code, sent with data type 21505. The four
 * bargain fields are written after the base class fields; offset and count are carried as ints in
 * the parcel.
 */
package com.galvizo.http.pack.param.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 描述：成交明细查询参数
 *
 */
public class YMGoodsBargainParam extends YMGoodsDataParam {
    /**
     * 查询方式
     */
    public byte bargainMode = 1;
    
    /**
     * 最新时间的截取
     */
    public int bargainLimit = -1;
    
    /**
     * 偏移
     */
    public short bargainOffset = 0;
    
    /**
     * 获取个数，默认50
     */
    public short bargainCount = 50;
	
    public YMGoodsBargainParam(int goodsType) {
        super(21505, goodsType);
    }
    
    ////////////////////   序列化
    YMGoodsBargainParam(Parcel in) {
        super(in);
        bargainMode = in.readByte();
        bargainLimit = in.readInt();
        bargainCount = (short)in.readInt();
        // Count and offset are written as ints and narrowed back to short, so only values in the
        // short range come back unchanged.
        bargainOffset = (short)in.readInt();
    }
    
    @Override
	public int describeContents() {
        return super.describeContents();
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(bargainMode);
        dest.writeInt(bargainLimit);
        dest.writeInt(bargainCount);
        dest.writeInt(bargainOffset);
    }

    public static final Parcelable.Creator CREATOR = new YMGoodsBargainParamCreator();
    
}

/*
 * Parameters for a stock's K-line request, sent with data type 21217. Five chart fields are
 * parceled after the stock code.
 */
package com.galvizo.http.pack.param.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 描述：个股K线相关请求的数据参数
 * 
 */
public class YMGoodsPicHisParam extends YMGoodsDataParam {
	public byte picType = 0;
	public short picCount = 128;
	public byte picPeriod = 0;
	public byte picScale = 3;
	public byte picFlag = 0;

	public YMGoodsPicHisParam(int goodsType) {
		super(21217, goodsType);
	}
	
	//////////////////// 序列化
	public YMGoodsPicHisParam(Parcel in) {
		super(in);
		// The parcel order is type, period, flag, count, scale, not the field order; writeToParcel
		// must keep the same sequence.
		picType = in.readByte();
		picPeriod = in.readByte();
		picFlag = in.readByte();
		picCount = (short)in.readInt();
		picScale = in.readByte();	
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeByte(picType);
		dest.writeByte(picPeriod);
		dest.writeByte(picFlag);
		dest.writeInt(picCount);
		dest.writeByte(picScale);
	}

	public static final Parcelable.Creator CREATOR = new YMGoodsPicHisParamCreator();
}

/*
 * Wraps one CGoodsInfo, which may be null, and parcels it after the YMGoodsDataParam fields.
 */
package com.galvizo.http.pack.param.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.quote.CGoodsInfo;

/** 个股资讯正文参数（1005）：请求的资讯条目，应答填入同一对象 */
public class YMGoodsInfoTextParam extends YMGoodsDataParam {

	public static final Parcelable.Creator CREATOR = new YMGoodsInfoTextParamCreator();

	public CGoodsInfo goodsInfo = null;

	YMGoodsInfoTextParam(Parcel in) {
		super(in);
		// readParcelable uses CGoodsInfo's class loader and gives back null when null was written.
		goodsInfo = in.readParcelable(CGoodsInfo.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(goodsInfo, flags);
	}
}

/*
 * Parcels a short tip code after the YMGoodsDataParam fields.
 */
package com.galvizo.http.pack.param.quote;

import android.os.Parcel;
import android.os.Parcelable;

/** 个股提示参数（809） */
public class YMGoodsTipParam extends YMGoodsDataParam {

	public static final Parcelable.Creator CREATOR = new YMGoodsTipParamCreator();

	/** 提示类别 */
	public short tipCode = 0;

	YMGoodsTipParam(Parcel in) {
		super(in);
		// The code travels as an int and is narrowed back to short here.
		tipCode = (short) in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(tipCode);
	}
}

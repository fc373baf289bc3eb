/*
 * Carries the points for an award exchange, parcelled after the YMDataParam fields.
 */
package com.galvizo.http.pack.param;

import android.os.Parcel;
import android.os.Parcelable;

/** 积分兑换参数（2101） */
public class YMChangeAwardParam extends YMDataParam {

	public final static Parcelable.Creator CREATOR = new ChangeAwardParamCreator();

	/** 兑换的积分 */
	public int points = 0;

	/**
	 * Reads points after super(in), the place where writeToParcel writes it.
	 */
	protected YMChangeAwardParam(Parcel in) {
		super(in);
		points = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(points);
	}
}

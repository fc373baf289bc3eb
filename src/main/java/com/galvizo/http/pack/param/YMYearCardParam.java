/*
 * Parcels four card strings, number, password, code and remark, after the YMDataParam fields.
 */
package com.galvizo.http.pack.param;

import android.os.Parcel;
import android.os.Parcelable;

/** 年卡充值参数（1205） */
public class YMYearCardParam extends YMDataParam {

	public final static Parcelable.Creator CREATOR = new YearCardParamCreator();

	public String cardNumber = "";
	public String cardPassword = "";
	public String cardCode = "";
	public String cardRemark = "";

	/**
	 * Reads the strings in the order writeToParcel writes them; a change to one side must be made
	 * to the other.
	 */
	protected YMYearCardParam(Parcel in) {
		super(in);
		cardNumber = in.readString();
		cardPassword = in.readString();
		cardCode = in.readString();
		cardRemark = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(cardNumber);
		dest.writeString(cardPassword);
		dest.writeString(cardCode);
		dest.writeString(cardRemark);
	}
}

/*
 * Parcels a user name and the new and old passwords after the YMDataParam fields.
 */
package com.galvizo.http.pack.param;

import android.os.Parcel;
import android.os.Parcelable;

/** 修改密码参数（2803） */
public class YMChangePwdParam extends YMDataParam {

	public final static Parcelable.Creator CREATOR = new ChangePwdParamCreator();

	public String userName = "";
	public String newPassword = "";
	public String oldPassword = "";

	/**
	 * Read in the order writeToParcel writes them, userName, newPassword, oldPassword; swapping
	 * two reads would swap the passwords.
	 */
	protected YMChangePwdParam(Parcel in) {
		super(in);
		userName = in.readString();
		newPassword = in.readString();
		oldPassword = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(userName);
		dest.writeString(newPassword);
		dest.writeString(oldPassword);
	}
}

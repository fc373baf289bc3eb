/*
 * Wraps the JSON reply of an alert registration and reads its fields through CJsonObject.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.user.CUserInfo;

/**
 * 预警注册结果: "idx" is the user's alert id, "stocks" the registered stocks.
 */
public class CAlertRegist extends CJsonObject {

	public static final Parcelable.Creator CREATOR = new AlertRegistCreator();

	public CAlertRegist(String json) {
		super(json);
	}

	public CAlertRegist(Parcel in) {
		super(in);
	}

	public final String getAuthUid() {
		return getStringValue("idx");
	}

	/**
	 * The registration counts as done only when the "idx" string passes CUserInfo.isValidValue.
	 */
	public final boolean isRegistered() {
		return CUserInfo.isValidValue(getAuthUid());
	}

	@Override
	public final void reset() {
	}

}

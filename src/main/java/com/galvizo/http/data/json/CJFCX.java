package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分查询; all state and parcelling come from CJsonObject.
 */
public class CJFCX extends CJsonObject {

	public static final Parcelable.Creator CREATOR = new CJFCXCreator();

	public CJFCX(Parcel in) {
		super(in);
	}

	@Override
	public final void reset() {
	}

}

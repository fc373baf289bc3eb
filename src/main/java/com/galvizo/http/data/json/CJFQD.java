package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分签到; all state and parcelling come from CJsonObject.
 */
public class CJFQD extends CJsonObject {

	public static final Parcelable.Creator CREATOR = new CJFQDCreator();

	public CJFQD(Parcel in) {
		super(in);
	}

	@Override
	public final void reset() {
	}

}

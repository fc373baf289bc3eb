package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个股资讯列表; all state and parcelling come from CJsonObject.
 */
public class CGGZXList extends CJsonObject {

	public static final Parcelable.Creator CREATOR = new GGZXListCreator();

	public CGGZXList(Parcel in) {
		super(in);
	}

	@Override
	public final void reset() {
	}

}

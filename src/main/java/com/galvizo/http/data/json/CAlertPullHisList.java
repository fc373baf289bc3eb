package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预警历史列表; all state and parcelling come from CJsonObject.
 */
public class CAlertPullHisList extends CJsonObject {

	public static final Parcelable.Creator CREATOR = new AlertPullHisListCreator();

	public CAlertPullHisList(Parcel in) {
		super(in);
	}

	@Override
	public final void reset() {
	}

}

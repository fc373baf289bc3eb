package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预警数据对象, the base of the alert updates; all state and parcelling come from CJsonObject.
 */
public class CAlertJsonData extends CJsonObject {

	public static final Parcelable.Creator CREATOR = new AlertJsonDataCreator();

	public CAlertJsonData() {
		super();
	}

	public CAlertJsonData(Parcel in) {
		super(in);
	}

	public void reset() {
	}

}

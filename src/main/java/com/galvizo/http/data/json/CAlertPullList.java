package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下拉初始化返回的预警列表 (reply of the alarm/get request), parsed as CAlertPullGoods.
 */
public class CAlertPullList extends CAlertPullGoods {

	public static final Parcelable.Creator CREATOR = new AlertPullListCreator();

	public CAlertPullList(String json) {
		super();
		loadJson(json);
	}

	public CAlertPullList(Parcel in) {
		super(in);
	}

}

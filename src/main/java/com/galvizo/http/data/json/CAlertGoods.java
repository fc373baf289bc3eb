package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预警个股对象, the base of the alert records; all state and parcelling come from CJsonObject.
 */
public class CAlertGoods extends CJsonObject {

	public static final Parcelable.Creator CREATOR = new CAlertGoodsCreator();

	public CAlertGoods() {
		super();
	}

	public CAlertGoods(Parcel in) {
		super(in);
	}

	public CAlertGoods(String json) {
		super(json);
	}

	public void reset() {
	}

}

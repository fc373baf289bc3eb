package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选股类型; all state and parcelling come from CJsonObject.
 */
public class CChooseStockType extends CJsonObject {

	public static final Parcelable.Creator CREATOR = new ChooseStockTypeCreator();

	public CChooseStockType(Parcel in) {
		super(in);
	}

	@Override
	public final void reset() {
	}

}

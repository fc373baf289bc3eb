/*
 * Reconstructs CGoodsFinancialData from a Parcel by calling its Parcel constructor, and allocates
 * CGoodsFinancialData arrays whose slots start null.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 财务数据（创建类）
 * 
 * 
 */
final class GoodsFinancialDataCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGoodsFinancialData(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGoodsFinancialData[size];
	}
}

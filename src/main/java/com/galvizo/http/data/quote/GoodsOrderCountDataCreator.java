/*
 * Parcelable creator that passes a Parcel to the CGoodsOrderCountData constructor and creates
 * CGoodsOrderCountData arrays of the requested size.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 委托（创建类）
 * 
 * 
 */
final class GoodsOrderCountDataCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGoodsOrderCountData(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGoodsOrderCountData[size];
	}
}

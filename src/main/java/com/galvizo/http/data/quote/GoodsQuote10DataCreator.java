/*
 * Builds CGoodsQuote10Data from a Parcel with its Parcel constructor, and newArray supplies a
 * CGoodsQuote10Data array of the given length.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行情接口Quote10相关创建类(十档行情)
 * 
 * 
 */
final class GoodsQuote10DataCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGoodsQuote10Data(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGoodsQuote10Data[size];
	}
}

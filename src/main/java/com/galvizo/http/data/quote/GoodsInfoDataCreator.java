/*
 * Builds CGoodsInfoData objects from a Parcel using their Parcel constructor and hands out
 * CGoodsInfoData arrays of the requested length.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 基本资料内容(创建类)
 * 
 * 
 */
final class GoodsInfoDataCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGoodsInfoData(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGoodsInfoData[size];
	}
}

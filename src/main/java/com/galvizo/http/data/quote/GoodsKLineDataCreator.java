/*
 * Unparcels CGoodsKLineData by handing the Parcel to its constructor; newArray returns a
 * CGoodsKLineData array of the given size.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * K线数据(创建类)
 * 
 * 
 */
final class GoodsKLineDataCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGoodsKLineData(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGoodsKLineData[size];
	}
}

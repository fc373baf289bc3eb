/*
 * Parcelable creator that hands a Parcel to the CHotStock Parcel constructor and allocates
 * CHotStock arrays of the requested size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class HotStockCreator implements Parcelable.Creator {

	/**
	 * 调用CHotStock构造函数反序列化实例,
	 * 创建CHotStock并将其返回
	 * */
	@Override
	public Object createFromParcel(Parcel source) {
		return new CHotStock(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new CHotStock[size];
	}

}

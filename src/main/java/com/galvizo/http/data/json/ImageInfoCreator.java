/*
 * Parcelable creator that hands a Parcel to the CImageInfo Parcel constructor and allocates
 * CImageInfo arrays of the requested size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageInfoCreator implements Parcelable.Creator {

	/**
	 * 调用CImageInfo构造函数反序列化实例,
	 * 创建CImageInfo并将其返回
	 * */
	@Override
	public Object createFromParcel(Parcel source) {
		return new CImageInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new CImageInfo[size];
	}
}

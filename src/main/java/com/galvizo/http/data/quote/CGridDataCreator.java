package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 * 模块        表格查询
 * 说明        构造及逻辑处理
 * </pre>
 */
final class CGridDataCreator implements Parcelable.Creator {

	/** 
	 * (non-Javadoc)
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public final Object createFromParcel(Parcel in) {
		// This delegates to CGridData's Parcel constructor, which reads fields in writeToParcel's
		// order.
		return new CGridData(in);
	}

	/** 
	 * (non-Javadoc)
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public final Object[] newArray(int size) {
		// The typed array lets Parcel fill it with CGridData instances; all entries start as null.
		return new CGridData[size];
	}
}

/*
 * Parcelable creator that constructs CSyntheticData from a Parcel through its constructor and
 * allocates CSyntheticData arrays of the requested size.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *         复权因子基本信息数据创建类
 */
final class SyntheticDataCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CSyntheticData(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CSyntheticData[size];
	}
}

/*
 * Parcelable creator that constructs CDayData.CDayValue objects straight from a Parcel and
 * supplies typed CDayValue arrays holding null entries.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 权息指标值数据创造者
 * 
 * 
 */
final class DayValueCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CDayData.CDayValue(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CDayData.CDayValue[size];
	}
}

/*
 * Parcelable creator that constructs CGridAndMinuteData directly from a Parcel and allocates
 * CGridAndMinuteData arrays with every slot initially null.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 历史数据和分时数据(创建类)
 * 
 * 
 */
final class GridAndMinuteDataCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGridAndMinuteData(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGridAndMinuteData[size];
	}
}

/*
 * Rebuilds CGoodsMinuteData from a Parcel via its Parcel constructor and allocates
 * CGoodsMinuteData arrays whose entries all start as null.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个 k线 (分时/日/周/月/分钟)
 * 
 * 
 */
final class GoodsMinuteDataCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGoodsMinuteData(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGoodsMinuteData[size];
	}
}

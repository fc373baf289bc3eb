/*
 * Parcelable creator for CGoodsMinute that constructs each object from a Parcel and allocates
 * CGoodsMinute arrays on request.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *         分时数据
 */
final class GoodsMinuteCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGoodsMinute(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGoodsMinute[size];
	}
}

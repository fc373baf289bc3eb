/*
 * Parcelable creator that rebuilds CGoodsInfoFromDS from a Parcel through its constructor and
 * allocates typed CGoodsInfoFromDS arrays with null slots.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @category EM_InfoFromDS
 */
final class GoodsInfoFromDSCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGoodsInfoFromDS(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGoodsInfoFromDS[size];
	}
}

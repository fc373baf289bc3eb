/*
 * Parcelable creator that turns a Parcel into a CGoods via its constructor and allocates CGoods
 * arrays.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

final class GoodsCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CGoods(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CGoods[size];
	}
}

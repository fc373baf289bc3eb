/*
 * Rebuilds CSyntheticElement objects from a Parcel via their Parcel constructor and hands out
 * CSyntheticElement arrays whose slots start null.
 */
package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *         除权除息除息明细
 */
final class SyntheticElementCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new CSyntheticElement(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CSyntheticElement[size];
	}
}

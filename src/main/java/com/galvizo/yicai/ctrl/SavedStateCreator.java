/*
 * Parcelable creator for CirclePageIndicator.SavedState: rebuilds an instance from a parcel and
 * allocates typed arrays of the requested size.
 */
package com.galvizo.yicai.ctrl;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		
		return new CirclePageIndicator.SavedState(source, (byte)0);
	}

	@Override
	public final Object[] newArray(int size) {
		
		return new CirclePageIndicator.SavedState[size];
	}
	
}

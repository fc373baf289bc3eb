/*
 * Rebuilds ColorText objects from a Parcel and allocates ColorText arrays, as Android's Parcelable
 * machinery requires.
 */
package com.galvizo.http.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ColorTextCreator implements Parcelable.Creator {
    @Override
	public final Object createFromParcel(Parcel in) {
        return new ColorText(in);
    }

    @Override
	public final Object[] newArray(int size) {
        return new ColorText[size];
    }
}

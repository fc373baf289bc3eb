/*
 * Unmarshals YMMemoInfoParam instances by passing the Parcel to their constructor, and allocates
 * YMMemoInfoParam arrays of the requested size.
 */
package com.galvizo.http.pack.param;

import android.os.Parcel;
import android.os.Parcelable;

final class MemoInfoParamCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel in) {
        YMMemoInfoParam param = new YMMemoInfoParam(in);
        return param;
    }

    public final Object[] newArray(int size) {
        return new YMMemoInfoParam[size];
    }
}

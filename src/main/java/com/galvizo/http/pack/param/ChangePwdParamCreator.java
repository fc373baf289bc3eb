/*
 * Unmarshals YMChangePwdParam instances by handing the Parcel to their constructor, and creates
 * correctly typed arrays of that class.
 */
package com.galvizo.http.pack.param;

import android.os.Parcel;
import android.os.Parcelable;

final class ChangePwdParamCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel in) {
        YMChangePwdParam param = new YMChangePwdParam(in);
        return param;
    }

    public final Object[] newArray(int size) {
        return new YMChangePwdParam[size];
    }

}

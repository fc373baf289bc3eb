/*
 * Parcelable creator that rebuilds CInvestWeekly from a Parcel through its Parcel constructor and
 * allocates CInvestWeekly arrays of a given size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class InvestWeeklyCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new CInvestWeekly(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new CInvestWeekly[size];
    }

}

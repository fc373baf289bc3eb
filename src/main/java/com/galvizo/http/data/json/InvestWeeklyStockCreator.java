/*
 * Parcelable creator that rebuilds CInvestWeeklyStock from a Parcel through its Parcel constructor
 * and allocates CInvestWeeklyStock arrays.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class InvestWeeklyStockCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new CInvestWeeklyStock(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new CInvestWeeklyStock[size];
	}
}

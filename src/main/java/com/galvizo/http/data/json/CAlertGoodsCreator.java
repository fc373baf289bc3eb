/*
 * Rebuilds CAlertGoods objects from a Parcel through their Parcel constructor and allocates typed
 * arrays of the requested size.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

final class CAlertGoodsCreator implements Parcelable.Creator
{
	public CAlertGoods createFromParcel(Parcel in) {
		return new CAlertGoods(in);
	}

	public CAlertGoods[] newArray(int size) {
		return new CAlertGoods[size];
	}

}

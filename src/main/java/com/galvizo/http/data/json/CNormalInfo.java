/*
 * JSON-backed object with nothing to reset. Its parsing and Parcel format come from CJsonObject,
 * and its CREATOR reverses them.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

public class CNormalInfo extends CJsonObject {

	public static final Parcelable.Creator<CNormalInfo> CREATOR = new CNormalInfoCreator();

	public CNormalInfo(Parcel in) {
		super(in);
	}

	@Override
	public final void reset() {
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}

/*
 * JSON-backed object with nothing to reset. Its parsing and Parcel format come from CJsonObject,
 * and its CREATOR reverses them.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

public class CZXGInfoText extends CJsonObject {

	public static final Parcelable.Creator<CZXGInfoText> CREATOR = new CZXGInfoTextCreator();

	@Override
	public final void reset() {
	}

	public CZXGInfoText(Parcel in) {
		super(in);
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}

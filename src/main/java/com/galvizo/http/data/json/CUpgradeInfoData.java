/*
 * JSON-backed object that CInfoRoot builds from the text of its "updateVersion" object. Parsing
 * and parceling come from CJsonObject.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

public class CUpgradeInfoData extends CJsonObject {

	public static final Parcelable.Creator<CUpgradeInfoData> CREATOR = new CUpgradeInfoDataCreator();

	@Override
	public final void reset() {
	}


	public CUpgradeInfoData(String json) {
		super(json);
	}

	public CUpgradeInfoData(Parcel in) {
		super(in);
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}

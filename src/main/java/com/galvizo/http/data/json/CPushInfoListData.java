/*
 * JSON-backed list holder whose reset clears its item list before each parse. Parsing and
 * parceling come from CJsonObject.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CPushInfoListData extends CJsonObject {

	public static final Parcelable.Creator<CPushInfoListData> CREATOR = new CPushInfoListDataCreator();

	protected List items = new ArrayList();

	public final void reset() {
		// The null check covers reset running from the parent constructor before items is
		// initialized.
		if (items != null)
			items.clear();
	}

	public final void parseJson(String json) {
		super.parseJson(json);
	}

	public CPushInfoListData(Parcel in) {
		super(in);
	}


	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}

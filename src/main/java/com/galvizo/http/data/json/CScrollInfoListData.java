/*
 * JSON-backed list holder whose reset clears its item list before each parse. Parsing and the
 * Parcel format come from CJsonObject.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CScrollInfoListData extends CJsonObject {

	public static final Parcelable.Creator<CScrollInfoListData> CREATOR = new CScrollInfoListDataCreator();

	protected List items = new ArrayList();

	@Override
	public final void reset() {
		// The null check covers reset running from the parent constructor before items is
		// initialized.
		if (items != null)
			items.clear();
	}

	@Override
	public final void parseJson(String json) {
		super.parseJson(json);
	}

	public CScrollInfoListData(Parcel in) {
		super(in);
	}

	public CScrollInfoListData() {
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}

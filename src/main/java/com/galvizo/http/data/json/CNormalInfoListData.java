/*
 * JSON-backed list response that records the "PgDn" value after each parse. Reset clears both item
 * lists before the held JSON is replaced.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CNormalInfoListData extends CJsonObject {

	public static final Parcelable.Creator<CNormalInfoListData> CREATOR = new CNormalInfoListDataCreator();

	protected List items = new ArrayList();
	protected List cachedItems = new ArrayList();
	protected String pageDownKey = null;
	
	@Override
	public final void reset() {
		// The null checks are needed because the parent constructor can call reset before these
		// field initializers have run.
		if (cachedItems != null)
			cachedItems.clear();
		if (items != null)
			items.clear();
	}

	@Override
	public final void parseJson(String json) {
		super.parseJson(json);
		// Read after super.parseJson so it comes from the JSON just parsed. It is null when the
		// key is missing or the text was empty.
		pageDownKey = getStringValue("PgDn");
	}

	public CNormalInfoListData(Parcel in) {
		super(in);
	}

	public CNormalInfoListData() {
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}

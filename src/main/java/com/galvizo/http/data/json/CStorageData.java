/*
 * Key-value view over a JSON object whose getters return defaults instead of null: strings default
 * to empty, ints to 0 and booleans to false.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CStorageData extends CJsonObject {

	public static final Parcelable.Creator<CStorageData> CREATOR = new CStorageDataCreator();

	@Override
	public final void reset() {
	}


	public CStorageData(String json) {
		super(json);
	}

	public CStorageData() {
	}

	public CStorageData(Parcel in) {
		super(in);
	}

	public int describeContents() {
		return super.describeContents();
	}
	
	public final String getString(String key) {
		// Returns an empty string instead of null, so a missing key and an empty value look the
		// same to callers.
		String result = getStringValue(key);
		if(result==null)
			result = "";
		return result;
	}
	
	public final int getInt(String key) {
		// Parses string forms too, so "5" and 5 both give 5, and anything unparsable gives 0.
		int result = getIntValue(key);
		return result;
	}
	
	public final boolean containsKey(String key) {
		boolean result = false;
		// Gives the same result as the inherited hasKey.
		JSONObject jo = getJson();
		if(jo!=null)			
			 result = jo.has(key);
		return result;
	}
	
	public final boolean getBoolean(String key) {
		return getBooleanValue(key);
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}

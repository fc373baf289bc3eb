/*
 * Preference item stored under the key "scrollinfo". It keeps one CBengBengInfo built from the
 * stored text and returns that object's JSON text, or "{}" when there is none.
 */
package com.galvizo.http.data.json;

import com.galvizo.http.data.PrefItem;

import org.json.JSONObject;

public final class CScrollInfoHolder implements PrefItem
{
	CBengBengInfo bengBengInfo = null;
	
	public CScrollInfoHolder() {};
	
	public CScrollInfoHolder(CBengBengInfo bengBengInfo) {
		this.bengBengInfo = bengBengInfo;
	}


	@Override
	public final void setValue(String value) {
		try {
			// Null or empty text still produces an object, built from an empty string. If
			// construction throws, the previous object is kept.
			if (value != null && value.length() > 0)
				bengBengInfo = new CBengBengInfo(value);
			else
				bengBengInfo = new CBengBengInfo("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String getKey() {
		return "scrollinfo";
	}

	@Override
	public final String getValue() {
		String result = "{}";
		JSONObject jObj = null;
		if(bengBengInfo != null)
			jObj = bengBengInfo.getJson();
		if (jObj != null)
			result = jObj.toString();

		return result;
	}
	
	public final CBengBengInfo getBengBengInfo() {
		return bengBengInfo;
	}

}

/*
 * Reads the top-level "title", "dispatchtime" and "content" strings of a JSON response. Each
 * getter returns null when no JSON object is held, and an empty string when the key is missing.
 */
package com.galvizo.yicai.data;

import com.galvizo.http.data.json.CJsonObject;

import org.json.JSONObject;

public class CPolicyContent extends CJsonObject {

	public CPolicyContent(String json) {
		super(json);
	}

	@Override
	public final void reset() { }

	public final String getTitle() {
		JSONObject jo = getJson();
		
		if (jo != null) {
			return jo.optString("title");
		}
		
		return null;
	}
	
	public final String getDispatchTime() {
		JSONObject jo = getJson();
		
		if (jo != null) {
			return jo.optString("dispatchtime");
		}
		
		return null;		
	}
	
	public final String getContent() {
		JSONObject jo = getJson();
		
		if (jo != null) {
			return jo.optString("content");
		}
		
		return null;
	}
}

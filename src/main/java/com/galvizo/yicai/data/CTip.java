/*
 * Reads one page of a paged list response: "lastid" and "hasNextPage" come through the base
 * getters, and each object in the "data" array becomes a TextQuad. getItems returns null when
 * there is no "data" array.
 */
package com.galvizo.yicai.data;

import com.galvizo.http.data.json.CJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CTip extends CJsonObject {

	public CTip(String json) {
		super(json);
	}

	@Override
	public final void reset() { }

	public final String getLastId() {
		return getStringValue("lastid");
	}
	
	public final boolean hasNextPage() {
		return getBooleanValue("hasNextPage");
	}

	public final List getItems() {
		JSONArray ja = getJsonArray("data");
		
		if (ja != null) {
			List result = new ArrayList();
			JSONObject jo;
			
			for (int i = 0; i < ja.length(); i++) {
				jo = ja.optJSONObject(i);
				// Mapping: "guid" goes to code, "title" to name, "attackdate" to label and
				// "contenturl" to extra.
				TextQuad item = new TextQuad();
				item.code = jo.optString("guid");
				item.name = jo.optString("title");
				item.label = jo.optString("attackdate");
				item.extra = jo.optString("contenturl");
				
				result.add(item);
			}
			
			return result;
		}
		
		return null;
	}
}

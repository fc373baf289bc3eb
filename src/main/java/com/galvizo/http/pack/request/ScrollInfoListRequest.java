/*
 * Creates an empty CScrollInfoListData, loads the JSON text into it, tags it with the key and
 * stores it.
 */
package com.galvizo.http.pack.request;

import com.galvizo.http.data.json.CScrollInfoListData;

public class ScrollInfoListRequest extends BaseRequest {

	public ScrollInfoListRequest() {
		super();
	}

	@Override
	public final void execute() {
		String key = getKey();
		String jsonText = getJsonText();
		CScrollInfoListData list = new CScrollInfoListData();
		list.loadJson(jsonText);
		list.setText(key);
		setResult(list);
	}

}

/*
 * Builds a CHDState from the JSON text, loads the same text again through loadJson, tags it with
 * the key and stores it.
 */
package com.galvizo.http.pack.request;

import com.galvizo.http.data.json.CHDState;

public class HDStateRequest extends BaseRequest {

	public HDStateRequest() {
		super();
	}

	@Override
	public final void execute() {
		String key = getKey();
		String jsonText = getJsonText();
		CHDState info = new CHDState(jsonText);
		info.loadJson(jsonText);
		info.setText(key);
		setResult(info);
	}

}

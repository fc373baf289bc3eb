/*
 * Parses the JSON text into a CUpgradeInfoData, tags it with the request key and stores it as the
 * result.
 */
package com.galvizo.http.pack.request;

import com.galvizo.http.data.json.CUpgradeInfoData;

public class UpgradeInfoRequest extends BaseRequest {

	public UpgradeInfoRequest() {
		super();
	}

	@Override
	public final void execute() {
		String key = getKey();
		String jsonText = getJsonText();
		CUpgradeInfoData info = new CUpgradeInfoData(jsonText);
		info.setText(key);
		setResult(info);
	}

}

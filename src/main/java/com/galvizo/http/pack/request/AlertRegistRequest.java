/*
 * Parses the request's JSON text into a CAlertRegist, tags it with the key and stores it as the
 * result.
 */
package com.galvizo.http.pack.request;

import com.galvizo.http.data.json.CAlertRegist;

public class AlertRegistRequest extends BaseRequest {

	public AlertRegistRequest() {
		super();
	}

	@Override
	public final void execute() {
		String key = getKey();
		String jsonText = getJsonText();
		CAlertRegist regist = new CAlertRegist(jsonText);
		regist.setText(key);
		setResult(regist);
	}

}

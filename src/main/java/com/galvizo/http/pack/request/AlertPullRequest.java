/*
 * Parses the request's JSON text into a CAlertPullList, tags it with the request key and stores it
 * as the result.
 */
package com.galvizo.http.pack.request;

import com.galvizo.http.data.json.CAlertPullList;

public class AlertPullRequest extends BaseRequest {

	public AlertPullRequest() {
		super();
	}

	@Override
	public final void execute() {
		String key = getKey();
		String jsonText = getJsonText();
		CAlertPullList list = new CAlertPullList(jsonText);
		list.setText(key);
		setResult(list);
	}

}

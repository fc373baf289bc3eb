/*
 * Builds or refreshes the shared CInfoRoot. The first call creates and caches it in AppDataHolder;
 * later calls reload the cached object in place.
 */
package com.galvizo.http.pack.request;

import com.galvizo.http.data.json.AppDataHolder;
import com.galvizo.http.data.json.CInfoRoot;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoRootRequest extends BaseRequest {

	public InfoRootRequest() {
		super();
	}

	@Override
	public final void execute() {
		String key = getKey();
		String jsonText = getJsonText();
		CInfoRoot infoRoot = AppDataHolder.getInfoRoot();
		if (null == infoRoot) {
			infoRoot = new CInfoRoot(jsonText);
			infoRoot.setText(key);
			AppDataHolder.setInfoRoot(infoRoot);
		} else {
			try {
				// A null text becomes an empty string, which org.json rejects, so that case goes
				// through the catch branch.
				JSONObject json = new JSONObject(null == jsonText ? "" : jsonText);
				// 新数据没有地址列表时沿用已有的
				if (!json.has("urls")) {
					if (infoRoot.hasUrls()) {
						json.put("urls", infoRoot.getUrls());
					}
				}
				infoRoot.setText(key);
				infoRoot.loadJson(json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				infoRoot.setText(key);
				infoRoot.loadJson(jsonText);
			}
		}
		setResult(infoRoot);
	}

}

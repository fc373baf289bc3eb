/*
 * Builds or refreshes a shared CBengBengInfo. The first call creates it from the text and caches
 * it in AppDataHolder; later calls reload the cached object in place, so all holders see the
 * update.
 */
package com.galvizo.http.pack.request;

import com.galvizo.http.data.json.AppDataHolder;
import com.galvizo.http.data.json.CBengBengInfo;
import com.galvizo.http.data.json.CScrollInfoHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class BengBengInfoRequest extends BaseRequest {

	public BengBengInfoRequest() {
		super();
	}

	@Override
	public final void execute() {
		String key = getKey();
		String jsonText = getJsonText();
		CBengBengInfo info = null;
		CScrollInfoHolder holder = AppDataHolder.getDetailData();
		if (null == holder) {
			info = new CBengBengInfo(jsonText);
			info.setText(key);
			AppDataHolder.setDetailData(new CScrollInfoHolder(info));
		} else {
			info = holder.getBengBengInfo();
			// With a null text the cached info is returned as it is.
			if (null != jsonText) {
				try {
					JSONObject json = new JSONObject(jsonText);
					// 新数据没有滚动信息时沿用已有的
					if (!json.has("oi")) {
						if (info.hasScrollArray()) {
							json.put("oi",
									info.getJsonArray("scrollArray"));
						}
					}
					info.setText(key);
					info.loadJson(json.toString());
				} catch (JSONException e) {
					// Text that is not valid JSON is passed to loadJson unchanged.
					info.setText(key);
					info.loadJson(jsonText);
					e.printStackTrace();
				}
			}
		}
		setResult(info);
	}

}

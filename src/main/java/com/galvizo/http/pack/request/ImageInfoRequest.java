/*
 * Parses the JSON text into a CImageInfo, tags it with the request key and stores it as this
 * request's result.
 */
package com.galvizo.http.pack.request;

import android.annotation.SuppressLint;

import com.galvizo.http.data.json.CImageInfo;

@SuppressLint("SimpleDateFormat")
public class ImageInfoRequest extends BaseRequest {

	public ImageInfoRequest() {
		super();
	}

	@Override
	public final void execute() {
		String key = getKey();
		String jsonText = getJsonText();
		CImageInfo info = new CImageInfo(jsonText);
		info.setText(key);
		setResult(info);
	}

}

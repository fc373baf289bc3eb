/*
 * Holds the key, URL and callback for one image download.
 */
package com.galvizo.yicai.info.modules;

final class ImageLoadRequest {

	String url;
	LoadCallback callback;
	Object key;

	private ImageLoadRequest() {
	}

	ImageLoadRequest(byte b) {
		this();
	}

}

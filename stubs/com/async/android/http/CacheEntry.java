package com.async.android.http;

/**
 * Part of the stand-in for the app's changed copy of android-async-http (see AsyncClient): one HTTP cache
 * entry, the body of a GET reply with its ETag and Last-Modified headers, kept per URL in
 * com.galvizo.http.cache.db.CacheDatabase.
 */
public class CacheEntry {

	private String url = "";
	private String eTag = "";
	private String lastModified = "";
	private String content = "";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getETag() {
		return eTag;
	}

	public void setETag(String eTag) {
		this.eTag = eTag;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

/*
 * Describes one HTTP request (method code, cache flags, URL, encoding, cookie and optional request
 * parameters) and can cross a Parcel. The Parcel constructor reads the fields in writeToParcel's
 * order, and a presence byte decides whether a nested YMHttpRequestParams follows.
 */
package com.galvizo.http.pack.param.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class YMHttpParam implements Parcelable, Serializable {

	public final static Parcelable.Creator CREATOR = new HttpParamCreator();

	public YMHttpParam() {
	}

	public YMHttpParam(String url) {
		this.url = url;
	}

	public YMHttpParam(Parcel in) {
		requestMethod = in.readInt();
		cacheFlags = in.readInt();
		url = in.readString();
		encoding = in.readString();
		cookie = in.readString();
		boolean hasParams = in.readByte() != 0x00;
		if (hasParams) {
			requestParams = in.readParcelable(YMHttpRequestParams.class
					.getClassLoader());
		}
	}

	public int requestMethod = 0;
	public int cacheFlags = 0x10;
	public String url = "";
	public YMHttpRequestParams requestParams = null;
	public String encoding = "UTF-8";

	public final String getUrl() {
		return this.url;
	}

	private String cookie = "null";

	/**
	 * Method code 0 means GET and 1 means POST; any other code answers false to both checks.
	 */
	public final boolean isGetMethod() {
		return requestMethod == 0;
	}

	public final boolean isPostMethod() {
		return requestMethod == 1;
	}

	public final boolean isDefaultFlags() {
		return cacheFlags == 0x10;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final String getRequestUrl() {
		return url;
	}

	public final String getCookie() {
		return cookie;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestMethod);
		dest.writeInt(cacheFlags);
		dest.writeString(url);
		dest.writeString(encoding);
		// A null cookie is written as the text "null", which is also the field's default.
		dest.writeString((cookie == null) ? "null" : cookie);
		boolean hasParams = (requestParams == null) ? false : true;
		dest.writeByte((byte) (hasParams ? 1 : 0));
		if (hasParams) {
			dest.writeParcelable(requestParams, flags);
		}

	}
}

/*
 * Collects named request parameters in a TreeMap, so every conversion walks them in ascending key
 * order. It turns them into name/value pairs, a plain string body, a multipart body or a URL query
 * string. Values are read through toString, except in the multipart conversion, which expects byte
 * arrays. Across a Parcel the flags int travels first, then the map.
 */
package com.galvizo.http.pack.param.json;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class YMHttpRequestParams implements Parcelable, Serializable {

	public final static Parcelable.Creator CREATOR = new HttpRequestParamsCreator();

	public YMHttpRequestParams() {
		initParams();
	}

	public YMHttpRequestParams(Parcel in) {
		initParams();
		flags = in.readInt();
		// readMap fills the fresh TreeMap made by initParams, so the restored entries keep their
		// key order.
		in.readMap(params, String.class.getClassLoader());
	}

	private void initParams() {
		params = new TreeMap();
	}

	private Map params;
	private int flags = 0;

	/**
	 * Throws NullPointerException for a null value or name; a repeated name replaces the earlier
	 * value, and returning this allows chained calls.
	 */
	public final YMHttpRequestParams addParam(String name, Object value) {
		if (value == null) {
			throw new NullPointerException(
					"YMHttpRequestParams.param param is null.");
		}
		if (name == null || value == null) {
			throw new NullPointerException(
					"YMHttpRequestParams.stringParam param is null.");
		}
		params.put(name, value);
		return this;
	}

	public final List toNameValuePairs() {
		List<NameValuePair> lists = new ArrayList<NameValuePair>();
		Set<Entry<String, Object>> set = params.entrySet();
		for (Iterator<Entry<String, Object>> iterator = set.iterator(); iterator
				.hasNext();) {
			Entry<String, Object> entry = iterator.next();
			// Entries with an empty key are left out of the pairs.
			if (TextUtils.isEmpty(entry.getKey())) {
				continue;
			}
			BasicNameValuePair pair = new BasicNameValuePair(entry.getKey(),
					entry.getValue().toString());
			lists.add(pair);
		}
		return lists;
	}

	public final StringEntity toStringEntity() {
		try {
			StringBuffer buffer = new StringBuffer();
			Set<Entry<String, Object>> set = params.entrySet();
			for (Iterator<Entry<String, Object>> iterator = set.iterator(); iterator
					.hasNext();) {
				Entry<String, Object> entry = iterator.next();
				// Values are joined with no keys or separators, so keys a and b holding "x" and
				// "y" give the body "xy".
				buffer.append(entry.getValue().toString());
			}
			StringEntity entity = new StringEntity(buffer.toString());
			return entity;
		} catch (Exception ex) {
			// Any failure is printed and the method returns null instead of an entity.
			ex.printStackTrace();
		}
		return null;
	}

	public final MultipartEntity toMultipartEntity() {
		try {
			MultipartEntity entity = new MultipartEntity();
			Set<Entry<String, Object>> set = params.entrySet();
			for (Iterator<Entry<String, Object>> iterator = set.iterator(); iterator
					.hasNext();) {
				Entry<String, Object> entry = iterator.next();
				// Each value must be a byte array; any other type throws here, and the catch below
				// turns that into a null result.
				byte[] data = (byte[]) entry.getValue();
				entity.writePart(data);
			}
			return entity;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Keys are appended as they are, while values are URL-encoded. {b="x y", a=1} gives
	 * "?a=1&b=x+y", and an empty map gives an empty string. Unlike toNameValuePairs, entries with
	 * empty keys are kept.
	 */
	public final String toQueryString() {
		boolean firstParam = true;
		StringBuilder queryString = new StringBuilder();
		Set<Entry<String, Object>> set = params.entrySet();
		for (Iterator<Entry<String, Object>> iterator = set.iterator(); iterator
				.hasNext();) {
			if (firstParam) {
				firstParam = false;
				queryString.append('?');
			} else {
				queryString.append('&');
			}
			Entry<String, Object> entry = iterator.next();
			queryString.append(entry.getKey());
			queryString.append('=');
			queryString.append((URLEncoder.encode(entry.getValue().toString())));
		}
		return queryString.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final int getFlags() {
		return flags;
	}

	/**
	 * Returns the live map, so changes made through it show up in every later conversion and in
	 * the Parcel.
	 */
	public final Map getValues() {
		return params;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.flags);
		dest.writeMap(params);
	}
}

/*
 * Abstract base that holds one parsed JSONObject and gives subclasses typed getters that return
 * defaults instead of throwing. Each parse calls the subclass reset first and then replaces the
 * held object. Empty text gives null, and text that fails to parse leaves the previous object in
 * place. Equality and hashing compare JSON text. The Parcel form appends a presence flag and the
 * JSON text after the base class's string.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CJsonObject extends CJsonData {

	protected JSONObject jsonObject = null;

	public void loadJson(String json) {
		parseJson(json);
	}

	public void parseJson(String json) {
		reset();
		try {
			if (!TextUtils.isEmpty(json))
				jsonObject = new JSONObject(json);
			else
				jsonObject = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the value as a string and parses it, so both 7 and "7" give 7. Missing keys, empty
	 * strings and text such as "7.5" give 0.
	 */
	protected int getIntValue(String key) {
		int result = 0;
		if (jsonObject != null && jsonObject.has(key)) {
			try {
				String tmp = jsonObject.getString(key);
				if (!TextUtils.isEmpty(tmp) && tmp.length() > 0) {
					result = Integer.parseInt(tmp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Missing keys and values that cannot be read as a double give 0.
	 */
	protected final double getDoubleValue(String key) {
		double result = 0;
		if (jsonObject != null && jsonObject.has(key)) {
			try {
				result = jsonObject.getDouble(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Missing keys and values that cannot be read as a boolean give false.
	 */
	protected final boolean getBooleanValue(String key) {
		boolean result = false;
		if (jsonObject != null && jsonObject.has(key)) {
			try {
				result = jsonObject.getBoolean(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public final JSONArray getJsonArray(String key) {
		JSONArray result = null;
		if (jsonObject != null && jsonObject.has(key)) {
			try {

				result = jsonObject.getJSONArray(key);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public final JSONObject getJsonObject(String key) {
		JSONObject result = null;
		if (jsonObject != null && jsonObject.has(key)) {
			try {
				result = jsonObject.getJSONObject(key);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 产生数据对象的hashCode， 由toString().hashCode()构成
	 */
	@Override
	public int hashCode() {

		// Uses the same JSON text as equals, so equal objects hash equally. An object with no JSON
		// hashes to 0.
		String tmpStr = null;
		if (jsonObject != null) {
			tmpStr = jsonObject.toString();
		}
		int hashcode = tmpStr == null ? 0 : tmpStr.hashCode();
		return hashcode;
	}

	/**
	 * 由于JSONObject没有提供支持equals操作的判定，因此，CJsonObject对象本身就不支持该接口
	 * 比较两个CJsonObject对象是否相同通过判定数据对象的JSON文本是否相同
	 */
	@Override
	public boolean equals(Object e) {
		// Compares JSON text only, so two objects of different subclasses can be equal, and two
		// objects with no JSON always are.
		boolean flag = false;
		if (e != null && e instanceof CJsonObject) {
			CJsonObject target = (CJsonObject) e;
			String mine = jsonObject == null ? null : jsonObject.toString();
			String theirs = target.jsonObject == null ? null : target.jsonObject.toString();
			if (TextUtils.equals(mine, theirs))
				flag = true;
		}
		return flag;
	}

	// 重置对象
	public abstract void reset();

	/**
	 * Missing keys give null, and the value comes back in its string form.
	 */
	protected final String getStringValue(String key) {
		String result = null;
		if (jsonObject != null && jsonObject.has(key)) {
			try {
				result = jsonObject.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public final boolean hasKey(String key) {
		boolean result = false;
		if (jsonObject != null)
			result = jsonObject.has(key);
		return result;
	}

	public final JSONObject getJson() {
		return jsonObject;
	}

	public String toString() {
		// With no JSON the result is "null" without a newline. Otherwise a newline follows the
		// JSON text.
		if (jsonObject == null)
			return "null";
		return jsonObject.toString() + "\n";
	}

	public CJsonObject(Parcel in) {
		// Reads the base string first and then the presence flag, matching writeToParcel.
		// parseJson runs here, so the subclass reset is called before that subclass's field
		// initializers and constructor body.
		super(in);
		if (in.readInt() != 0) {
			parseJson(in.readString());
		}
	}

	public CJsonObject(String json) {
		// The byte argument picks the CJsonData constructor that leaves text at its empty default.
		super((byte) 0);
		parseJson(json);
	}

	public CJsonObject() {
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// A lone 0 marks missing JSON, and readers then read no string after it.
		if (jsonObject != null) {
			dest.writeInt(1);
			dest.writeString(jsonObject.toString());
		} else {
			dest.writeInt(0);
		}
	}

}

/*
 * Wraps a parsed JSON response and acts as a preference item under the fixed key "inforoot", so it
 * can be saved as text through getValue and restored through setValue. Accessors read single
 * fields of the held JSON, such as version, tips, URLs, upgrade data and picture path, through the
 * CJsonObject getters. Parsed URL element lists are kept in a TreeMap keyed by JSON field name.
 * Reset runs before each reparse and clears that map, so a cached list never outlives the JSON it
 * came from. The Parcel form adds a presence flag and an optional nested object after the parent's
 * data.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.COperationTipMsg;
import com.galvizo.http.data.PrefItem;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CInfoRoot extends CJsonObject implements PrefItem {

	public static final Parcelable.Creator<CInfoRoot> CREATOR = new InfoRootCreator();
	private Map<String, Vector<CInfoRootElement>> cache;
	
	
	private CRuyicaiInfo ruyicaiInfo = null;
	
	
	/**
	 * initCache runs after super(json), whose parseJson call has already run reset while cache was
	 * still null.
	 */
	public CInfoRoot(String json) {
		super(json);
		initCache();
	}

	public CInfoRoot() {		
		initCache();
	}

	public CInfoRoot(Parcel in) {
		super(in);
		// Reads follow the order of writeToParcel: parent data first, then the flag, then the
		// nested object only when the flag is positive.
		if (in.readInt() > 0)
			ruyicaiInfo = in.readParcelable(null);
		initCache();
	}

	/**
	 * Returns the cached list for the key when one exists. Otherwise it builds a new list, which
	 * it does not store; getUrlCache does that. A missing key or a non-array value gives an empty
	 * list. A JSONException partway through keeps the elements read so far.
	 */
	private Vector<CInfoRootElement> loadElements(String key) {
		Vector<CInfoRootElement> result = null;

		if (cache != null) {
			result = cache.get(key);
			if (result != null)
				return result;
		}

		result = new Vector<CInfoRootElement>();

		try {
			JSONArray jArr = getJsonArray(key);

			if (jArr != null)
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject jobj = jArr.getJSONObject(i);
					// Each element parses its own copy from the object's text, so it holds a
					// separate JSONObject.
					result.add(new CInfoRootElement(jobj.toString()));
				}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	private void initCache() {
		cache = new TreeMap<String, Vector<CInfoRootElement>>();
	}

	/**
	 * Returns null both when "tips" is absent and when it is not an object, and getTipMsg treats
	 * both cases as no tips.
	 */
	private JSONObject getTips() {
		JSONObject jobj = null;

		try {
			jobj = getJsonObject("tips");
		} catch (Exception e) {
			jobj = null;
		}

		return jobj;
	}

	private JSONObject getUpdateVersionJson() {
		JSONObject jobj = null;

		try {
			jobj = getJsonObject("updateVersion");
		} catch (Exception e) {
			jobj = null;
		}

		return jobj;
	}

	// 重置对象
	@Override
	public final void reset() {
		// The null check is needed because the parent constructors call parseJson, and so reset,
		// before initCache has created the map.
		if (cache != null)
			cache.clear();
	}

	// 设置缓存的Http协议结果
	@Override
	public final void setValue(String value) {
		loadJson(value);
	}

	// 得到Key值
	@Override
	public final String getKey() {
		return "inforoot";
	}

	// 得到缓存的Http协议Json结果
	@Override
	public final String getValue() {
		// Falls back to "{}" so the stored preference value is never null, even before any JSON is
		// loaded.
		String result = "{}";
		JSONObject jObj = getJson();
		if (jObj != null)
			result = jObj.toString();

		return result;
	}

	// 得到版本号
	public final int getVersion() {
		return getIntValue("ver");
	}

	// 得到操作提示
	public final COperationTipMsg getTipMsg() {
		// Fields missing from the tips object keep their COperationTipMsg defaults. With no tips
		// object, code is -1. A present field of the wrong type makes the whole result null.
		COperationTipMsg result = new COperationTipMsg();
		try {
			JSONObject jo = getTips();
			if (jo != null) {
				result.code = 0;
				if (jo.has("content"))
					result.content = jo.getString("content");
				if (jo.has("title"))
					result.title = jo.getString("title");
				if (jo.has("optionType"))
					result.optionType = (short) jo.getInt("optionType");
				if (jo.has("optionTypeName"))
					result.optionTypeName = jo.getString("optionTypeName");
				if (jo.has("optionContent"))
					result.optionContent = jo.getString("optionContent");
			} else
				result.code = -1;
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}

		return result;
	}

	public final Map getUrlCache() {
		// Any non-empty cache is returned as it is. Otherwise the "urls" list is loaded and
		// stored, so later calls get the same list until reset clears the map.
		if (cache != null && cache.size() > 0)
			return cache;
		cache.put("urls", loadElements("urls"));
		return cache;
	}

	public final boolean hasUrls() {
		return hasKey("urls");
	}

	public final JSONArray getUrls() {
		return getJsonArray("urls");
	}

	public final CAlertRegist getAlertRegist() {
		// Starts from an empty JSON object and copies this object's "idx" and "stocks" string
		// values into it. Any exception while copying makes the whole result null.
		CAlertRegist result = new CAlertRegist("{}");
		try {
			JSONObject source = result.getJson();

			if (source != null) {
				source.put("idx", getStringValue("idx"));
				source.put("stocks", getStringValue("stocks"));
			}
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}
		return result;
	}

	public final String getPicPath() {
		String picPath = null;
		picPath = getStringValue("picPath");
		return picPath;
	}

	public final CUpgradeInfoData getUpgradeInfo() {
		CUpgradeInfoData upgradeInfoData = null;

		JSONObject jObj = getUpdateVersionJson();

		// Null when "updateVersion" is missing or not an object. Otherwise the result is a
		// separate object parsed from that object's text.
		if (jObj != null)
			upgradeInfoData = new CUpgradeInfoData(jObj.toString());

		return upgradeInfoData;
	}
	
	public final int getUb(){
		return getIntValue("ub");
	}

	/**
	 * 重写toString方法，打印对象内部信息
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Prints one line per "urls" element. loadElements reuses the cached list when getUrlCache
		// has already filled it.
		if(cache == null)
			sb.append("null");
		else {
		Vector<CInfoRootElement> tmpVec = loadElements("urls");
		int len = tmpVec.size();
		for (int i = 0; i < len; i++) {
			CInfoRootElement elem = tmpVec.get(i);
			sb.append(elem.toString());
			sb.append("\n");
		}
		}
		return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The 1 or 0 flag must match the readInt check in the Parcel constructor, which reads the
		// nested object only after a positive flag.
		if (ruyicaiInfo != null) {
			dest.writeInt(1);
			dest.writeParcelable(ruyicaiInfo, 0);
		}else {
			dest.writeInt(0);
		}
	}
}

/*
 * Holds picture information. getPicPath first looks for "picPath" in the first element of the "o"
 * array and otherwise returns the top-level "picPath". hasPicPath reports whether that lookup
 * yields a non-empty string.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的图片信息对象
 * 
 */
public class CImageInfo extends CJsonObject {
	public static final Parcelable.Creator CREATOR = new ImageInfoCreator();

	/* 构造方法 */
	public CImageInfo(Parcel in) {
		super(in);
	}

	public CImageInfo(String in) {
		super(in);
	}

	/*
	 * (non-Javadoc)
	 * @see com.galvizo.http.data.json.CJsonObject#reset()
	 */
	public final void reset() {

	}


	/**
	 * 判断是否有图片地址
	 * @return
	 */
	public final boolean hasPicPath(){
		
		String path = getPicPath();
		// Null and the empty string both count as having no picture.
		if (path==null || path.equals("")) 
			return false;
		
		return true;
	}
	
	/**
	 * 得到第一组图片地址
	 * @return
	 */
	public final String getPicPath(){

		JSONArray array = getJsonArray("o");
		if (array!=null && array.length()>0) {
			try {
				JSONObject jo = array.getJSONObject(0);
				if (jo.has("picPath")) {
					// Only the first element is checked. For o = [{}, {"picPath":"x"}], the lookup
					// falls back to the top level.
					return jo.getString("picPath");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// This fallback is also used after a JSON error in the array lookup.
		return getStringValue("picPath");
	}
	/*
	 * (non-Javadoc)
	 * @see
	 * com.galvizo.http.data.json.CJsonObject#writeToParcel(android.os.Parcel, int)
	 */
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}

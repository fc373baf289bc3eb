/*
 * Holds bubble-note data. parseJson reshapes the raw response: "o" becomes "bbarray", "oi" becomes
 * "scrollArray", and ver, nt and serverTime are copied. The rebuilt object is then handed to the
 * parent, and the getters read that reshaped form. getBengBengList wraps each "bbarray" entry in
 * its own CBengBengInfo. Keys not listed, such as "d", are not kept when reshaping, so getDate
 * finds "d" only in input that was passed through unchanged.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galvizo.http.pack.param.json.JsonParamFactory;

/**
 * 泡泡小纸条数据
 * o 泡泡记录列表(转为 bbarray), oi 活动广告(转为 scrollArray),
 * ver 版本号, nt 间隔时间(秒), serverTime 服务器时间, d 日期
 * 
 */
public class CBengBengInfo extends CJsonObject {
	public static final Parcelable.Creator CREATOR = new BengBengInfoCreator();
	 

	 
	/* 构造方法 */
	public CBengBengInfo(Parcel in) {
		super(in);
	}

	public CBengBengInfo(String in) {
		super(in);
	}

	/*
	 * (non-Javadoc)
	 * @see com.galvizo.http.data.json.CJsonObject#reset()
	 */
	public final void reset() {

	}

	/**
	 * 获取转化后的泡泡对象
	 * 
	 * @return
	 */
	public final Vector getBengBengList() {
		Vector userInfo = new Vector();
		JSONArray jsonArray = getJsonArray("bbarray");// o
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) 
				{
					// Each entry becomes its own instance, so its fields are read with the same
					// getters; a JSON error stops the loop and keeps the entries so far.
					CBengBengInfo bbInfo = new CBengBengInfo(jsonArray
							.getJSONObject(i).toString());
					userInfo.add(bbInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return userInfo;
	}

	/**
	 * 转化成泡泡小纸条
	 * 
	 * @param json
	 */
	public final void parseJson(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			JSONObject j = new JSONObject();
			// Reshaping happens only when "o" or "oi" is present; otherwise the text goes to the
			// parent unchanged.
			if ( jo.has("o") || jo.has("oi") ) {
				if (jo.has("o")) 
					j.put("bbarray", jo.getJSONArray("o"));
				
				if (jo.has("oi")) 
					j.put("scrollArray", jo.getJSONArray("oi"));

				if (jo.has("ver"))
					j.put("ver", jo.getInt("ver"));

				if (jo.has("nt"))
					j.put("nt", jo.getInt("nt"));

				if (jo.has("serverTime"))
					j.put("serverTime", jo.getString("serverTime"));

				super.parseJson(j.toString());
			} else {
				super.parseJson(json);
			}

		} catch (Exception e) {
			// Any failure, including text that is not valid JSON, hands the original string to the
			// parent.
			super.parseJson(json);
			e.printStackTrace();
		}
	}
  

	/**
	 * 判断是否有轮播泡泡
	 * 
	 * @return
	 */
	public final boolean hasScrollArray() {
		return hasKey("scrollArray");
	}
	
	/**
	 * 获取版本号
	 * @return
	 */
	public final int getVersion(){
		return getIntValue("ver");
	}
	
	/**
	 * 获取间隔时间
	 * @return
	 */
	public final int getInterval(){
		int ms = 0;
		if(this.hasKey("nt"))
			ms = getIntValue("nt")*1000;
		if (ms <= 0) 
			ms = JsonParamFactory.timeout;
	
		return ms;
	}
	
	/**
	 * 获取服务器时间
	 * @return
	 */
	public final String getServerTime(){
		return getStringValue("serverTime");
	}
	
	/**
	 * 获取泡泡的日期
	 * @return
	 */
	public final String getDate(){
		return getStringValue("d");
	}
	
	 
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}

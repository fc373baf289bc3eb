/*
 * Holds activity state. parseJson lets the parent parse the text, then reads "activity" into the
 * public fields open, mainPage, systemList and defaultSystem. Any failure is caught partway
 * through, so fields set before the failure keep their new values.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动状态的json类
 * 
 */
public class CHDState extends CJsonObject {

	/* 构造方法 */
	public CHDState(Parcel in) {
		super(in);
	}

	public CHDState(String in) {
		super(in);
	}

	/**
	 * Used by Android to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new HDStateCreator();

	public HDStatePopInfo mainPage;//活动首页内容
	public ArrayList systemList;//活动系统
	public HDStateButtonInfo defaultSystem;//默认系统
	public boolean open;//是否打开活动
	/*
	 * (non-Javadoc)
	 * @see com.galvizo.http.data.json.CJsonObject#reset()
	 */
	public final void reset() {
	}
	
	public final String getVersion(){
		return getStringValue("version");
	}
	
	/**
	 * 解析活动数据
	 */
	public final void parseJson(String json){
		super.parseJson(json);
		try {
			
			JSONObject activity = getJsonObject("activity");
			if(activity!=null){
				
				// getBoolean throws if "open" is missing, which skips everything after it;
				// optJSONObject lets mainPage be absent.
				open = activity.getBoolean("open");
				
				JSONObject mainPage1 = activity.optJSONObject("mainPage");
				if(mainPage1!=null)
					mainPage = new HDStatePopInfo(this,mainPage1);
				
				// getJSONArray throws when "system" is missing, so parsing stops here and
				// systemList and defaultSystem stay as they were.
				JSONArray system = activity.getJSONArray("system");
				if(system!=null){
					
					systemList = new ArrayList();
					
					for (int i = 0; i < system.length(); i++) {
						JSONObject subSystem = system.getJSONObject(i);
						HDStateButtonInfo hdStateButtonInfo = new HDStateButtonInfo(this,subSystem);
						systemList.add(hdStateButtonInfo);
					}
				}
				
				// The first system becomes the default; an empty array makes get(0) throw, and
				// defaultSystem is left unchanged.
				defaultSystem = (HDStateButtonInfo)systemList.get(0);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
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

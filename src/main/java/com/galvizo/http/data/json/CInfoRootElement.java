/*
 * JSON-backed entry built from one object of a list. It exposes the "id" and "url" fields and a
 * one-line text form, and adds nothing to the parent's Parcel data.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

public class CInfoRootElement extends CJsonObject {

	public static final Parcelable.Creator<CInfoRootElement> CREATOR = new InfoRootElementCreator();

	public CInfoRootElement(String json) {
		super(json);
	}

	public CInfoRootElement(Parcel in) {
		super(in);
	}

	public CInfoRootElement() {		
	}

	// 重置对象
	@Override
	public final void reset() {
	}

	// 扩展属性////////////////////////////////////////////////////////////////////////////////////////

	public final int getId() {
		return getIntValue("id");
	}

	public final String getUrl() {
		return getStringValue("url");
	}

	/**
	 * Missing keys print as 0 for "id" and "type" and as null for "name" and "url", following the
	 * parent getters' defaults.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id : ");
		sb.append(getIntValue("id"));
		sb.append(" name : ");
		sb.append(getStringValue("name"));
		sb.append(" url : ");
		sb.append(getStringValue("url"));
		sb.append(" type : ");
		sb.append(getIntValue("type"));
		return sb.toString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
}

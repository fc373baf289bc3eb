/*
 * Parcelable wrapper for market summary data. It has only a Parcel constructor, all reading is
 * inherited, reset does nothing and writeToParcel goes to the parent.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的大盘信息对象
 * 
 */
public class CGeneralTrendInfo extends CJsonObject {
	/**
	 * Used by Android to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new GeneralTrendInfoCreator();

	/* 构造方法 */
	public CGeneralTrendInfo(Parcel in) {
		super(in);
	}
  
	/*
	 * (non-Javadoc)
	 * @see com.galvizo.http.data.json.CJsonObject#reset()
	 */
	public final void reset() {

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

/*
 * Parcelable wrapper for one hot-stock entry, built from a JSON string or a Parcel. All field
 * reading is inherited, reset does nothing and writeToParcel goes to the parent.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {code":"代码","name":"名称","type":"红","datetype":"外","dateCount":"5"}}
 * 
 */
public class CHotStockElement extends CJsonObject {
	/**
	 * Used by Android to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new HotStockElementCreator();

	/* 构造方法 */
	public CHotStockElement(Parcel in) {
		super(in);
	}

	public CHotStockElement(String in) {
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

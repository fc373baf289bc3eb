/*
 * Thin Parcelable subtype of CAlertJsonData. Its constructors, describeContents and writeToParcel
 * all go to the parent, and reset does nothing. A parcel round trip therefore carries only what
 * the parent writes.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的入口对象
 * 
 */
public class CAlertUpdateGoods extends CAlertJsonData {

	/**
	 * Used by Android to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new AlertUpdateGoodsCreator();

	/* 构造方法 */
	public CAlertUpdateGoods(Parcel in) {
		super(in);
	}

	public CAlertUpdateGoods() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see com.galvizo.http.data.json.CJsonObject#reset()
	 */
	public final void reset() {

	}

	/*
	 * (non-Javadoc)
	 * @see com.galvizo.http.data.json.CJsonObject#describeContents()
	 */
	public int describeContents() {
		return super.describeContents();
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

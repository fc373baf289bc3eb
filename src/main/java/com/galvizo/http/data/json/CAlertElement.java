/*
 * Wraps an alert element whose identity is the single integer field "s". equals and hashCode both
 * use that value, so two elements with the same "s" are equal whatever their other fields hold.
 * Construction and parceling go straight to CJsonObject.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预警元素对象
 * 
 */
public class CAlertElement extends CJsonObject{

	/**
	 * Used by Android to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new CAlertElementCreator();

	/* 构造方法 */
	public CAlertElement(Parcel in) {
		super(in);
	}

	public CAlertElement() {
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

	public boolean equals(Object object) {
		if (object == null || !(object instanceof CAlertElement))
			return false;

		// Equality compares the hash values. For example, two elements that both have s=5 are
		// equal.
		return hashCode() == object.hashCode();
	}

	public int hashCode() {
		// The hash is the "s" value read from the JSON data.
		return getIntValue("s");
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

/*
 * Adds three broker strings to the base data request and carries them across a Parcel after the
 * base fields. The Parcel constructor, reached through CREATOR, must read the strings in the order
 * writeToParcel writes them, once the base class has consumed its own fields.
 */
package com.galvizo.http.pack.param;

import android.os.Parcel;
import android.os.Parcelable;

public class YMBrokerDataParam extends YMDataParam {

	public final static Parcelable.Creator CREATOR = new BrokerDataParamCreator();

	protected YMBrokerDataParam(Parcel in) {
		super(in);
		// The literal text "null" stands for a null field in both directions, so a field holding
		// exactly that text also reads back as null.
		String str = in.readString();
		if (str.equals("null")) {
			this.brokerKey = null;
		} else {
			this.brokerKey = str;
		}
		str = in.readString();
		if (str.equals("null")) {
			this.brokerValue = null;
		} else {
			this.brokerValue = str;
		}
		str = in.readString();
		if (str.equals("null")) {
			this.brokerExtra = null;
		} else {
			this.brokerExtra = str;
		}
	}

	public String brokerKey = null;
	public String brokerValue = null;
	public String brokerExtra = "";

	public final String getBrokerKey() {
		return this.brokerKey;
	}

	public final String getBrokerValue() {
		return this.brokerValue;
	}

	public final String getBrokerExtra() {
		return this.brokerExtra;
	}

	/**
	 * Hashes the concatenation of the non-null strings followed by dataType; key "a", value "b",
	 * extra "" and dataType 3 give the hash of "ab3".
	 */
	@Override
	public int hashCode() {
		StringBuffer buffer = new StringBuffer();
		if (brokerKey != null) {
			buffer.append(getBrokerKey());
		}
		if (brokerValue != null) {
			buffer.append(getBrokerValue());
		}
		if (brokerExtra != null) {
			buffer.append(getBrokerExtra());
		}
		buffer.append(getDataType());
		return buffer.toString().hashCode();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		if (this.brokerKey == null) {
			dest.writeString("null");
		} else {
			dest.writeString(this.brokerKey);
		}
		if (this.brokerValue == null) {
			dest.writeString("null");
		} else {
			dest.writeString(this.brokerValue);
		}
		if (this.brokerExtra == null) {
			dest.writeString("null");
		} else {
			dest.writeString(this.brokerExtra);
		}

	}
}

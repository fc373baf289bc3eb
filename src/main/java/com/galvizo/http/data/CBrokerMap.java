/*
 * One entry of a broker list, holding three strings that travel through a Parcel via CREATOR.
 */
package com.galvizo.http.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CBrokerMap implements CDataInterface {   // 券商列表中的一项

	public static final Parcelable.Creator CREATOR = new BrokerMapCreator();

	public String code = null;
	public String name = null;
	public String detail = null;

	public CBrokerMap() {
		super();
	}

	/**
	 * Reads the strings in the same order that writeToParcel writes them; both methods must change
	 * together.
	 */
	public CBrokerMap( Parcel source ) {
		this.code = source.readString();
		this.name = source.readString();
		this.detail = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString( this.code );
		dest.writeString( this.name );
		dest.writeString( this.detail );
	}
}

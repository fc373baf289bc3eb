package com.galvizo.http.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Page arguments passed between screens; it carries no fields of its own.
 */
public class CPageArguments implements CDataInterface {

	public static final Parcelable.Creator CREATOR = new PageArgumentsCreator();

	public CPageArguments() {
	}

	public CPageArguments( Parcel in ) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
	}
}

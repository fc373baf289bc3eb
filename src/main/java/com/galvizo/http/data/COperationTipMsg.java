/*
 * Holds one tip message that is passed through a Parcel.
 */
package com.galvizo.http.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 操作提示: a result code with a title and content, an optional action (type, name, content), and
 * the version and extra text of update notices.
 */
public class COperationTipMsg implements CDataInterface {

	public static final Parcelable.Creator CREATOR = new OperationTipMsgCreator();

	public int code = 0;
	public String title = null;
	public String content = null;
	public short optionType = 0;
	public String optionContent = null;
	public String optionTypeName = null;
	public short version = 0;
	public String extra = null;
	public String secondExtra = null;

	public COperationTipMsg() {
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them. The two short fields travel
	 * as ints and are narrowed back here.
	 */
	public COperationTipMsg( Parcel in ) {
		this.code = in.readInt();
		this.title = in.readString();
		this.content = in.readString();
		this.optionType = (short) in.readInt();
		this.optionContent = in.readString();
		this.optionTypeName = in.readString();
		this.version = (short) in.readInt();
		this.extra = in.readString();
		this.secondExtra = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		// This write order is the contract for the Parcel constructor, so any field added here
		// must be read there in the same position.
		dest.writeInt( this.code );
		dest.writeString( this.title );
		dest.writeString( this.content );
		dest.writeInt( this.optionType );
		dest.writeString( this.optionContent );
		dest.writeString( this.optionTypeName );
		dest.writeInt( this.version );
		dest.writeString( this.extra );
		dest.writeString( this.secondExtra );
	}
}

/*
 * JSON-backed object that parcels extra fields after the parent's data. First comes a validity
 * flag. When it is set, a counted string array, an optional string and an optional non-negative
 * index follow, each behind its own marker.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CRuyicaiInfo extends CJsonObject {
	public static final Parcelable.Creator<CRuyicaiInfo> CREATOR = new CRuyicaiInfoCreator();

	private String[] stringArray = null;
	private String text3 = null;
	private int index = -1;
	private boolean valid=false;
	
	@Override
	public final void reset() {
	}

	public CRuyicaiInfo(Parcel in) {
		super(in);
		// Field order and markers must mirror writeToParcel exactly, or every later read from the
		// Parcel shifts.
		if(in.readInt()>0)
		{
			valid=true;
			
			int strLen=in.readInt();
			// A zero count means no array was written, so stringArray becomes null rather than an
			// empty array.
			if(strLen>0)
			{
				stringArray = new String[strLen];
				in.readStringArray(stringArray);
			}else
				stringArray =null;
			
			if(in.readInt()>0)
				text3 =in.readString();
			else
				text3 =null;
			
			if(in.readInt()>0)
				index =in.readInt();
			else
				index =-1;
			
		}else {
			valid=false;
			
			stringArray = null;
			text3 = null;
			index = -1;
		}
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// When not valid, only a single 0 is written, so none of the extra fields reach the
		// Parcel.
		if(valid) {
			dest.writeInt(valid?1:0);
			if(stringArray!=null&&stringArray.length>0)
			{
				dest.writeInt(stringArray.length);
				dest.writeStringArray(stringArray);
			}
			else
				dest.writeInt(0);
			if(!TextUtils.isEmpty(text3))
			{
				dest.writeInt(1);
				dest.writeString(text3);
			}else
				dest.writeInt(0);
			// A negative index is written as absent and reads back as -1. For example, -5 is
			// restored as -1.
			if(index>=0) {
				dest.writeInt(1);
				dest.writeInt(index);
			}else
				dest.writeInt(0);
		} else {
			dest.writeInt(0);
		}
	}

}

/*
 * Describes one points entry (an amount, a short type, a name and a remark) that can be sent as a
 * Parcelable or written with Java serialization.
 */
package com.galvizo.http.data.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CPointsUse implements Parcelable, Serializable
{

	public CPointsUse()
	{
		points = 0;
		pointsType = 0;
		pointsName = null;
		pointsRemark = null;
	}

	/**
	 * Field order must match writeToParcel: points, type, name, remark. The short type is written
	 * as an int and narrowed back here.
	 */
	public CPointsUse(Parcel parcel)
	{
		points = 0;
		pointsType = 0;
		pointsName = null;
		pointsRemark = null;
		points = parcel.readInt();
		pointsType = (short)parcel.readInt();
		pointsName = parcel.readString();
		pointsRemark = parcel.readString();
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel parcel, int i)
	{
		parcel.writeInt(points);
		parcel.writeInt(pointsType);
		parcel.writeString(pointsName);
		parcel.writeString(pointsRemark);
	}

	public static final android.os.Parcelable.Creator CREATOR = new CPointsUseCreator();
	public String pointsName;
	public String pointsRemark;
	public int points;
	public short pointsType;

}

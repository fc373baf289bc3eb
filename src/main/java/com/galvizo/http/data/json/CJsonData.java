/*
 * Base data holder that keeps one text string and writes it as its first Parcel field. Subclasses
 * write their own data after it.
 */
package com.galvizo.http.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.CDataInterface;

public class CJsonData implements CDataInterface
{
	//数据-字符串
	private String text=""; 
	
	public CJsonData()
	{
		
	}
	
	// 供子类使用的空构造
	public CJsonData(byte b)
	{
	}
	
	/**
	 * Null is stored as an empty string, so this setter never leaves text null.
	 */
	public final void setText(String t)
	{
		if(t==null)
		{
			text="";
			return;
		}
		
		text=t;
	}
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(text);
	}
	
	public CJsonData(Parcel in)
	{
		text=in.readString(); 
	}
	
	public static final Parcelable.Creator<CJsonData> CREATOR=new CJsonDataCreator();
}

package com.galvizo.http.data;

import android.os.Parcel;

/**
 * 扩展的属性字符串
 */
public class ColorTextExt extends ColorText
{
	// 先写父类的数据 再写扩展字段
	public void writeToParcel( Parcel dest, int flags )
	{
		super.writeToParcel(dest, flags);
		// This is ColorTextExt's own private style, not ColorText's, written after the parent's
		// three fields.
		dest.writeInt( this.style );
	}
		
	private int style;
}

package com.galvizo.http.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扩展的属性字符串
 */
public class ColorTextExt extends ColorText
{
	// Its own creator, so a parceled ColorTextExt comes back as one and its style is read too.
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Object createFromParcel( Parcel in )
		{
			return new ColorTextExt( in );
		}

		public Object[] newArray( int size )
		{
			return new ColorTextExt[size];
		}
	};

	public ColorTextExt()
	{
	}

	protected ColorTextExt( Parcel source )
	{
		super( source );
		this.style = source.readInt();
	}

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

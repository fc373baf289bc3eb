/*
 * Pairs a string with a style value and a color int. They are written to a Parcel as style, color,
 * text, and the Parcel constructor reads them back in that order.
 */
package com.galvizo.http.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 带颜色的字符串(单色)
 */
public class ColorText implements Parcelable, Serializable
{
	public static final Parcelable.Creator CREATOR = new ColorTextCreator();

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeInt( style );
		dest.writeInt( color );
		dest.writeString(text);
	}

	protected ColorText( Parcel source )
	{
		this.style = source.readInt();
		this.color = source.readInt();
		this.text = source.readString();
	}

	public ColorText()
	{
		// These defaults match the field initializers. The color is read from the mutable
		// ColorPalette.colorWhite at the moment of construction.
		this.style = 0x00;
		this.color = ColorPalette.colorWhite;
		this.text = "";
	}

	private int style = 0x00;
	protected int color = ColorPalette.colorWhite;
	protected String text = "";
}

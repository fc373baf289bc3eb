/*
 * Holds a numeric code, a text label and a color value. The three-argument constructor sets all
 * three; the no-argument constructor leaves code 0 and an empty label.
 */
package com.galvizo.yicai.data;

import com.galvizo.yicai.AppConfig;

public final class CodeTypeLabel
{
	private int code = 0;
	/**
	 * Defaults to AppConfig.colorCharcoal. The three-argument constructor stores its color argument
	 * here.
	 */
	protected int type = AppConfig.colorCharcoal;
	protected String label = "";

	public CodeTypeLabel()
	{

	}
	
	public CodeTypeLabel(int code, String label, int color)
	{
		this.code = code;
		this.label = label;
		this.type = color;
	}

	public final int getCode()
	{
		return code;
	}

	public final int getType()
	{
		return type;
	}

	public final String getLabel()
	{
		return label;
	}
}

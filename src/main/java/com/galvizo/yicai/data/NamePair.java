/*
 * Mutable pair of strings; the constructor and set both assign the two values exactly as given,
 * including nulls.
 */
package com.galvizo.yicai.data;

/**
 * @Description: 字符对
 */
public final class NamePair
{
	private String first = "";
	private String second = "";

	public NamePair(String first, String last)
	{
		this.first = first;
		this.second = last;
	}
	
	public final String getFirst()
	{
		return first;
	}
	public final String getSecond()
	{
		return second;
	}
	
	public final void set(String first, String last)
	{
		this.first = first;
		this.second = last;
	}
}

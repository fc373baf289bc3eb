/*
 * Holds a list entry's name and url, plus an optional message, type and id; toString joins name
 * and url with "/".
 */
package com.galvizo.yicai.data;

import java.io.Serializable;

public final class ListEntry implements Serializable
{
	protected String name = "";
	protected String url = "";
	protected String msg = "";
	/**
	 * type and id keep -1 until setType or setId is called.
	 */
	private int type = -1;
	private int id = -1;
	public ListEntry( String name, String url )
	{
		this.name = name;
		this.url = url;
	}

	public final String getName()
	{
		return name;
	}
	
	public final void setType(int t)
	{
		type = t;
	}
	
	public final void setMsg(String s)
	{
		msg = s;
	}

	public final String getMsg()
	{
		return msg;
	}

	public final String getUrl()
	{
		return url;
	}
	
	public final void setId(int n)
	{
		id = n;
	}

	@Override
	public final String toString()
	{
		return name + "/" + url;
	}
}

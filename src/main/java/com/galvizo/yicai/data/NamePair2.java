package com.galvizo.yicai.data;

/**
 * Name and code pair; both are null until set.
 */
public final class NamePair2
{
	public String name = null;
	public String code = null;

	public NamePair2( )
	{
	}
}

package com.galvizo.yicai.data;

import org.json.JSONObject;

/**
 * JSON item with a count ("Num") and a description ("D").
 */
public final class CountInfo extends JsonWrapper
{
	public CountInfo( JSONObject json )
	{
		super( json );
	}

	/**
	 * 0 when "Num" is absent; getDesc gives "" when "D" is absent.
	 */
	public final int getNum()
	{
		return getInt( "Num" );
	}

	public final String getDesc()
	{
		return getString( "D" );
	}

	@Override
	public final void reset()
	{
	}
}

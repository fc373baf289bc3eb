/*
 * Wraps a JSON object and exposes its "D" entry as text, empty when absent.
 */
package com.galvizo.yicai.data;

import org.json.JSONObject;

public final class DataInfo extends JsonWrapper
{
	public DataInfo( JSONObject json )
	{
		super( json );
	}

	public final String getData()
	{
		return getString( "D" );
	}

	@Override
	public final void reset() 
	{
		
	}
}

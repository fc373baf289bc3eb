/*
 * Base for JSON-backed objects: keeps one JSONObject and reads entries by key, falling back to "",
 * 0 or null when the object is null, the key is absent or the entry has the wrong type, after
 * printing the JSONException.
 */
package com.galvizo.yicai.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonWrapper
{
	private JSONObject json = null;

	public JsonWrapper( JSONObject json )
	{
		this.json = json;
		this.json = json;
		// Runs before a subclass's own field initializers, so an override sees those fields still
		// null, and their initializers then replace whatever it set.
		reset( );
	}

	public abstract void reset();

	public final JSONObject getJson()
	{
		return json;
	}

	public final JSONArray getJsonArray(String name)
	{
		JSONArray jsonArray = null;
		if ( json != null && json.has( name ) ){
			try {
				jsonArray = json.getJSONArray( name );
			} catch (JSONException ex) {
				ex.printStackTrace( );
			}
		}

		return jsonArray;
	}

	protected final String getString(String name)
	{
		String result = "";
		if ( json != null && json.has( name ) ){
			try {
				result = json.getString( name );
			} catch (JSONException ex) {
				ex.printStackTrace( );
			}
		}

		return result;
	}

	protected final int getInt( String name )
	{
		int result = 0;
		if ( json != null && json.has( name ) ){
			try {
				result = json.getInt( name );
			} catch (JSONException ex) {
				ex.printStackTrace( );
			}
		}

		return result;
	}

	protected final Object getValueObject(String name)
	{
		Object result = null;
		if ( json != null && json.has( name ) ){
			try {
				result = json.get( name );
			} catch (JSONException ex) {
				ex.printStackTrace( );
			}
		}

		return result;
	}
}

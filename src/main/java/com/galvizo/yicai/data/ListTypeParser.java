/*
 * Parses a request's string result as JSON, turning each object in its "listType" array into a
 * ListEntry and storing the whole Vector in listTypes under the key "listType".
 */
package com.galvizo.yicai.data;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.galvizo.protocol.StringRequest;

public final class ListTypeParser
{
	// Parsed list data
	private Map listTypes = new TreeMap( );

	public ListTypeParser( )
	{

	}

	public final Map getListTypes()
	{
		return listTypes;
	}

	public final void parse( StringRequest request )
	{
		final String resultData = ( String ) request.getResult();
		JSONTokener jt = new JSONTokener( resultData );
		try {
			JSONObject obj = new JSONObject( jt );
			Vector vec = new Vector( );
			JSONArray ja = obj.getJSONArray( "listType" );
			int len = ja.length( );
			for ( int i = 0; i < len; i += 1 )
			{
				JSONObject jo = ja.getJSONObject( i );
				if ( jo != null )
				{
					// name and url are required: a missing one throws, which abandons the whole
					// parse.
					ListEntry entry = new ListEntry( jo.getString( "name" ), jo.getString( "url" ) );
					if ( jo.has( "type" ) )
						entry.setType( jo.getInt( "type" ) );
					if ( jo.has( "id" ) )
						entry.setId( jo.getInt( "id" ) );
					// A literal "null" message, in any case, leaves msg empty.
					if ( jo.has( "msg" ) && !jo.getString( "msg" ).equalsIgnoreCase( "null" ) )
					{
						entry.setMsg( jo.getString( "msg" ) );
					}
					vec.add( entry );
				}
			}
			// Stored only after the loop, so a failed parse leaves any earlier map value
			// untouched.
			listTypes.put( "listType", vec );
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}

/*
 * Lazily turns the JSON "TP" array into StockItem objects and returns that list, reparsing while
 * it is empty.
 */
package com.galvizo.yicai.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StockItemList extends JsonWrapper
{
	protected List items = new ArrayList();

	public StockItemList( JSONObject jsonVal )
	{
		super( jsonVal );
	}

	public final List getItems( )
	{
		if ( items != null && items.size( ) > 0 ) {
			// Return cached value
			return items;
		} 
		else {
			final JSONArray jsonArray = getJsonArray( "TP" );
			if ( jsonArray != null ) {
				for ( int i = 0; i < jsonArray.length( ); i ++ ) {
					// Catching per element skips a bad entry but keeps reading the rest.
					try {
						items.add( new StockItem( jsonArray.getJSONObject( i ) ) );
					} catch (JSONException ex) {
						ex.printStackTrace( );
					}
				}
			}

			return items;
		}
	}

	@Override
	public final void reset()
	{
		// Runs from the base constructor while items is still null.
		if ( items != null ) {
			items.clear( );
		}
	}
}

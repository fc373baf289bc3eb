/*
 * Builds StockDetail lists from the JSON "N" array: getSorted caches one list per field and
 * direction, built by repeated insertion, and "_DEFAULT" returns the unsorted list from loadItems.
 */
package com.galvizo.yicai.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StockDetailCache extends JsonWrapper
{
	private List items = new ArrayList();
	private HashMap cache = new HashMap( );

	public StockDetailCache( JSONObject json )
	{
		super( json );
	}

	/**
	 * With sortDir 0 the new item goes before the first larger element, otherwise before the first
	 * smaller one, so equal elements keep arrival order. Ascending [1, 3, 5] with 4 gives index 2;
	 * with 6 it gives 3.
	 */
	private static int insertionIndex(List items, StockDetail detail, String field, int sortDir)
	{
		int addIndex = 0;
		int size = items == null ? 0 : items.size( );
		for ( int i = 0; i < size; i ++ )
		{
			if ( sortDir == 0 )
			{
				//从小到大
				if ( ( ( StockDetail ) items.get( i ) ).compareField( detail, field ) > 0 )
				{
					addIndex = i;
					break;
				} 
				else if ( i == size - 1 ) {
					addIndex = size;
				}
			} else {
				//从大到小
				if ( ( ( StockDetail ) items.get( i ) ).compareField( detail, field ) < 0 )
				{
					addIndex = i;
					break;
				} 
				else if ( i == size - 1 ) {
					addIndex = size;
				}
			}
		}

		return addIndex;
	}

	private List loadItems()
	{
		if ( items != null && items.size( ) > 0 ) {
			// Return cached value
			return items;
		} 
		else {
			// Stored under plain "_DEFAULT"; getSorted asks for "_DEFAULT" plus sortDir, so
			// default calls rely on the non-empty check above.
			cache.put( "_DEFAULT", items );

			final JSONArray jsonArray = getJsonArray( "N" );
			if ( jsonArray != null ) {
				try {
					for ( int i = 0; i < jsonArray.length( ); i ++ ) {
						items.add( new StockDetail( jsonArray.getJSONObject( i ) ) );
					}
				} catch (JSONException ex) {
					ex.printStackTrace( );
				}
			}

			return items;
		}
	}

	public final List getSorted(String field, int sortDir)
	{
		String key = field + sortDir;
		List list = ( List ) cache.get( key );
		if ( list == null )
		{
			if ( field.equals( "_DEFAULT" ) ) {
				list = loadItems( );
			} 
			else 
			{
				list = new ArrayList( );
				final JSONArray jsonArray = getJsonArray( "N" );
				if ( jsonArray != null ) {
					try {
						for ( int i = 0; i < jsonArray.length( ); i ++ )
						{
							StockDetail item = new StockDetail( jsonArray.getJSONObject( i ) );
							int index = insertionIndex(list, item, field, sortDir );
							list.add( index , item );
						}
					} catch (JSONException ex) {
						ex.printStackTrace( );
					}

					// Cached only when "N" exists; items read before a JSONException stay in the
					// cached list.
					cache.put( key, list );
				}
			}
		}

		return list;
	}

	@Override
	public final void reset()
	{
		// Called from the base constructor before items is initialised, hence the null check.
		if ( items != null ) {
			items.clear( );
		}
	}
}

/*
 * Lazily parses three lists from one JSON object: "NP" entries as CountInfo, "N" through
 * InfoItem.parseItems and "TD" through InfoItem.parseDataInfos, plus the "ZB" string. Each getter
 * returns its list once non-empty, so an empty result is parsed again on the next call.
 */
package com.galvizo.yicai.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galvizo.yicai.data.minute.InfoItem;

/**
 * Extra stock data: "NP" count items, the "N" and "TD" lists and the "ZB" text.
 */
public final class StockExtra extends JsonWrapper
{
	/**
	 * Null while the base constructor runs reset, which is why reset checks each list; these
	 * initializers then replace them.
	 */
	protected List npItems = new ArrayList();
	protected List history = new ArrayList();
	protected List trends = new ArrayList();

	public StockExtra( final JSONObject jsonVal )
	{
		super( jsonVal );
	}

	public final List getNpItems()
	{
		if ( npItems != null && npItems.size( ) > 0 ) {
			// Return cached value
			return npItems;
		} 
		else {
			final JSONArray jsonArray = getJsonArray( "NP" );
			if ( jsonArray != null ) {
				try {
					// A JSONException stops the loop, keeping entries already added.
					for ( int i = 0; i < jsonArray.length( ); i ++ ) {
						npItems.add( new CountInfo( jsonArray.getJSONObject( i ) ) );
					}
				} catch (JSONException ex) {
					ex.printStackTrace( );
				}
			}

			return npItems;
		}
	}

	public final List getHistory()
	{
		if ( history != null && history.size( ) > 0 ) {
			// Return cached value
			return history;
		} 
		else {
			// Replaces the field with the parser's list.
			history = InfoItem.parseItems( "N", getJson( ) );
			return history;
		}
	}

	public final List getTrends()
	{
		if ( trends != null && trends.size( ) > 0 ) {
			// Return cached value
			return trends;
		} 
		else {
			trends = InfoItem.parseDataInfos( "TD", getJson( ) );
			return trends;
		}
	}

	public final String getZbText()
	{
		return getString( "ZB" );
	}

	@Override
	public final void reset()
	{
		if ( npItems != null ) {
			npItems.clear( );
		}

		if ( history != null ) {
			history.clear( );
		}

		if ( trends != null ) {
			trends.clear( );
		}
	}
}

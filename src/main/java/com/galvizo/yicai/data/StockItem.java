package com.galvizo.yicai.data;

import org.json.JSONObject;

/**
 * Holds basic stock info such as code and name, with its extra data.
 */
public final class StockItem extends JsonWrapper
{
	protected StockExtra info = null;

	public StockItem( JSONObject jsonVal ) {
		super( jsonVal );
		// info wraps the same JSON object, so both read the same keys.
		info = new StockExtra( jsonVal );
	}

	public final StockExtra getInfo() {
		return info;
	}

	public final int getNum() {
		return getInt( "Num" );
	}

	/**
	 * "SC" is read both as a number and as text. The number is 0 when the value is absent or not
	 * numeric.
	 */
	public final int getScCode() {
		return getInt( "SC" );
	}

	public final String getScLabel() {
		return getString( "SC" );
	}

	public final String getName() {
		return getString( "SN" );
	}

	@Override
	public final void reset()
	{
		
	}
}

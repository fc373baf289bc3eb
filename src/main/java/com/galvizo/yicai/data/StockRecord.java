/*
 * One chart row: time and open/high/low/close prices, a total and a byte flag, plus seven-slot
 * arrays of per-line values that indicators read, highs by Indicator, lows by
 * VolumeAmountIndicator and marks by MovingAverageIndicator. Start and end index, time and value
 * fields are plain accessor-backed state.
 */
package com.galvizo.yicai.data;

import com.galvizo.yicai.data.minute.HistoryRecord;
import java.io.Serializable;

/**
 * A single quote record with price fields and per-line indicator values.
 */
public final class StockRecord implements Serializable
{
	public HistoryRecord detail = null;
	/**
	 * Seven slots, matching Indicator's seven line names.
	 */
	public long[] highs = new long[7];
	public long[] lows = new long[7];
	protected long startTime = 0;
	protected long endTime = 0;
	public long total = 0;
	public int[] marks = new int[7];

	public int count = 0;

	public long timestamp = 0;

	protected long startValue = 0;
	protected long endValue = 0;

	public int time = 0;
	public int low = 0;
	public int open = 0;
	public int high = 0;
	public int close = 0;
	public byte bs = 0;

	public StockRecord( ) 
	{
		// Set all values to 0
		int len = marks.length > highs.length ? marks.length : highs.length;

		for ( int i = 0; i < len; i ++ )
		{
			if ( i < marks.length ) {
				marks[ i ] = 0;
			}
			if ( i < lows.length ) {
				lows[ i ] = 0;
			}
			if ( i < highs.length ) {
				highs[ i ] = 0;
			}
		}
	}

	public final long getStartTime( )
	{
		return startTime;
	}

	/**
	 * startIndex and endIndex are declared further down; field order does not matter to methods.
	 */
	public final void setStartIndex( int startIndex ) {
		this.startIndex = startIndex;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final long getEndTime( ) {
		return endTime;
	}

	public final void setEndIndex( int endIndex )
	{
		this.endIndex = endIndex;
	}

	public final void setEndTime( long endTime )
	{
		this.endTime = endTime;
	}

	/** 
	 * 起始 数据  
	 *  */
	protected int startIndex = 0;
	/**
	 * 结束数据
	 */
	protected int endIndex = 0;

	public final int getStartIndex( )
	{
		return startIndex;
	}

	public final void setStartValue( long startValue )
	{
		this.startValue = startValue;
	}

	public final int getEndIndex()
	{
		return endIndex;
	}

	public final void setEndValue( long endValue )
	{
		this.endValue = endValue;
	}
	public final long getStartValue()
	{
		return startValue;
	}

	public final long getEndValue()
	{
		return endValue;
	}

	@Override
	public final String toString( )
	{
		StringBuffer buf = new StringBuffer( );
		// E.g. time 930, close 1234, bs 1 print as "time : 930 close : 1234 BS : 1"; bs prints as
		// a number.
		buf.append( "time : " ).append( time ).append( " close : " )
			.append( close ).append( " BS : " ).append( bs );
		return ( String ) buf.toString( );
	}
}

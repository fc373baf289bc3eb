/*
 * VolumeIndicator variant reading each record's lows instead of highs, keeping its single-line
 * caption.
 */
package com.galvizo.yicai.data;

// 量
public final class VolumeAmountIndicator extends VolumeIndicator
{

	@Override
	public final long getValue( int itemIndex, int lineIndex )
	{
		StockRecord record = ( StockRecord ) series.elementAt( itemIndex );

		return record.lows[ lineIndex ];
	}

}

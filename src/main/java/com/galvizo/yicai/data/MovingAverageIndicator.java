/*
 * Indicator titled "MA " that reads line values from each row's marks array and names each line
 * after its parameter from configuration slot 0. The constructor sets selectedIndex before
 * counting parameters and calling init, since both go through getParamValues.
 */
package com.galvizo.yicai.data;

import java.io.DataOutputStream;
import java.util.ArrayList;

import com.galvizo.yicai.AppConfig;

public final class MovingAverageIndicator extends Indicator
{

	public MovingAverageIndicator()
	{
		super();
		selectedIndex = 0;
		count = getParamValues().length;

		init();
	}

	@Override
	public final int getParam(int index)
	{
		// An index outside params yields 0, so such a line is shown for any itemIndex of zero or
		// more.
		return ( ( index >= params.length || index < 0 ) ? 0 : params[ index ] );
	}

	@Override
	public final long getValue(int itemIndex, int lineIndex)
	{
		// -1 marks a missing value: no series, index past the end, null record or too few marks.
		long value = -1;
		if ( series != null )
		{
			if ( series.size( ) > itemIndex )
			{
				StockRecord record = ( StockRecord ) series.elementAt( itemIndex );
				if ( record != null )
				{
					if ( record.marks != null && record.marks.length > lineIndex )
					{
						value = record.marks[ lineIndex ];
					}
				}
			}
		}

		return value;
	}

	/**
	 * Builds the title line and one "name=value" line per MA parameter.
	 */
	@Override
	public final ArrayList buildLines( short type, int itemIndex )
	{
		ArrayList lines = new ArrayList( );
		String text = null;

		CodeTypeLabel typeLabel = new CodeTypeLabel( -1, title, AppConfig.colorDarkBlue );
		lines.add( typeLabel );

		QuoteValueRenderer renderer = new QuoteValueRenderer( null );
		renderer.market = context.code;
		renderer.decimals = context.prevClose;
		renderer.type = type;

		int[] colors = AppConfig.gradientColors;

		int len = series == null ? 0 : series.size( );
		for ( int i = 0; i < count; i ++ )
		{
			int level = getParam( i );
			if ( itemIndex >= level )
			{
				text = names[ i ];
				if ( level >= 0 )
				{
					if ( itemIndex >= 0 && itemIndex < len ) {
						renderer.value = getValue( itemIndex, i );
					} 
					else {
						renderer.value = 0;
					}

					// Same walk as the base class but joined with "=", so a line named "5" reads
					// "5=" followed by the rendered value.
					text += "=" + renderer.buildText( );
				}

				if ( text != null )
				{
					int color = i < colors.length ? colors[ i ] : -1;
					typeLabel = new CodeTypeLabel( -1, text, color );
					lines.add( typeLabel );
				}
			}
		}

		return lines;
	}

	@Override
	public final void write( DataOutputStream out )
	{
		try
		{
			writeShorts( out, getParamValues( ) );
		} catch (Exception ex) {
			// do nothing
		}
	}

	@Override
	final void init()
	{
		title = "MA ";		    
		short[] values = getParamValues( );
		int len = values.length;

		for ( int i = 0; i < len; i ++ )
		{
			if ( i < names.length )
			{
				// Parameters become names, e.g. values {5, 10, 20} give "5", "10", "20"; values
				// past the seventh get no name.
				names[ i ] = String.valueOf( values[ i ] );
			}
		}
	}

}

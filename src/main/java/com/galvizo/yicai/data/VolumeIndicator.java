/*
 * Indicator from configuration slot 1 whose caption shows only a "VOL=" line with the row's highs
 * value; init names the volume line plus one line per parameter and sets count to match.
 * buildLines is final, so VolumeAmountIndicator keeps this layout and swaps only getValue.
 */
package com.galvizo.yicai.data;

import java.io.DataOutputStream;
import java.util.ArrayList;

import com.galvizo.yicai.AppConfig;

// 量
public class VolumeIndicator extends Indicator
{

	public VolumeIndicator()
	{
		super();
		selectedIndex = 1;

		init();
	}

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
		// only the first (volume) line is shown
		for ( int i = 0; i < 1; i ++ )
		{
			// Inherited getParam reads params[0], which starts at zero, so the line shows for any
			// itemIndex of zero or more.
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

					// Names already end in "=", so the value is appended directly.
					text += renderer.buildText( );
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
		title = "";
		final short[] values = getParamValues( );
		// E.g. parameters {5, 10} give count 3 and names "VOL=", "5=", "10=".
		count = values.length + 1;// 为 volume + 参数 所以高1个

		names[ 0 ] = "VOL=";
		for ( int i = 0; i < values.length; i ++ )
		{
			names[ i + 1 ] = String.valueOf( getParamValues( )[ i ] ) + "=";
		}

	}

}

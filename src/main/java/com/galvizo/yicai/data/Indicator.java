/*
 * Base for chart indicators: holds a Vector of StockRecord rows, the quote context and up to seven
 * named lines, and turns one row into caption labels. buildLines reads context, so setContext must
 * come first. getParamValues turns the selected configuration slot into short parameters that
 * write can serialize through writeShorts.
 */
package com.galvizo.yicai.data;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.StockQuote;

public class Indicator implements Serializable 
{

	protected Vector series;
	protected StockQuote context;
	int count = 0;
	/**
	 * Position in AppConfig.indicatorList; -1 makes getParamValues call createIndicatorItem.
	 */
	int selectedIndex = -1;
	public long stamp = 0;	
	public long endStamp = 0;
	public boolean visible = false;

	private short lineWidth = 5;
	String title = "";
	String[] names = new String[7];
	boolean enabled = false;
	/**
	 * Per-line threshold: buildLines lists a line only when itemIndex is at least this value.
	 */
	protected int[] params = new int[7];

	public Indicator( )
	{

	}

	/**
	 * Writes one length byte, then each short; null writes a zero length, and an IOException ends
	 * writing silently.
	 */
	static void writeShorts( DataOutputStream out, short[] values )
	{
		try {
			int sz = values == null ? 0 : values.length;
			out.writeByte( ( byte )sz );

			for ( int i = 0; i < sz; i ++ )
			{
				out.writeShort( values[ i ] );
			}
		} catch (IOException ex) {
			// do nothing
		}
	}

	public static int[] getColors( )
	{
		return AppConfig.gradientColors;
	}

	public final int getCount( )
	{
		return count;
	}

	int getParam( int index )
	{
		return params[ index ];
	}

	public long getValue( int itemIndex, int lineIndex )
	{
		StockRecord record = ( StockRecord ) series.elementAt( itemIndex );

		// Reads the highs array with no bounds check.
		return record.highs[ lineIndex ];
	}

	public ArrayList buildLines( short type, int itemIndex )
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
		// With a negative threshold only the name is shown, and nothing at all if the name is
		// null; otherwise the label is the name, ", " and the rendered value, or 0 when itemIndex
		// lies outside the series.
		for ( int i = 0; i < count; i ++ )
		{
			int level = getParam( i );
			if ( itemIndex >= level )
			{
				text = names[ i ];
				if ( level >= 0 )
				{
					if ( itemIndex>= 0 && itemIndex < len ) {
						renderer.value = getValue( itemIndex, i );
					} 
					else {
						renderer.value = 0;
					}

					text += ", " + renderer.buildText( );
				}

				if ( text != null )
				{
					// Lines past the palette get color -1.
					int color = i < colors.length ? colors[ i ] : -1;

					typeLabel = new CodeTypeLabel( -1, text, color );
					lines.add( typeLabel );
				}
			}
		}

		return lines;
	}

	public final void setContext( StockQuote context )
	{
		this.context = context;
	}

	void init()
	{

	}

	public final short[] getParamValues()
	{
		final Vector list = AppConfig.indicatorList;
		short[] values = new short[ 0 ];

		IntArrayHolder item = null;
		if ( selectedIndex >= 0 && selectedIndex < list.size( ) ) {
			item = ( IntArrayHolder ) list.elementAt( selectedIndex );
		} else {
			item = AppConfig.createIndicatorItem( list, selectedIndex );
		}

		if ( item != null ) {
			// Ints are narrowed to short; slots past the shorter of getSize and getValues stay
			// zero.
			values = new short[ item.getSize( ) ];
			int[] ints = item.getValues( );
			for ( int i = 0; i < values.length && i < ints.length; i ++ ) {
				values[ i ] = ( short ) ints[ i ];
			}
		}

		return values;
	}

	public void write( DataOutputStream out )
	{

	}

	public final void setSeries( Vector series )
	{
		this.series = series;
	}

	public final void setLineWidth( short lineWidth )
	{
		this.lineWidth = lineWidth;
	}

	public final short getLineWidth()
	{
		return lineWidth;
	}
}

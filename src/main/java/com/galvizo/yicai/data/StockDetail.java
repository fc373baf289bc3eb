/*
 * Reads one stock's JSON fields by key and compares two details on a chosen field;
 * StockDetailCache uses compareField to order its lists.
 */
package com.galvizo.yicai.data;

import org.json.JSONObject;

public final class StockDetail extends JsonWrapper
{
	public StockDetail( JSONObject jsonVal ) 
	{
		super( jsonVal );
	}

	public final int compareField( StockDetail other, String field )
	{
		int result = 0;
		Object val1 = this.getValueObject( field );
		Object val2 = other.getValueObject( field );
		// Missing values, mismatched classes and any class other than Integer, Double or String
		// all compare as equal (0).
		if ( val1 != null && val2 != null && val1.getClass().equals( val2.getClass() ) )
		{
			if ( val1 instanceof Integer )
			{
				int i1 = ( ( Integer ) val1 ).intValue( );
				int i2 = ( ( Integer ) val2 ).intValue( );
				// For DN, 1 and -1 are remapped: comparing 1 with 500000 gives 1000001 - 500000 >
				// 0, so 1 sorts after it ascending.
				if ( field.equals( "DN" ) )
				{
					// rank 1 and -1 beyond all other values
					i1 = ( i1 == 1 ? 1000001 : ( i1 == -1 ? -1000001 : i1 ) );
					i2 = ( i2 == 1 ? 1000001 : ( i2 == -1 ? -1000001 : i2 ) );
				}

				// Returned as a raw difference, so only its sign is meaningful.
				result = i1 - i2;
			} 
			else if ( val1 instanceof Double )
			{
				double d1 = ( ( Double ) val1 ).doubleValue( );
				double d2 = ( ( Double ) val2 ).doubleValue( );
				if ( field.equals( "DN" ) )
				{
					// rank 1 and -1 beyond all other values
					d1 = ( d1 == 1 ? 1000001 : ( d1 == -1 ? -1000001 : d1 ) );
					d2 = ( d2 == 1 ? 1000001 : ( d2 == -1 ? -1000001 : d2 ) );
				}

				// Gaps under 1 still order correctly: 2.7 ranks above 2.2.
				result = Double.compare( d1, d2 );
			} 
			else if ( val1 instanceof String )
			{
				result = ( ( String ) val1 ).compareTo( ( String ) val2 );
			}
		}

		return result;
	}
	
	public final String getCode()
	{
		return getString( "SC" );
	}
	
	public final String getName()
	{
		return getString( "SN" );		
	}
	
	public final String getRemark()
	{
		return getString( "RD" );		
	}
	
	public final String getWb()
	{
		return getString( "WB" );		
	}
	
	public final String getMb()
	{
		return getString( "MB" );		
	}
	
	public final String getBdText()
	{
		return getString( "BD" );		
	}
	
	public final int getDn()
	{
		// 0 when DN is absent or not an integer.
		return getInt( "DN" );		
	}
		
	@Override
	public final void reset()
	{
		
	}
}

/*
 * Labelled weighted number whose raw value formatValue prints to one decimal.
 */
package com.galvizo.yicai.data;

import java.text.DecimalFormat;

public final class PriceValue
{
	public String label;
	double raw;
	public double weight;

	public final String formatValue()
	{
		String result = "";
		try {
			// "#.0" drops a zero integer part: 0.5 formats as ".5".
			DecimalFormat df = new DecimalFormat( "#.0" );
			result = df.format( raw );
		} catch (Exception ex) {
			// do nothing
		}
		return result;
	}
}

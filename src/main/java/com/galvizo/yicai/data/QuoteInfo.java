/*
 * Holds quote texts and turns the price and the two raw change strings into numbers or one-decimal
 * percentages, returning 0 or "" when parsing fails.
 */
package com.galvizo.yicai.data;

import java.text.DecimalFormat;
import java.util.List;

public final class QuoteInfo
{
	public String value = null;
	public String priceText = null;
	String changeRateRaw = null;
	String changePctRaw = null;
	public String contentUrl = null;
	public String changePct = null;
	public List tags = null;
	public String openText = null;
	public String highText = null;
	public String lowText = null;
	// Caption of a panel row; a row with a caption shows only the caption.
	public String closeText = null;

	private DecimalFormat formatter = new DecimalFormat( "#.0" );

	public QuoteInfo( )
	{

	}

	public final int getValueInt() {
		Float f = null;

		try {
			f = Float.valueOf( priceText );
		} catch (Exception ex) {
			// do nothing
			f = null;
		}

		// Truncates toward zero: "12.9" gives 12 and "-3.7" gives -3; null or unparseable text
		// gives 0.
		int i = f == null ? 0 : f.intValue( );

		return i;
	}

	public final String getChangeRateText()
	{
		String text = "";
		try {
			// Every "%" is stripped before parsing, so "3.456%" becomes "3.5%"; null raw text
			// yields "".
			Float f = Float.parseFloat( changeRateRaw.replace( "%", "" ) );
			text = formatter.format( f );
			text += "%";
		} catch (Exception ex) {
			// do nothing
		}

		return text;
	}

	public final String getChangePctText()
	{
		String text = "";
		try {
			Float f = Float.parseFloat( changePctRaw.replace( "%", "" ) );
			text = formatter.format( f );
			text += "%";
		} catch (Exception ex) {
			// do nothing
		}

		return text;
	}
}

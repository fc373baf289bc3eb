/*
 * Holds a stock's name and code as public strings, initially null.
 */
package com.galvizo.yicai.data;

public final class PolicyStock
{
	public String name = null;
	public String code = null;

	public PolicyStock( )
	{
	}
}

/*
 * Pairs a name with a list of items, both starting null.
 */
package com.galvizo.yicai.data;

import java.util.List;

public final class NamedList
{
	public String name = null;
	public List items = null;

	public NamedList( )
	{

	}
}

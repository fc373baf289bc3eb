/*
 * Four public strings, name, code, label and extra, all starting null.
 */
package com.galvizo.yicai.data;

public final class TextQuad
{
	public String name = null;
	public String code = null;
	public String label = null;
	public String extra = null;

	public TextQuad( ) {
	}
}

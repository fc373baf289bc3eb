/*
 * Three public strings, name, code and label, all starting null.
 */
package com.galvizo.yicai.data;

public final class TextTriple
{
	public String name = null;
	public String code = null;
	public String label = null;

	public TextTriple( ) {
	}
}

package com.galvizo.cache.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** @file 输入输出流的编码/反编码.*/
public interface StreamCodec
{
	/** 反编码(Decode a stream as an object).
	* @param s 输入流
	* @throws IOException
	* @return Object
	*/
	public Object decode(InputStream s) throws IOException;

	/** 编码(Encode an object into a stream).
	* @param s 输出流
	* @param object Object to encode
	* @throws IOException
	*/
	public void encode(OutputStream s, Object object) throws IOException;
}

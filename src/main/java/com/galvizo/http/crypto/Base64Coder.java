/*
 * Holds an output byte buffer and a count of bytes written.
 */
package com.galvizo.http.crypto;

abstract class Base64Coder {
	   public byte[] output;
	   public int written;  
}

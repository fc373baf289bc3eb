/*
 * Abstract holder for a coder's output byte buffer and its count of written bytes.
 */
package com.galvizo.yicai.base64;

abstract class Base64Coder
{
  public int writtenBytes;
  public byte[] output;
}

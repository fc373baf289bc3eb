package com.galvizo.yicai.base64;

import android.util.Base64;

public class Base64Util
{
  private Base64Util()
  {
  }
  
  public static byte[] encode(byte[] data)
  {
	// padded, with a line break after every 76 output characters
	return Base64.encode(data, Base64.DEFAULT);
  }
}

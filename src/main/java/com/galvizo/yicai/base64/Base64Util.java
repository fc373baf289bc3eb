package com.galvizo.yicai.base64;

public class Base64Util
{
  private Base64Util()
  {
  }
  
  public static byte[] encode(byte[] data)
  {
	int len = data.length; // 取得待编码数组的长度
	Base64Encoder encoder = new Base64Encoder();
	// Each full 3-byte group becomes 4 bytes. For 10 bytes: 12, then 16 with padding or 14
	// without.
	int output_len = len / 3 * 4;
	if (encoder.doPadding)
	{
	   if (len % 3 > 0) output_len += 4;
	} else
	  switch (len % 3)
	  {
	  case 1:
	    output_len += 2;
	    break;
	  case 2:
	    output_len += 3;
	    break;
	  }
	if ((encoder.doNewline) && (len > 0))
	{
	  // 每57个输入字节一行
	  int lines = (len - 1) / 57 + 1;
	  int terminators = lines * (encoder.doCr ? 2 : 1);
	  output_len += terminators;
       }
	encoder.output = new byte[output_len];
	encoder.process(data, len);
	// The size computed above must match exactly what process wrote.
	assert(encoder.writtenBytes == output_len);
	return encoder.output;
  }
}

package com.galvizo.yicai.base64;

/**
 * Base64 encoder behind Base64Util: pads with '=', and ends a line after every 57 input bytes
 * (76 characters) and after the last one, with "\r\n" when doCr is set. output must be sized by
 * the caller; process counts what it wrote in writtenBytes.
 */
final class Base64Encoder extends Base64Coder
{
	private static final byte[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

	public boolean doPadding = true;
	public boolean doNewline = true;
	public boolean doCr = false;

	public void process(byte[] input, int len)
	{
		int op = 0;
		int lineBytes = 0;
		for (int p = 0; p < len; p += 3)
		{
			int n = len - p;
			int v = (input[p] & 0xff) << 16;
			if (n > 1)
				v |= (input[p + 1] & 0xff) << 8;
			if (n > 2)
				v |= input[p + 2] & 0xff;
			output[op++] = ALPHABET[(v >> 18) & 63];
			output[op++] = ALPHABET[(v >> 12) & 63];
			if (n > 1)
				output[op++] = ALPHABET[(v >> 6) & 63];
			else if (doPadding)
				output[op++] = '=';
			if (n > 2)
				output[op++] = ALPHABET[v & 63];
			else if (doPadding)
				output[op++] = '=';
			lineBytes += 3;
			if (doNewline && (lineBytes >= 57 || p + 3 >= len))
			{
				if (doCr)
					output[op++] = '\r';
				output[op++] = '\n';
				lineBytes = 0;
			}
		}
		writtenBytes = op;
	}
}

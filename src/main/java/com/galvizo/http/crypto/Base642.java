package com.galvizo.http.crypto;

public class Base642 {

	private Base642() {}

	public static byte[] encode(byte[] input) {
		int len = input.length;
		Base64Encoder encoder = new Base64Encoder();
		// Every 3 input bytes yield 4 output characters.
		int output_len = len / 3 * 4; 
		if (encoder.doPadding) {
			if (len % 3 > 0) {
				output_len += 4;
			}
		} else {
			switch (len % 3) {
			case 1:
				output_len += 2;
				break;
			case 2:
				output_len += 3;
				break;
			default:
				break;
			}
		}
		// one line break per 57 input bytes
		if (encoder.lineBreaks && len > 0) {
			// Each started block of 57 input bytes adds one line break; e.g. 58 bytes gives 2.
			int lines = (len - 1) / 57 + 1;
			output_len += (encoder.crlf ? 2 : 1) * lines;
		}
		encoder.output = new byte[output_len];
		encoder.process(input, len);
		assert encoder.written == encoder.output.length;
		return encoder.output;
	}

}

package com.galvizo.http.crypto;

import android.util.Base64;

public class Base642 {

	private Base642() {}

	public static byte[] encode(byte[] input) {
		// padded, with a line break after every 76 output characters
		return Base64.encode(input, Base64.DEFAULT);
	}

}

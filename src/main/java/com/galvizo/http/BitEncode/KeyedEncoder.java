package com.galvizo.http.BitEncode;

/**
 * 协议中用户名的编码，以会话号的十进制文本为密钥。
 *
 * Each char is XORed with the low four bits of the key char at the same position (the key
 * repeats). The XOR stays inside the char's aligned block of 16, so printable text stays
 * printable and no char becomes a surrogate. Applying it twice gives the text back, so decode
 * does the same as encode.
 */
public final class KeyedEncoder {

	public static String encode(String text, String key) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (key.charAt(i % key.length()) & 0x0f));
		}
		return new String(chars);
	}

	public static String decode(String text, String key) {
		return encode(text, key);
	}
}

/*
 * Checks readString on a length-prefixed UTF-16 stream: the short prefix counts chars, not bytes,
 * so four chars take eight bytes.
 */
package com.galvizo.http.pack;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketInputStreamTest {

	@Test
	public void readsLengthPrefixedUtf16StringsAndNegativeLengthAsEmpty() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(4);
		out.writeChars("浦发银行");
		// A length of -1 reads as an empty string and consumes no chars, so the next read starts
		// at the prefix 2.
		out.writeShort(-1);
		out.writeShort(2);
		out.writeChars("ok");
		PacketInputStream in = new PacketInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("浦发银行", in.readString());
		assertEquals("", in.readString());
		assertEquals("ok", in.readString());
	}
}

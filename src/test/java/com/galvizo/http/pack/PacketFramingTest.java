/*
 * Checks the framing around a DataPackage: the request built with a 12-byte header and a
 * session-keyed string, and which replies parseData accepts. The static PacketHeader.session is
 * shared by all packages, so it is set before the first build.
 */
package com.galvizo.http.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galvizo.http.BitEncode.KeyedEncoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketFramingTest {

	/** A 2101 request whose body is an estr and an int; the reply body is one int. */
	private static class Probe extends DataPackage {
		int replied;

		@Override
		public short getPackId() {
			return 2101;
		}

		@Override
		public void writeData(PacketOutputStream out) {
			try {
				out.writeEncodedString("张三abc", PacketHeader.session);
				out.writeInt(5);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public synchronized boolean readData(PacketInputStream in) {
			try {
				replied = in.readInt();
			} catch (IOException e) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Lays out a header of 2 + 2 + 4 + 4 = 12 bytes whose length field is 4, followed by a one-int
	 * body.
	 */
	private static byte[] reply(int magic, int id, int session, int value) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(magic);
		out.writeShort(id);
		out.writeInt(session);
		out.writeInt(4);
		out.writeInt(value);
		return bytes.toByteArray();
	}

	@Test
	public void requestCarriesHeaderAndKeyedNameAndOnlyTheMatchingReplyIsRead() throws Exception {
		PacketHeader.session = 77;
		Probe probe = new Probe();
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		probe.buildEntity().writeTo(sent);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(sent.toByteArray()));
		assertEquals(0x3122, in.readShort());
		assertEquals(2101, in.readShort());
		assertEquals(77, in.readInt());
		int length = in.readInt();
		// The length counts only the body: the total size minus the 12 header bytes.
		assertEquals(sent.size() - 12, length);
		// The string is a short char count followed by UTF-16 chars, keyed with the session as
		// text, here "77". The raw chars must differ from the name and decode back to it.
		short chars = in.readShort();
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < chars; i++)
			name.append(in.readChar());
		assertNotEquals("张三abc", name.toString());
		assertEquals("张三abc", KeyedEncoder.decode(name.toString(), "77"));
		assertEquals(5, in.readInt());

		// wrong magic, or an id other than request + 1, is not read
		assertFalse(probe.parseData(reply(0x1111, 2102, 9, 1)));
		probe.buildEntity();
		// The reply id must be the request id plus one, so 2101 is refused and 2102 is accepted,
		// even though its session 9 differs from the 77 that was sent.
		assertFalse(probe.parseData(reply(0x3122, 2101, 9, 2)));
		probe.buildEntity();
		assertTrue(probe.parseData(reply(0x3122, 2102, 9, 3)));
		assertEquals(3, probe.replied);

		// a bad reply's magic and session do not leak into the next request
		assertFalse(new Probe().parseData(reply(0x1111, 1, 9, 4)));
		ByteArrayOutputStream next = new ByteArrayOutputStream();
		new Probe().buildEntity().writeTo(next);
		in = new DataInputStream(new ByteArrayInputStream(next.toByteArray()));
		assertEquals(0x3122, in.readShort());
		in.readShort();
		assertEquals(77, in.readInt());
	}
}

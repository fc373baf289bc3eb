package com.galvizo.http.BitEncode;

import java.io.ByteArrayOutputStream;

/**
 * Test helper: writes bits MSB first and codes values with BitDecoder's tables, the inverse of
 * BitDecoder. Each value takes the first table entry whose range holds it.
 */
public final class BitEncoder {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int current;
	private int used;

	public BitEncoder writeBits(int count, int value) {
		for (int i = count - 1; i >= 0; i--) {
			current = (current << 1) | ((value >>> i) & 1);
			if (++used == 8) {
				out.write(current);
				current = 0;
				used = 0;
			}
		}
		return this;
	}

	public BitEncoder encodeInt(CodeTableEntry[] table, Integer base, boolean reverse, int value) {
		long v = base == null ? value : reverse ? (long) base - value : (long) value - base;
		return encode(table, v);
	}

	public BitEncoder encodeXInt32(CodeTableEntry[] table, XInt32 base, long value) {
		return encode(table, base == null ? value : value - base.toLong());
	}

	private BitEncoder encode(CodeTableEntry[] table, long v) {
		for (CodeTableEntry e : table) {
			long d = v - e.dataBias;
			boolean fits;
			switch (e.dataType) {
			case 'C':
				fits = d == 0;
				break;
			case 'B':
				fits = d >= 0 && d < (1L << e.dataLength);
				break;
			case 'S':
				fits = d >= -(1L << (e.dataLength - 1)) && d < (1L << (e.dataLength - 1));
				break;
			default:
				fits = true;
			}
			if (!fits)
				continue;
			writeBits(e.codeLen, e.codeBits);
			if (e.dataType == 'B' || e.dataType == 'S')
				writeBits(e.dataLength, (int) d);
			else if (e.dataType == 'X')
				writeBits(32, new XInt32(v).getBits());
			return this;
		}
		throw new IllegalArgumentException("no entry holds " + v);
	}

	/** The bytes so far, the last one padded with 0 bits. */
	public byte[] toByteArray() {
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		byte[] done = out.toByteArray();
		copy.write(done, 0, done.length);
		if (used > 0)
			copy.write(current << (8 - used));
		return copy.toByteArray();
	}
}

/*
 * Checks the bit-level quote decoder against bit strings built with BitEncoder. It covers raw
 * reads and peeks, each code table's prefix property and round trip, and order-book decoding in
 * full and delta form. Every test wraps its bytes in a fresh decoder, so reading starts at the
 * first bit.
 */
package com.galvizo.http.BitEncode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galvizo.http.data.quote.CGoods;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

import standin.BitEncoder;

public class BitDecoderTest {

	private static BitDecoder decoder(byte[] bytes) {
		return new BitDecoder(new DataInputStream(new ByteArrayInputStream(bytes)));
	}

	private static BitDecoder decoder(BitEncoder encoder) {
		return decoder(encoder.toByteArray());
	}

	@Test
	public void readsBitsMostSignificantFirstAndDecodesKnownCodes() throws Exception {
		// 1010 0101 0011 1100: 3 bits, a 5-bit peek that leaves the position, 5 bits, 8 bits
		BitDecoder bits = decoder(new byte[] { (byte) 0xa5, 0x3c });
		// 101 gives 5. The peek and the read after it both see 00101, so getting 5 twice shows the
		// peek left the position alone.
		assertEquals(5, bits.readBits(3, true));
		assertEquals(5, bits.readBits(5, false));
		assertEquals(5, bits.readBits(5, true));
		assertEquals(0x3c, bits.readBits(8, true));

		// COUNT: "0"+4 bits, "10"+8 bits (bias 16), "111"+32 bits signed
		BitDecoder count = decoder(new BitEncoder().writeBits(5, 0x05).writeBits(10, 0x203)
				.writeBits(3, 7).writeBits(32, -1));
		// 00101 is prefix 0 with 0101 = 5. Next, 10 00000011 is 3 plus the bias 16, giving 19.
		// Then 111 and 32 one-bits read as signed -1.
		assertEquals(5, count.decodeInt(BitDecoder.COUNT, null, false));
		assertEquals(19, count.decodeInt(BitDecoder.COUNT, null, false));
		assertEquals(-1, count.decodeInt(BitDecoder.COUNT, null, false));

		// PRICE_DIFF: "0" is no change; "10"+4 bits is -8..7, subtracted from the base when reverse
		BitDecoder diff = decoder(new BitEncoder().writeBits(1, 0).writeBits(6, 0x20).writeBits(6, 0x20));
		// 0 keeps the base 100. 100000 is prefix 10 with nibble 0000, the low end -8, so the
		// result is 92, and 108 with reverse set.
		assertEquals(100, diff.decodeInt(BitDecoder.PRICE_DIFF, 100, false));
		assertEquals(92, diff.decodeInt(BitDecoder.PRICE_DIFF, 100, false));
		assertEquals(108, diff.decodeInt(BitDecoder.PRICE_DIFF, 100, true));

		// VOLUME "1111" carries raw XInt32 bits; a base is added
		XInt32 big = new XInt32(300000000L);
		BitDecoder volume = decoder(new BitEncoder().writeBits(4, 0xf).writeBits(32, big.getBits()).writeBits(13, 0x0064));
		// The first value ignores the null base; the next 13 bits decode to 100, which the base
		// 1000 turns into 1100.
		assertEquals(300000000L, volume.decodeXInt32(BitDecoder.VOLUME, null).toLong());
		assertEquals(1100L, volume.decodeXInt32(BitDecoder.VOLUME, new XInt32(1000L)).toLong());
	}

	@Test
	public void everyTableIsAPrefixCodeAndRoundTrips() throws Exception {
		// A table that cannot code a sample makes the encoder throw, and that sample is skipped.
		long[] samples = { 0, 1, -1, 7, -8, 15, 16, 255, 300, -300, 4095, 5000, -5000, 70000, -70000, 1 << 20,
				-(1 << 20), Integer.MAX_VALUE, Integer.MIN_VALUE + 1, 5000000000L, -5000000000L };
		int tables = 0;
		// Every public static CodeTableEntry[] field counts as a table, so a new table is tested
		// without being listed here.
		for (Field field : BitDecoder.class.getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) || field.getType() != CodeTableEntry[].class)
				continue;
			tables++;
			CodeTableEntry[] table = (CodeTableEntry[]) field.get(null);
			for (CodeTableEntry a : table)
				for (CodeTableEntry b : table)
					if (a != b && a.codeLen <= b.codeLen)
						assertFalse(field.getName() + " is not a prefix code",
								(b.codeBits >> (b.codeLen - a.codeLen)) == a.codeBits);
			for (long value : samples) {
				BitEncoder encoder = new BitEncoder();
				try {
					// The second value is coded against the first as its base, which tests the
					// delta path.
					encoder.encodeXInt32(table, null, value).encodeXInt32(table, new XInt32(value), value + 3);
				} catch (IllegalArgumentException outOfRange) {
					continue;
				}
				BitDecoder in = decoder(encoder);
				XInt32 first = in.decodeXInt32(table, null);
				assertEquals(field.getName() + " " + value, new XInt32(value).toLong(), first.toLong());
				assertEquals(field.getName() + " " + value, new XInt32(value + 3).toLong(),
						in.decodeXInt32(table, first).toLong());
				if (Math.abs(value) < (1 << 28)) {
					try {
						encoder = new BitEncoder().encodeInt(table, 1000, true, (int) value);
					} catch (IllegalArgumentException outOfRange) {
						continue;
					}
					assertEquals(field.getName() + " " + value, (int) value, decoder(encoder).decodeInt(table, 1000, true));
				}
			}
		}
		// Pins the number of tables found, so adding or removing a table field changes this count.
		assertEquals(63, tables);
	}

	@Test
	public void ordersBookDecodesFullDeltaAndTickModes() throws Exception {
		CGoods goods = new CGoods();
		goods.price = 1230;
		// With price 1230 and precision 10, the book's coded prices are in units of 10, and 123 is
		// the base for the first buy and sell levels.
		goods.precision = 10;
		// full book: 2 buy levels 122, 121; 1 sell level 124 (units of 10)
		BitEncoder full = new BitEncoder().writeBits(3, 2)
				.encodeInt(BitDecoder.PRICE_DIFF, 123, true, 122).encodeXInt32(BitDecoder.VOLUME, null, 500)
				.encodeInt(BitDecoder.PRICE_DIFF, 122, true, 121).encodeXInt32(BitDecoder.VOLUME, null, 700)
				.writeBits(3, 1)
				.encodeInt(BitDecoder.PRICE_DIFF, 123, false, 124).encodeXInt32(BitDecoder.VOLUME, null, 900);
		// Buy levels fill downward from index 9 and sell levels upward from index 10, each coded
		// price times 10. Index 7 stays 0 because only two buy levels came.
		decoder(full).decodeGoods(goods);
		assertEquals(1220, goods.prices[9]);
		assertEquals(1210, goods.prices[8]);
		assertEquals(0, goods.prices[7]);
		assertEquals(1240, goods.prices[10]);
		assertEquals(700L, goods.volumes[8].toLong());
		assertEquals(900L, goods.volumes[10].toLong());
		assertEquals(2, goods.firstExtraByte);
		assertEquals(1, goods.secondExtraByte);

		// delta in tick mode: buy side keeps its count, level 1 kept, level 2 one tick below;
		// sell side gets 2 levels: 125 coded, then one tick above
		CGoods old = (CGoods) goods.clone();
		BitEncoder delta = new BitEncoder().writeBits(1, 0)
				.writeBits(1, 0)
				.writeBits(1, 1).writeBits(1, 0).encodeXInt32(BitDecoder.VOLUME, null, 800)
				.writeBits(1, 1).writeBits(3, 2)
				.writeBits(1, 1).encodeInt(BitDecoder.PRICE_DIFF, 123, false, 125).encodeXInt32(BitDecoder.VOLUME, null, 10)
				.writeBits(1, 1).writeBits(1, 0).encodeXInt32(BitDecoder.VOLUME, null, 20);
		decoder(delta).decodeGoods(goods, old, (byte) 1);
		// Buy1 was kept, so its 500 comes from the old book. Buy2 stays 10 below at 1210 with the
		// new volume 800.
		assertEquals(1220, goods.prices[9]);
		assertEquals(500L, goods.volumes[9].toLong());
		assertEquals(1210, goods.prices[8]);
		assertEquals(800L, goods.volumes[8].toLong());
		assertEquals(1250, goods.prices[10]);
		assertEquals(1260, goods.prices[11]);
		assertEquals(20L, goods.volumes[11].toLong());
		assertEquals(2, goods.secondExtraByte);
	}
}

package com.galvizo.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvizo.http.BitEncode.BitDecoder;
import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.minute.MinuteRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BitEncoder;

/**
 * The minute reply of GoodsRequest (command 0x5345): the byte header, then the bit-packed
 * minutes (price, average price, volume, strength) and the amount/indicator section.
 */
@RunWith(RobolectricTestRunner.class)
public class MinuteDataTest {

	@Test
	public void decodesMinutesIntoRecordsAndQuote() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(600000);
		out.writeInt(0); // trade count, as the request sent it
		out.writeByte(0);
		out.writeByte(2 | 4 | 8); // finished, data, prevClose and name
		out.writeInt(1000);
		HttpRequestTaskTest.writeString(out, "浦发银行");

		BitEncoder bits = new BitEncoder();
		bits.writeBits(1, 1); // unit 10, so prices are coded against 100
		bits.writeBits(1, 1).encodeInt(BitDecoder.HIGH_LOW_PRICE, Integer.valueOf(100), false, 105);
		bits.writeBits(1, 1).encodeInt(BitDecoder.HIGH_LOW_PRICE, Integer.valueOf(100), false, 98);
		bits.writeBits(1, 1).encodeXInt32(BitDecoder.TOTAL_VOLUME, new XInt32(), 5000);
		bits.encodeXInt32(BitDecoder.AMOUNT, new XInt32(), 500000);
		bits.writeBits(8, 10);
		bits.encodeInt(BitDecoder.COUNT, null, false, 2).writeBits(1, 1);
		// 09:30: price 101, average 100, volume 300, strength 5
		bits.encodeInt(BitDecoder.TIME_DIFF, null, false, 570);
		bits.encodeInt(BitDecoder.FIRST_PRICE, null, false, 101);
		bits.encodeInt(BitDecoder.PRICE_DIFF, Integer.valueOf(101), false, 100);
		bits.encodeXInt32(BitDecoder.VOLUME, null, 300);
		bits.encodeInt(BitDecoder.STRENGTH_FIRST, null, false, 5);
		// 09:31: price 102, average 101, volume 200, strength 7
		bits.encodeInt(BitDecoder.TIME_DIFF, null, false, 1);
		bits.encodeInt(BitDecoder.PRICE_DIFF, Integer.valueOf(101), false, 102);
		bits.encodeInt(BitDecoder.PRICE_DIFF, Integer.valueOf(100), false, 101);
		bits.encodeXInt32(BitDecoder.VOLUME, null, 200);
		bits.encodeInt(BitDecoder.STRENGTH_DIFF, Integer.valueOf(5), false, 7);
		// amounts and the four indicator values, each delta-coded against the minute before
		bits.encodeInt(BitDecoder.COUNT, null, false, 2);
		bits.encodeInt(BitDecoder.TIME_DIFF, null, false, 570);
		bits.encodeXInt32(BitDecoder.AMOUNT, null, 30000);
		for (int v = 1; v <= 4; v++)
			bits.encodeXInt32(BitDecoder.AMOUNT, null, v);
		bits.encodeInt(BitDecoder.TIME_DIFF, null, false, 1);
		bits.encodeXInt32(BitDecoder.AMOUNT_DELTA, new XInt32(30000), 20000);
		for (int v = 1; v <= 4; v++)
			bits.encodeXInt32(BitDecoder.AMOUNT_DELTA, new XInt32(v), v + 4);
		out.write(bits.toByteArray());

		GoodsRequest request = new GoodsRequest();
		MinuteData minutes = (MinuteData) request.getResult();
		StockQuote quote = new StockQuote(600000, "");
		minutes.setQuote(quote);
		minutes.setServerVersion(request.getCommandCode());
		assertTrue(minutes.parse(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));

		assertEquals("浦发银行", quote.name);
		assertEquals(1050, quote.high);
		assertEquals(980, quote.low);
		assertEquals(5000, quote.totalVolume.toLong());
		assertEquals(2, minutes.getRecords().size());
		MinuteRecord first = (MinuteRecord) minutes.getRecords().get(0);
		MinuteRecord second = (MinuteRecord) minutes.getRecords().get(1);
		assertEquals(930, first.time);
		assertEquals(1010, first.price);
		assertEquals(1000, first.avePrice);
		assertEquals(300, first.volume);
		assertEquals(5, first.count);
		assertEquals(30000, first.amount);
		assertArrayEquals(new long[] { 1, 2, 3, 4 }, first.values);
		assertEquals(931, second.time);
		assertEquals(1020, second.price);
		assertEquals(1010, second.avePrice);
		assertEquals(200, second.volume);
		assertEquals(7, second.count);
		assertEquals(20000, second.amount);
		assertArrayEquals(new long[] { 5, 6, 7, 8 }, second.values);
		// the volume bars' scale comes from the largest minute volume
		assertEquals(300, minutes.getVolumeRange()[0]);
		// the last minute becomes the quote's price, and its amount is sent back with the next request
		assertEquals(1020, quote.price);
		assertEquals(20000, quote.sequenceNo);
		assertTrue(minutes.isFinished());
	}
}

/*
 * Builds quote and minute replies by hand, a plain body followed by an encoded bit stream, feeds
 * them to the request packages' parseData and checks the CGoods that DataManager then holds. Each
 * test builds the request, writes the body fields into the shared buffer, then calls reply(),
 * which adds the header and empties the buffer. Quote prices in the bits are in units of 10
 * against the close 1230.
 */
package com.galvizo.http.pack.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvizo.http.BitEncode.BitDecoder;
import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.CGoodsMinute;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;
import com.galvizo.http.pack.param.quote.YMGoodsMinuteParam;
import com.galvizo.protocol.GoodsRequest;
import com.galvizo.protocol.MinuteData;
import com.galvizo.yicai.info.util.GoodsInfoConverter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BitEncoder;

@RunWith(RobolectricTestRunner.class)
public class QuoteReplyParserTest {

	private final ByteArrayOutputStream body = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(body);

	private void string(String s) throws IOException {
		out.writeShort(s.length());
		out.writeChars(s);
	}

	/** Header for reply id, then the body written so far, then the bits. */
	private byte[] reply(int id, BitEncoder bits) throws IOException {
		// The bits go after the plain fields, so the header's length covers the whole body. The
		// reset makes the next reply start empty.
		out.write(bits.toByteArray());
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		DataOutputStream head = new DataOutputStream(all);
		head.writeShort(0x3122);
		head.writeShort(id);
		head.writeInt(0);
		head.writeInt(body.size());
		all.write(body.toByteArray());
		body.reset();
		return all.toByteArray();
	}

	@Test
	public void quoteReplyFillsGoodsThenAppliesADelta() throws Exception {
		int code = 600123;
		// Request 21107 is answered by 21108, the request id plus one that parseData requires.
		GoodsDataPackage pack = new GoodsDataPackage(new YMGoodsDataParam(21107, code));
		pack.buildEntity();
		out.writeInt(code);
		out.writeByte(2 | 4);
		out.writeInt(20240102);
		out.writeInt(1230); // 昨收
		string("浦发银行");
		string("浦发");
		// Three raw XInt32 fields follow. Only the third, 1231, is checked, as v17; the int 7
		// written later lands in fourthExtraInt.
		out.writeInt(new XInt32(5000000L).getBits());
		out.writeInt(new XInt32(12L).getBits());
		out.writeInt(new XInt32(1231L).getBits());
		string("");
		out.writeInt(7);
		// Open 124 is coded against the close 123. High 126 and low 122 are coded against the
		// open, the low in reverse, and the price 125 against the low. The amount is coded against
		// 10000 * 124 * 10 = 12,400,000 to reach 12,500,000. In the book, buy1 124 is coded in
		// reverse against 125 and sell1 126 forward. Stored prices are ten times the coded ones.
		BitEncoder bits = new BitEncoder()
				.encodeXInt32(BitDecoder.AMOUNT, null, 900000000L)
				.encodeXInt32(BitDecoder.VOLUME, null, 3000)
				.encodeXInt32(BitDecoder.AMOUNT, null, 40000)
				.writeBits(3, 1) // full quote, plain book, price unit 10
				.writeBits(18, 150000)
				.encodeInt(BitDecoder.PRICE, 123, false, 124)
				.encodeInt(BitDecoder.PRICE_DIFF, 124, false, 126)
				.encodeInt(BitDecoder.PRICE_DIFF, 124, true, 122)
				.encodeInt(BitDecoder.PRICE_DIFF, 122, false, 125)
				.writeBits(1, 0)
				.encodeXInt32(BitDecoder.VOLUME, null, 10000)
				.encodeXInt32(BitDecoder.AMOUNT, new XInt32(10000L * 124 * 10), 12500000L)
				.writeBits(2, 3) // book follows, full form
				.writeBits(3, 1).encodeInt(BitDecoder.PRICE_DIFF, 125, true, 124).encodeXInt32(BitDecoder.VOLUME, null, 300)
				.writeBits(3, 1).encodeInt(BitDecoder.PRICE_DIFF, 125, false, 126).encodeXInt32(BitDecoder.VOLUME, null, 200)
				.encodeXInt32(BitDecoder.VOLUME, null, 6000)
				.encodeInt(BitDecoder.VOLUME_DELTA, null, false, 50)
				.writeBits(2, 2);
		assertTrue(pack.parseData(reply(21108, bits)));
		CGoods goods = DataManager.getInstance().getGoods(code);
		assertEquals(1230, goods.close);
		assertEquals("浦发银行", goods.name);
		assertEquals("浦发", goods.shortName);
		assertEquals(1231L, goods.v17);
		// The 18-bit time 150000 is stored unscaled.
		assertEquals(150000, goods.timeCode);
		assertEquals(1240, goods.open);
		assertEquals(1260, goods.high);
		assertEquals(1220, goods.low);
		assertEquals(1250, goods.price);
		assertEquals(10000L, goods.volume.toLong());
		assertEquals(12500000L, goods.amount.toLong());
		assertEquals(1240, goods.prices[9]);
		assertEquals(1260, goods.prices[10]);
		assertEquals(200L, goods.volumes[10].toLong());
		assertEquals(6000L, goods.outVolume.toLong());
		assertEquals(50, goods.v27);
		assertEquals(1, goods.statusByte);
		assertEquals(7, goods.fourthExtraInt);

		// delta: 30 s later, price 126, volume +500 at that price, sell1 becomes 127
		pack.buildEntity();
		out.writeInt(code);
		out.writeByte(4);
		out.writeInt(8);
		// The time 30 is added to 150000, and the price 126 is coded against the last price 125.
		// The amount base 12,500,000 + 500 * 1260 = 13,130,000 already equals the new total, so
		// its coded difference is zero. In the book delta, buy1 keeps 1240 with volume 300, and
		// sell1 becomes 127 coded against 126.
		bits = new BitEncoder()
				.writeBits(3, 0x5) // delta, plain book, price unit 10
				.encodeInt(BitDecoder.TIME_DELTA, null, false, 30)
				.writeBits(3, 1).encodeInt(BitDecoder.PRICE, 125, false, 126)
				.writeBits(1, 0)
				.writeBits(1, 1)
				.encodeXInt32(BitDecoder.VOLUME_DELTA, new XInt32(10000L), 10500)
				.encodeXInt32(BitDecoder.AMOUNT_DELTA, new XInt32(12500000L + 500 * 1260), 13130000L)
				.writeBits(2, 2) // book delta
				.writeBits(1, 0).writeBits(1, 0)
				.writeBits(1, 0).writeBits(1, 1).encodeInt(BitDecoder.PRICE_DIFF, 126, false, 127)
				.encodeXInt32(BitDecoder.VOLUME, null, 90)
				.writeBits(1, 0);
		assertTrue(pack.parseData(reply(21108, bits)));
		assertEquals(150030, goods.timeCode);
		assertEquals(1260, goods.price);
		// The high stays 1260 because the new price equals the old high.
		assertEquals(1260, goods.high);
		assertEquals(10500L, goods.volume.toLong());
		assertEquals(13130000L, goods.amount.toLong());
		assertEquals(1240, goods.prices[9]);
		assertEquals(300L, goods.volumes[9].toLong());
		assertEquals(1270, goods.prices[10]);
		assertEquals(6000L, goods.outVolume.toLong());
	}

	@Test
	public void minuteReplyBuildsTheMinuteSeries() throws Exception {
		int code = 600456;
		GoodsMinutePackage pack = new GoodsMinutePackage(new YMGoodsMinuteParam(code));
		pack.buildEntity();
		out.writeInt(code);
		out.writeInt(3); // version
		out.writeByte(0); // no extra text
		out.writeByte(0x04 | 0x08 | 0x40); // points, close and name, no amount section
		out.writeInt(1230);
		string("浦发银行");
		// The high 125 is coded against the close 123, giving 1250. The first minute's 570 is
		// 9:30, stored as 930, and the next minute adds 1 for 931. FIRST_PRICE 123 gives 1230. The
		// second minute's price 125 and average 124 are coded against 123, giving 1250 and 1240.
		BitEncoder bits = new BitEncoder()
				.writeBits(1, 1)
				.writeBits(1, 1).encodeInt(BitDecoder.HIGH_LOW_PRICE, 123, false, 125)
				.writeBits(1, 0)
				.writeBits(1, 0)
				.writeBits(8, 10)
				.encodeInt(BitDecoder.COUNT, null, false, 2)
				.writeBits(1, 0)
				.encodeInt(BitDecoder.TIME_DIFF, null, false, 570)
				.encodeInt(BitDecoder.FIRST_PRICE, null, false, 123)
				.encodeInt(BitDecoder.PRICE_DIFF, 123, false, 123)
				.encodeXInt32(BitDecoder.VOLUME, null, 100)
				.encodeInt(BitDecoder.TIME_DIFF, null, false, 1)
				.encodeInt(BitDecoder.PRICE_DIFF, 123, false, 125)
				.encodeInt(BitDecoder.PRICE_DIFF, 123, false, 124)
				.encodeXInt32(BitDecoder.VOLUME, null, 250);
		// The reply id 0x5343 + 1 follows the request-plus-one rule.
		assertTrue(pack.parseData(reply(0x5343 + 1, bits)));
		CGoods goods = DataManager.getInstance().getGoods(code);
		assertEquals(1230, goods.close);
		assertEquals("浦发银行", goods.name);
		assertEquals(1250, goods.high);
		Vector minutes = goods.getMinuteData().minutes;
		assertEquals(2, minutes.size());
		CGoodsMinute first = (CGoodsMinute) minutes.get(0);
		CGoodsMinute second = (CGoodsMinute) minutes.get(1);
		assertEquals(930, first.time);
		assertEquals(931, second.time);
		assertEquals(1230, first.price);
		assertEquals(1250, second.price);
		assertEquals(1240, second.avgPrice);
		assertEquals(250L, second.volume);
		assertEquals(3, goods.getMinuteData().count);

		// as the minute chart takes it: the volume bars scale to the largest minute volume
		goods.getMinuteData().computeRanges(goods);
		GoodsRequest chart = new GoodsRequest();
		GoodsInfoConverter.fillMinuteData(chart, goods.getMinuteData());
		assertEquals(250L, ((MinuteData) chart.getResult()).getVolumeRange()[0]);
	}
}

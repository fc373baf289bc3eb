package com.galvizo.yicai;

import static org.junit.Assert.assertEquals;

import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.info.util.GoodsInfoConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Price, volume, amount and percentage texts of the quote pages, and the decoded quote fields
 * behind their field ids.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteFormattingTest {

	private static final int STOCK = 600000;

	@Test
	public void pricesRoundHalfAwayFromZeroToTwoDecimals() {
		assertEquals("12.35", StockQuote.formatPrice(12345, STOCK));
		assertEquals("12.34", StockQuote.formatPrice(12344, STOCK));
		assertEquals("-12.35", StockQuote.formatPrice(-12345, STOCK));
		assertEquals("0.05", StockQuote.formatPrice(45, STOCK));
		// market 4 prices are tenths
		assertEquals("1234.5", StockQuote.formatPrice(12345, 4000001));
	}

	@Test
	public void amountsTakeTenThousandAndHundredMillionUnits() {
		assertEquals("0", AppConfig.formatAmountWithUnit(0));
		assertEquals("9999", AppConfig.formatAmountWithUnit(9999));
		assertEquals("-9999", AppConfig.formatAmountWithUnit(-9999));
		assertEquals("1.235万", AppConfig.formatAmountWithUnit(12345));
		assertEquals("12.35万", AppConfig.formatAmountWithUnit(123456));
		assertEquals("1235万", AppConfig.formatAmountWithUnit(12345678));
		assertEquals("1.51亿", AppConfig.formatAmountWithUnit(150600000));
		assertEquals("12.35亿", AppConfig.formatAmountWithUnit(1234567890L));
		assertEquals("-1.51亿", AppConfig.formatAmountWithUnit(-150600000));
	}

	@Test
	public void rendererTextsForVolumePercentAndCode() {
		QuoteValueRenderer r = new QuoteValueRenderer(null);
		r.market = STOCK;
		// volume in shares, shown in hands of 100
		r.type = 5;
		r.value = 1234567;
		assertEquals("1.235万", r.buildText());
		// book volumes round up to two decimals; 11000 hands stay 1.1万
		r.type = 76;
		r.value = 1100000;
		assertEquals("1.1万", r.buildText());
		// change in hundredths of a percent; signed cuts large ones to one decimal
		r.type = 42;
		r.value = -999;
		r.signed = 13;
		assertEquals("-9.99%", r.buildText());
		r.value = 1234;
		assertEquals("12.3%", r.buildText());
		r.signed = 0;
		assertEquals("12.34%", r.buildText());
		// the code shown for a stock id
		r.type = -2;
		r.value = 1000100;
		assertEquals("000100", r.buildText());
		// price with the previous close as the colour baseline
		r.type = 2;
		r.value = 10500;
		r.decimals = 10000;
		assertEquals("10.50", r.buildText());
		assertEquals(AppConfig.upColor, r.getColor());
	}

	@Test
	public void decodedFuturesFieldsReachTheQuoteUnderTheirIds() {
		// as GoodsDataPackage stores them: v13 from the header, v14 and v19 from the stats
		CGoods goods = new CGoods(3000001, "IF");
		goods.v13 = 5;
		goods.v14 = 7;
		goods.v19 = 9;
		StockQuote q = GoodsInfoConverter.toGoodsInfo(goods, 0);
		assertEquals(5, q.getFieldValue((short) 13));
		assertEquals(7, q.getFieldValue((short) 14));
		assertEquals(9, q.getFieldValue((short) 19));
	}

	@Test
	public void hongKongVolumeRateCountsTheMinutesFromHalfPastNine() {
		// 10:06 is 36 minutes into a 330-minute day: 36000 * 100 * 330 / 36 / 3300
		CGoods goods = new CGoods(5000700, "HK0700");
		goods.timeCode = 100600;
		goods.volume = new XInt32(36000L);
		goods.openVolume = new XInt32(3300L);
		assertEquals(10000, goods.getValue((short) 40));
	}
}

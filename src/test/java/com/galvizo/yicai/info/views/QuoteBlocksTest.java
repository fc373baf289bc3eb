package com.galvizo.yicai.info.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.CGoodsOrderCountData;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.data.TradeRecord;
import com.galvizo.yicai.info.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the quote blocks compute from their data: the price scale, the trade list's rise and fall
 * marks and colours, the order-count split into tiers, and which info page a quote tab opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuoteBlocksTest {
	private Activity activity;

	/** Records the texts and the arc sweeps drawn on it. */
	static final class RecordingCanvas extends Canvas {
		final List<String> texts = new ArrayList<String>();
		final List<Float> sweeps = new ArrayList<Float>();

		RecordingCanvas(Bitmap bitmap) {
			super(bitmap);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}

		@Override
		public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
			sweeps.add(sweepAngle);
		}
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static TradeRecord trade(int time, int price, long volume, byte kind) {
		TradeRecord record = new TradeRecord();
		record.setTime(time);
		record.setPrice(price);
		record.setTimestamp(volume);
		record.setKind(kind);
		return record;
	}

	@Test
	public void priceScaleSplitsTheRangeInQuarters() {
		assertArrayEquals(new int[] { 0, 2, 5, 7, 10 }, new CBlockPic(activity).splitPoints(0, 10));
		assertArrayEquals(new int[] { 1000, 1250, 1500, 1750, 2000 }, new CBlockPicHis(activity).splitPoints(1000, 2000));
	}

	@Test
	public void tradeRowsShowRisesAndFallsInTheirColours() {
		CBlockBargain bargain = new CBlockBargain(activity);
		bargain.setPosition(600000);
		bargain.buildLayout();
		Vector trades = new Vector();
		trades.add(trade(143015, 1000, 500L, (byte) 1));
		trades.add(trade(143020, 1010, 20L, (byte) -1));
		trades.add(trade(143105, 1005, 7L, (byte) 0));
		bargain.responseItems = trades;
		bargain.dataLoaded = true;
		CBlockBargain.buildRows(bargain);

		Map first = (Map) bargain.rows.get(0);
		Map second = (Map) bargain.rows.get(1);
		Map third = (Map) bargain.rows.get(2);
		// A new minute shows hh:mm, the same minute only its seconds.
		assertEquals("14:30", first.get("time"));
		assertEquals("\u3000:20", second.get("time"));
		assertEquals("14:31", third.get("time"));
		// ZD1 compares the price with the previous trade, ZD2 follows the trade's direction.
		assertNull(first.get("ZD1"));
		assertEquals("1", second.get("ZD1"));
		assertEquals("-1", third.get("ZD1"));
		assertEquals("1", first.get("ZD2"));
		assertEquals("-1", second.get("ZD2"));
		assertNull(third.get("ZD2"));
		// The volume column shows the trade's volume.
		QuoteValueRenderer volume = new QuoteValueRenderer(null);
		volume.market = 600000;
		volume.type = -8;
		volume.value = 500L;
		volume.direction = 1;
		assertEquals(volume.buildText(), first.get("m_amount"));

		View rise = bargain.adapter.getView(1, null, bargain.listView);
		assertEquals(AppConfig.upColor, ((TextView) rise.findViewById(R.id.text1)).getCurrentTextColor());
		assertEquals(AppConfig.downColor, ((TextView) rise.findViewById(R.id.text2)).getCurrentTextColor());
		View fall = bargain.adapter.getView(2, null, bargain.listView);
		assertEquals(AppConfig.downColor, ((TextView) fall.findViewById(R.id.text1)).getCurrentTextColor());
		assertEquals(bargain.textColor, ((TextView) fall.findViewById(R.id.text2)).getCurrentTextColor());
	}

	@Test
	public void orderCountReplySplitsBuyAndSellIntoTiers() {
		CBlockOrderCount block = new CBlockOrderCount(activity);
		block.setCode(600000, "");
		CGoods goods = new CGoods(600000, "");
		CGoodsOrderCountData data = goods.getOrderCountData();
		data.buyOrderCounts = new long[] { 100, 200, 300, 400 };
		data.sellOrderCounts = new long[] { 50, 50, 100, 300 };
		data.buyAmount = 1000;
		data.sellAmount = 500;
		data.buyCount = 3;
		data.sellCount = 4;
		Bundle bundle = new Bundle();
		bundle.putParcelable("goods", goods);
		new OrderCountDataListener(block).onDataLoaded(null, bundle);
		// The reply keeps the block on its stock, so the next refresh asks for it again.
		assertEquals(600000, block.currentQuote.code);

		block.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
		block.layout(0, 0, 720, 640);
		RecordingCanvas canvas = new RecordingCanvas(Bitmap.createBitmap(720, 640, Bitmap.Config.ARGB_8888));
		block.onDraw(canvas);

		// The ring: buy tiers small to extra-big, then sell tiers extra-big to small, each its share
		// of 360 degrees of the 1500 traded.
		assertEquals(Arrays.asList(-24f, -48f, -72f, -96f, -72f, -24f, -12f, -12f), canvas.sweeps);
		// The table: order counts, amount per order, and each tier's share, extra-big first.
		int buy = canvas.texts.indexOf("委买单共");
		assertEquals(Arrays.asList("委买单共", "3", "单", "333", "元/单"), canvas.texts.subList(buy, buy + 5));
		int sell = canvas.texts.indexOf("委卖单共");
		assertEquals(Arrays.asList("委卖单共", "4", "单", "125", "元/单"), canvas.texts.subList(sell, sell + 5));
		List<String> shares = new ArrayList<String>();
		for (String text : canvas.texts) {
			if (text.endsWith("%")) {
				shares.add(text);
			}
		}
		assertEquals(Arrays.asList("40%", "30%", "20%", "10%", "60%", "20%", "10%", "10%"), shares);
	}

	@Test
	public void quoteTabsOpenTheirInfoPages() {
		CBlockInfoGroup group = new CBlockInfoGroup(activity);
		ViewFlipper flipper = new ViewFlipper(activity);
		flipper.setId(R.id.e_flipper);
		for (int i = 0; i < 4; i++) {
			flipper.addView(new FrameLayout(activity));
		}
		group.addView(flipper);
		group.load();
		CBlockPager pager = new CBlockPager(activity);
		pager.infoGroup = group;

		// Small-cap codes have the sector page as tab 2, at page 3; other stocks the research page 2.
		new PagerTabSelector(pager).getTabView(2);
		assertEquals(3, group.getDisplayedChild());
		assertEquals(3, flipper.getDisplayedChild());
		new ResearchPagerTabSelector(pager).getTabView(2);
		assertEquals(2, flipper.getDisplayedChild());
		// A page past the last one is refused instead of wrapping round to the first.
		group.showChild(4, true);
		assertEquals(2, group.getDisplayedChild());
		assertEquals(2, flipper.getDisplayedChild());
	}
}

/*
 * Drives MDianJingQuote against a StandInServer that is started and logged into before each test
 * and stopped after it. Each step opens the screen with open, taps a tab with tap, then waits with
 * StandInApp.until for a condition read from the visible blocks, found by shown, and from the
 * texts they draw, captured by drawn. The lookups are repeated after each wait because which block
 * is on screen depends on the selected tab.
 */
package com.galvizo.yicai.info.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvizo.protocol.KlineDataParser;
import com.galvizo.protocol.MinuteData;
import com.galvizo.yicai.data.StockRecord;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MDianJingQuote;
import com.galvizo.yicai.info.modules.MSearch;
import com.galvizo.yicai.info.modules.StandInApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * A stock's quote screen against the stand-in server: the header's price, the minute chart, the
 * K-lines of the tapped 日K and 60分 tabs, the book, and on the 数据 and 研究 pages the order
 * counts, the trades and the fundamentals; a sector's screen lists its stocks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuoteScreenDataTest {

	/**
	 * Shared by setUp and tearDown.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInApp.start();
		// Logs in from an MSearch activity so each test starts logged in.
		StandInApp.login(Robolectric.buildActivity(MSearch.class).setup().get(), "", "");
	}

	@After
	public void tearDown() {
		// Stopping the server here lets the next setUp start its own.
		server.stop();
	}

	private static MDianJingQuote open(int code, String name) {
		// The code and name travel as one-element lists, and key_listindex 0 picks their only
		// entry.
		Intent in = new Intent().setClassName("com.galvizo.yicai.info", MDianJingQuote.class.getName())
				.putIntegerArrayListExtra("key_goodsids", new ArrayList<Integer>(Arrays.asList(code)))
				.putStringArrayListExtra("key_goodsnames", new ArrayList<String>(Arrays.asList(name)))
				.putExtra("key_listindex", 0);
		return Robolectric.buildActivity(MDianJingQuote.class, in).setup().get();
	}

	/** The first view of the type on the screen (the other pages of the pager are off it). */
	private static <T extends View> T shown(View view, Class<T> type) {
		// Depth-first, a matching parent is returned before its children, and null comes back when
		// nothing matches; getGlobalVisibleRect is false for views off the screen, such as the
		// pager's other pages, so they are skipped.
		if (type.isInstance(view) && view.isShown() && view.getGlobalVisibleRect(new Rect()))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = shown(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The texts a view draws. */
	private static List<String> drawn(View view) {
		// Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out still
		// gets a 1 by 1 bitmap; only texts drawn through the drawText(String, float, float, Paint)
		// overload are recorded.
		QuoteBlocksTest.RecordingCanvas canvas = new QuoteBlocksTest.RecordingCanvas(
				Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return canvas.texts;
	}

	private static void tap(View root, int bar, String tab) {
		// Every tab with the given text is clicked; a text that matches no tab clicks nothing.
		for (TextView item : ((VTabBar) root.findViewById(bar)).tabItems)
			if (item.getText().toString().equals(tab))
				item.performClick();
	}

	@Test
	public void aStocksScreenShowsItsQuoteChartsBookTradesOrderCountsAndFundamentals() throws Exception {
		final MDianJingQuote quote = open(600519, "贵州茅台");
		final View screen = quote.getWindow().getDecorView();
		// The chart is taken once, before the wait, so the condition checks the chart on screen
		// when the screen opened.
		final CBlockCurChart chart = shown(screen, CBlockCurChart.class);
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				return chart.quoteData != null && drawn(shown(screen, CBlockPager.class).findViewById(R.id.goods_pricearea)).contains("1703.79");
			}
		});
		assertEquals(240, ((MinuteData) chart.quoteData.getResult()).getRecords().size());

		CBlockPager pager = shown(screen, CBlockPager.class);
		tap(pager, R.id.e_curbtnsubtitle, "日K");
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				CBlockPicHis days = shown(screen, CBlockPicHis.class);
				return days != null && days.httpTask != null && ((KlineDataParser) days.httpTask.getResult()).getItems().size() > 0;
			}
		});
		List bars = ((KlineDataParser) shown(screen, CBlockPicHis.class).httpTask.getResult()).getItems();
		StockRecord last = (StockRecord) bars.get(bars.size() - 1);
		// Prices are held in thousandths, so the 1703.79 drawn in the header is 1703790 here.
		assertEquals(1703790, last.close);
		assertEquals(1660170, last.low);
		assertEquals(3, last.marks.length); // the close's 5, 10 and 20-day averages

		tap(pager, R.id.e_curbtnsubtitle, "60分");
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				CBlockPicHis hours = shown(screen, CBlockPicHis.class);
				return hours != null && hours.httpTask != null && ((KlineDataParser) hours.httpTask.getResult()).getItems().size() > 0;
			}
		});
		bars = ((KlineDataParser) shown(screen, CBlockPicHis.class).httpTask.getResult()).getItems();
		// the day's last hour, 15:00 on 2024-12-31, dated ymmddhhmm to fit an int
		assertEquals(412311500, ((StockRecord) bars.get(bars.size() - 1)).time);

		// the book: 买一 at the close, 卖一 a tick above
		assertEquals(1703790, pager.getCurrentQuote().dayValues[9]);
		// In those units a tick of 0.01 is 10: 1703790 + 10 = 1703800.
		assertEquals(1703800, pager.getCurrentQuote().dayValues[10]);

		tap(pager, R.id.synchronized_view, "数据");
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				// the data service answers from what it holds first, then from the server
				CBlockOrderCount counts = shown(screen, CBlockOrderCount.class);
				CBlockBargain trades = shown(screen, CBlockBargain.class);
				return counts != null && drawn(counts).contains("132") && trades != null && trades.responseItems != null
						&& trades.responseItems.size() > 0;
			}
		});
		CBlockOrderCount counts = shown(screen, CBlockOrderCount.class);
		CBlockBargain trades = shown(screen, CBlockBargain.class);
		List<String> texts = drawn(counts);
		// the day's 240 trades: 132 buys, 108 sells
		assertEquals("132", texts.get(texts.indexOf("委买单共") + 1));
		assertEquals("108", texts.get(texts.indexOf("委卖单共") + 1));
		// The trade list holds 50 rows, not all 240 of the day's trades.
		assertEquals(50, trades.responseItems.size());
		Map newest = (Map) trades.rows.get(0);
		// Joining the three columns into one string makes a failure show time, price and volume
		// together.
		assertEquals("15:00 1703.79 205", newest.get("time") + " " + newest.get("m_lValue") + " " + newest.get("m_amount"));

		tap(pager, R.id.synchronized_view, "研究");
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once the CBlockJBM block draws the expected report date, so its
				// values are read only after they have loaded.
				return shown(screen, CBlockJBM.class) != null && drawn(shown(screen, CBlockJBM.class)).contains("2024-09-30");
			}
		});
		texts = drawn(shown(screen, CBlockJBM.class));
		assertTrue(texts.toString(), texts.contains("8.73")); // P/B of the close
	}

	@Test
	public void aSectorsScreenListsItsStocks() throws Exception {
		final MDianJingQuote quote = open(2002001, "银行");
		final View screen = quote.getWindow().getDecorView();
		tap(shown(screen, CBlockPager.class), R.id.synchronized_view, "个股");
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				CBlockGrid grid = shown(screen, CBlockGrid.class);
				// The wait is this test's only check: the sector's 个股 page must list three stocks.
				return grid != null && grid.goodsList != null && grid.goodsList.size() == 3;
			}
		});
	}
}

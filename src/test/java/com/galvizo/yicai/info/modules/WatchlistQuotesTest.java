package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.data.CodeTypeLabel;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VTabBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The watchlist against the stand-in server: the grid shows the server's quotes of the listed
 * codes and re-sorts on a tapped column, both ways; a row tapped in the 自选 tab opens on its
 * stock's minute chart; an account's additions and deletions are kept by the server and come back
 * at its next login.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistQuotesTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInApp.start();
		AppConfig.stockList = new Vector();
		AppConfig.stockList.add(new CodeMessage(1, ""));
		AppConfig.stockList.add(new CodeMessage(1399001, ""));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The shown rows: name, price and change. */
	private static List<String> rows(MZiXuan watchlist) {
		List<String> rows = new ArrayList<String>();
		for (Object row : watchlist.rowData) {
			Map item = (Map) row;
			rows.add(((CodeTypeLabel) item.get("Item_StockName")).getLabel() + " "
					+ ((CodeTypeLabel) item.get("Item_Price")).getLabel() + " "
					+ ((CodeTypeLabel) item.get("Item_ZDF")).getLabel());
		}
		return rows;
	}

	private static List<String> sortedAfterTap(final MZiXuan watchlist, final String first) throws Exception {
		watchlist.tvZdf.performClick();
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				// a cached reply with none of the rows' names empties the list till the server's reply
				return !watchlist.canShowDialog && !watchlist.rowData.isEmpty() && rows(watchlist).get(0).startsWith(first);
			}
		});
		return rows(watchlist);
	}

	@Test
	public void gridShowsTheQuotesAndSortsByTheTappedColumnBothWays() throws Exception {
		final MZiXuan watchlist = Screens.start(MZiXuan.class);
		StandInApp.login(watchlist, "", "");
		StandInApp.connect(watchlist);
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				return watchlist.rowData != null && watchlist.rowData.size() == 2;
			}
		});
		// the day of the data: 上证指数 closed at 3117.31 (+2.20 %), 深证成指 at 9655.06 (+0.05 %)
		assertEquals("[上证指数 3117.31 2.20%, 深证成指 9655.06 0.05%]", rows(watchlist).toString());

		// the login's delayed refresh goes out first; then the first tap waits for the server's reply,
		// which clears the flag, and the others turn round the rows that it keeps
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		watchlist.canShowDialog = true;
		// 涨跌幅 down, then up, then down again
		assertEquals("[上证指数 3117.31 2.20%, 深证成指 9655.06 0.05%]", sortedAfterTap(watchlist, "上证").toString());
		assertEquals("[深证成指 9655.06 0.05%, 上证指数 3117.31 2.20%]", sortedAfterTap(watchlist, "深证").toString());
		assertEquals("[上证指数 3117.31 2.20%, 深证成指 9655.06 0.05%]", sortedAfterTap(watchlist, "上证").toString());
	}

	@Test
	public void anExpandedRowInTheTabDrawsItsStocksMinutes() throws Exception {
		// the main screen, its 自选 tab shown in the tab bar
		ActivityGroup info = (ActivityGroup) Screens.startTab(MDuJia.class).getParent();
		((VTabBar) info.findViewById(R.id.yicai_info_tabbar)).selectTab(3);
		final MZiXuan watchlist = (MZiXuan) info.getLocalActivityManager().getActivity("MZiXuan");
		StandInApp.login(watchlist, "", "");
		StandInApp.connect(watchlist);
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				return watchlist.listView.getChildCount() == 3;
			}
		});
		// after the pull-to-refresh header: 上证指数
		final View row = watchlist.listView.getChildAt(1);
		watchlist.listView.performItemClick(row, 1, 1);
		final List<String> drawn = new ArrayList<String>();
		final Canvas canvas = new Canvas(Bitmap.createBitmap(720, 220, Bitmap.Config.ARGB_8888)) {
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}
		};
		// the time axis is drawn with the minutes, and the price scale from 上证指数's day
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				row.findViewById(R.id.cur_chart_release_view).draw(canvas);
				return drawn.contains("9:30");
			}
		});
		assertTrue(drawn.contains("3125.37"));
	}

	private static List<Integer> codes() {
		List<Integer> codes = new ArrayList<Integer>();
		for (Object stock : AppConfig.stockList)
			codes.add(((CodeMessage) stock).code);
		return codes;
	}

	/** A fresh start of the account: the list the server keeps, as its login reads it. */
	private static List<Integer> listAtLogin(MBaseModule screen) throws Exception {
		AppConfig.stockList = new Vector();
		StandInApp.login(screen, "13800138000", "123456");
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				return !AppConfig.stockList.isEmpty();
			}
		});
		return codes();
	}

	@Test
	public void anAccountsAdditionsAndDeletionsAreKeptByTheServer() throws Exception {
		final MSearch search = Screens.start(MSearch.class);
		StandInApp.login(search, "13800138000", "123456");
		search.searchEdit.setText("600519");
		ListView results = (ListView) search.findViewById(R.id.search_result_list);
		results.getAdapter().getView(0, null, results).findViewById(R.id.search_item_hint_parent).performClick();
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				return codes().contains(600519);
			}
		});
		assertEquals("[600519]", listAtLogin(search).toString());

		MZiXuanManage manage = Screens.start(MZiXuanManage.class);
		ListView list = (ListView) manage.findViewById(R.id.yicai_info_zxgmanage_list);
		android.view.View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.zxgmanage_item_status_parent).performClick();
		row.findViewById(R.id.zxgmanage_item_oper).performClick();
		StandInApp.until(new Callable<Boolean>() {
			public Boolean call() {
				return !codes().contains(600519);
			}
		});
		// an empty list: the app shows its two indices
		assertEquals("[1, 1399001]", listAtLogin(manage).toString());
	}
}

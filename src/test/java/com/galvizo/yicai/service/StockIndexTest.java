package com.galvizo.yicai.service;

import static org.junit.Assert.assertEquals;

import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.data.GoodsDbHelper;
import com.galvizo.yicai.data.StockSearcher;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local stock index: StockBKUpdateService filling it from assets/stocks.txt beside the
 * watchlist, and StockSearcher matching codes, names and phone-pad keys over it.
 */
@RunWith(RobolectricTestRunner.class)
public class StockIndexTest {

	private GoodsDbHelper db;

	@Before
	public void watchlistOfOne() throws Exception {
		Field instance = GoodsDbHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		db = GoodsDbHelper.getInstance(RuntimeEnvironment.getApplication());
		db.createTable();
		db.insertGoods(new CodeMessage(1, "上证指数"));
	}

	private static List<String> names(ArrayList found) {
		List<String> names = new ArrayList<String>();
		for (Object item : found)
			names.add(((CodeMessage) item).message);
		return names;
	}

	@Test
	public void updateFillsTheIndexNotTheWatchlist() {
		StockBKUpdateService.update(RuntimeEnvironment.getApplication());
		StockSearcher searcher = new StockSearcher(RuntimeEnvironment.getApplication());

		// as the search screen shows the code, and as MDianJingShake looks a name up by code
		assertEquals("[格力电器]", names(searcher.search("000651", 10)).toString());
		assertEquals("[格力电器]", names(searcher.search("1000651", 1)).toString());
		assertEquals("[腾讯控股]", names(searcher.search("hk07", 10)).toString());
		assertEquals("[格力电器]", names(searcher.search("格力", 10)).toString());
		// 8-2-5 on the pad spells TCL
		assertEquals("[TCL集团]", names(searcher.search("825", 10)).toString());

		assertEquals(1, db.queryGoods().size());
		assertEquals("上证指数", ((CodeMessage) db.queryGoods().get(0)).message);
	}

	@Test
	public void searcherFillsAnIndexTheServiceHasNotFilled() {
		StockSearcher searcher = new StockSearcher(RuntimeEnvironment.getApplication());
		assertEquals("[平安银行]", names(searcher.search("平安银", 10)).toString());
		assertEquals(1, db.queryGoods().size());
	}
}

package com.galvizo.yicai.service;

import static org.junit.Assert.assertEquals;

import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.data.GoodsDbHelper;
import com.galvizo.yicai.data.StockSearcher;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local stock index: StockBKUpdateService bringing the goods table up to date and
 * StockSearcher matching codes, names and phone-pad keys over it.
 */
@RunWith(RobolectricTestRunner.class)
public class StockIndexTest {

	private GoodsDbHelper db;

	@Before
	public void freshTable() throws Exception {
		Field instance = GoodsDbHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		db = GoodsDbHelper.getInstance(RuntimeEnvironment.getApplication());
		db.createTable();
		db.insertGoods(new CodeMessage(600000, "浦发银行"));
		db.insertGoods(new CodeMessage(1000100, "TCL集团"));
	}

	private static List<String> names(ArrayList found) {
		List<String> names = new ArrayList<String>();
		for (Object item : found)
			names.add(((CodeMessage) item).message);
		return names;
	}

	@Test
	public void updateAddsTheStocksTheTableLacks() {
		Vector stocks = new Vector();
		stocks.add(new CodeMessage(600000, "浦发银行"));
		stocks.add(new CodeMessage(600036, "招商银行"));
		StockBKUpdateService service = Robolectric.setupService(StockBKUpdateService.class);
		assertEquals(1, service.update(stocks));
		assertEquals(0, service.update(stocks));
		assertEquals(3, db.queryGoods().size());
	}

	@Test
	public void searchFindsCodesThenNamesThenPadKeys() {
		db.insertGoods(new CodeMessage(600036, "招商银行"));
		db.insertGoods(new CodeMessage(601398, "工商银行"));
		db.insertGoods(new CodeMessage(2000825, "中825科技"));
		StockSearcher searcher = new StockSearcher(RuntimeEnvironment.getApplication());

		assertEquals("[浦发银行, 招商银行]", names(searcher.search("600", 10)).toString());
		assertEquals("[浦发银行, 招商银行, 工商银行]", names(searcher.search("银行", 10)).toString());
		assertEquals("[浦发银行, 招商银行]", names(searcher.search("银行", 2)).toString());
		assertEquals("[TCL集团]", names(searcher.search("000100", 10)).toString());
		assertEquals("[TCL集团]", names(searcher.search(" tcl", 10)).toString());
		// 8-2-5 on the pad spells TCL; the name holding "825" itself comes first
		assertEquals("[中825科技, TCL集团]", names(searcher.search("825", 10)).toString());
		assertEquals(0, searcher.search("", 10).size());
		assertEquals(0, searcher.search("999999", 10).size());

		searcher.close();
		assertEquals(0, searcher.search("600", 10).size());
	}
}

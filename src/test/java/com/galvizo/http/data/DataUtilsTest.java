/*
 * Seeds the goods table and the watchlist ids held by the DataManager singleton, then checks the
 * goods list built from them.
 */
package com.galvizo.http.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galvizo.http.data.quote.CGoods;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.data.GoodsDbHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {

	/** The watchlist sent to the screens ("readzxg") takes missing names from the local goods table. */
	@Test
	public void watchlistGoodsWithoutNamesGetThemFromTheGoodsTable() {
		Context context = RuntimeEnvironment.getApplication();
		GoodsDbHelper goodsDb = GoodsDbHelper.getInstance(context);
		goodsDb.createTable();
		goodsDb.insertGoods(new CodeMessage(600000, "浦发银行"));
		goodsDb.insertGoods(new CodeMessage(600036, "招商银行"));
		ArrayList ids = DataManager.getInstance().getOptionalStockInfo().optionalStockIds;
		ids.add(Integer.valueOf(600036));
		// Id 1 has no row in the table. It still yields an entry with an empty name, and the list
		// keeps the order 600036, 1, 600000.
		ids.add(Integer.valueOf(1));
		ids.add(Integer.valueOf(600000));

		try {
			ArrayList list = DataUtils.migrateOptionalStocks(context);

			assertEquals(3, list.size());
			assertEquals("招商银行", ((CGoods) list.get(0)).name);
			assertEquals("", ((CGoods) list.get(1)).name);
			assertEquals("浦发银行", ((CGoods) list.get(2)).name);
		} finally {
			// The id list belongs to the shared singleton, so it is emptied even on failure and
			// later tests do not see these ids.
			ids.clear();
		}
	}
}

/*
 * Tests the device-kept watchlist through two screens started with Screens.start, with
 * AppConfig.stockList as the state that the screens change and the assertions read. setUp clears
 * the static GoodsDbHelper instance and empties the list before each test, so neither test sees
 * the other's stocks; codes reduces a list of CodeMessage to its codes for comparison.
 */
package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.data.GoodsDbHelper;
import com.galvizo.yicai.info.R;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Watchlist changes without an account (kept on the device): adding from the search screen, and
 * deleting and reordering in the manager, which saves the new order when it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
		// Setting the private static field to null through reflection makes the next use of
		// GoodsDbHelper build a new helper instead of reusing one from an earlier test.
		Field instance = GoodsDbHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AppConfig.isChecked = true;
		AppConfig.publicKeyPath = "";
		AppConfig.stockList = new Vector();
	}

	/**
	 * Comparing codes alone keeps the assertions independent of how CodeMessage defines equality;
	 * an empty list gives an empty Vector.
	 */
	private static Vector codes(Vector stocks) {
		Vector codes = new Vector();
		for (int i = 0; i < stocks.size(); i++) {
			codes.add(((CodeMessage) stocks.get(i)).code);
		}
		return codes;
	}

	@Test
	public void searchMarksWatchedStocksAndAddsOthers() {
		AppConfig.stockList.add(new CodeMessage(600030, "中信证券"));

		MSearch search = Screens.start(MSearch.class);
		search.searchEdit.setText("60003");
		assertEquals(2, search.resultItems.size());
		ListView list = (ListView) search.findViewById(R.id.search_result_list);
		// With two results and 600030 watched, the loop leaves this at the index of the other,
		// unwatched row.
		int other = -1;
		for (int i = 0; i < search.resultItems.size(); i++) {
			Map row = (Map) search.resultItems.get(i);
			boolean watched = ((Integer) row.get("Item_GoodsId")).intValue() == 600030;
			assertEquals(watched, row.get("Item_HasAdded"));
			if (!watched) {
				other = i;
			}
		}

		// the "+" of the other stock
		list.getAdapter().getView(other, null, list).findViewById(R.id.search_item_hint_parent).performClick();

		// The click appends to the end of the watchlist, so lastElement is the stock just added,
		// 600036.
		assertEquals(600036, ((CodeMessage) AppConfig.stockList.lastElement()).code);
		// The row is built again from the adapter so the hint shows the data after the click.
		View row = list.getAdapter().getView(other, null, list);
		assertEquals("已加为自选", ((TextView) row.findViewById(R.id.search_item_hint)).getText().toString());
	}

	@Test
	public void managerDeletesReordersAndSavesOnClose() {
		AppConfig.stockList.add(new CodeMessage(1, "上证指数"));
		AppConfig.stockList.add(new CodeMessage(600000, "浦发银行"));
		AppConfig.stockList.add(new CodeMessage(600036, "招商银行"));
		MZiXuanManage manage = Screens.start(MZiXuanManage.class);
		ListView list = (ListView) manage.findViewById(R.id.yicai_info_zxgmanage_list);

		// select the second row, then delete it
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.zxgmanage_item_status_parent).performClick();
		row.findViewById(R.id.zxgmanage_item_oper).performClick();
		// The delete reaches both the manager's stockList3 and AppConfig.stockList, leaving 1 and
		// 600036.
		assertEquals(codes(AppConfig.stockList), codes(manage.stockList3));
		assertFalse(codes(AppConfig.stockList).contains(600000));

		// drag the first row below the other
		new ReorderListener(manage).onPositionChanged(0, 1);
		// Back closes the manager, which writes the reordered list: moving row 0 of [1, 600036] to
		// position 1 gives [600036, 1].
		manage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		Vector expected = new Vector();
		expected.add(600036);
		expected.add(1);
		assertEquals(expected, codes(AppConfig.stockList));
		assertTrue(manage.isFinishing());
	}
}

package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.info.R;

import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Dragging a row in the watchlist manager moves it in the shown rows and in the order that is
 * saved, and takes its delete mark along; deleting takes the row out of both at once.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistManageTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
		AppConfig.publicKeyPath = "";
		AppConfig.stockList = new Vector();
		AppConfig.stockList.add(new CodeMessage(600001, "A"));
		AppConfig.stockList.add(new CodeMessage(600002, "B"));
		AppConfig.stockList.add(new CodeMessage(600003, "C"));
	}

	/** The rows' codes, then the codes of the order to save. */
	private static String codes(MZiXuanManage screen) {
		StringBuilder rows = new StringBuilder();
		for (Object item : screen.items) {
			rows.append(((CodeMessage) ((Map) item).get("Item")).code).append(' ');
		}
		rows.append('|');
		for (Object stock : screen.stockList3) {
			rows.append(' ').append(((CodeMessage) stock).code);
		}
		return rows.toString();
	}

	private static void layout(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1200);
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
		view.onTouchEvent(event);
		event.recycle();
	}

	@Test
	public void dragMovesRowAndMarkDeleteLeavesBothLists() {
		MZiXuanManage screen = Screens.start(MZiXuanManage.class);
		ListView list = (ListView) screen.findViewById(R.id.yicai_info_zxgmanage_list);
		layout(list);
		assertEquals("600001 600002 600003 | 600001 600002 600003", codes(screen));

		// Mark the first row for deletion, long-press it and drag it down to the third place.
		list.getChildAt(0).findViewById(R.id.zxgmanage_item_status_parent).performClick();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(1).getTop() + 1);
		layout(list);
		touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(2).getTop() + 1);
		touch(list, MotionEvent.ACTION_UP, list.getChildAt(2).getTop() + 1);
		layout(list);
		assertEquals("600002 600003 600001 | 600002 600003 600001", codes(screen));

		// The mark went along: the third row's delete button removes the dragged stock, and the
		// other rows' grabbers delete nothing.
		list.getChildAt(0).findViewById(R.id.zxgmanage_item_oper).performClick();
		list.getChildAt(2).findViewById(R.id.zxgmanage_item_oper).performClick();
		assertEquals("600002 600003 | 600002 600003", codes(screen));
	}
}

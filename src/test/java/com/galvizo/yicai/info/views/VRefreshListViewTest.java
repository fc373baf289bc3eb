package com.galvizo.yicai.info.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.galvizo.yicai.info.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tab lists inflate as VRefreshListView; pulling the first row down and letting go asks the
 * screen to reload, a footer click asks it for more rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VRefreshListViewTest {
	int reloads = 0;
	int loads = 0;

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
		view.onTouchEvent(event);
		event.recycle();
	}

	@Test
	public void pullReloadsAndFooterLoadsMore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.cstock_policy);
		VRefreshListView list = (VRefreshListView) activity.findViewById(R.id.lv_cur_operation);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setOnRefreshListener(new OnCloseListener() {
			public void onClose() {
				reloads++;
			}
		});
		list.setOnLoadMoreListener(new OnActionListener() {
			public void onAction() {
				loads++;
			}
		});
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1000);

		// A short pull springs back; a pull past the header height reloads once.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 20);
		touch(list, MotionEvent.ACTION_UP, 20);
		assertEquals(0, reloads);
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		assertEquals(1, reloads);
		list.onRefreshComplete();

		// The footer shows its loading state while more rows are asked for; without more rows it goes.
		assertEquals(1, list.getFooterViewsCount());
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		assertEquals(1, loads);
		assertEquals(View.VISIBLE, list.loadingView.getVisibility());
		assertEquals("正在加载中", list.loadingText.getText().toString());
		list.onLoadMoreComplete(false);
		assertEquals(View.GONE, list.loadingView.getVisibility());
		assertEquals(0, list.getFooterViewsCount());
	}
}

package com.galvizo.yicai.info.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The looping mode of CNestedViewPager: three slots around the current page, mapped onto the
 * wrapped adapter's pages with wrap-around, and the step to the next or previous page when a swipe
 * settles.
 */
@RunWith(RobolectricTestRunner.class)
public class NestedPagerPageMappingTest {

	/** Five pages, each a TextView reading "page N". */
	static final class FivePages extends PagerAdapter {
		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(container.getContext());
			page.setText("page " + position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/** Drives one swipe through the page listener: drag with offset from, settle at offset to. */
	private static void swipe(NestedPagerPageListener listener, CNestedViewPager pager, int slot, float from, float to) {
		pager.setCurrentItem(slot, false);
		listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
		listener.onPageScrolled(1, from, 0);
		listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
		listener.onPageScrolled(1, to, 0);
		listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
	}

	private static String pageAt(CNestedViewPager pager, int slot) {
		FrameLayout container = new FrameLayout(pager.getContext());
		return ((TextView) pager.adapterWrapper.instantiateItem(container, slot)).getText().toString();
	}

	@Test
	public void slotsFollowTheRealPageAndWrapAtBothEnds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CNestedViewPager pager = new CNestedViewPager(activity);
		activity.setContentView(pager);
		pager.pendingState = 1;
		FivePages pages = new FivePages();
		pager.setAdapter(pages);

		// Current page 0: the pager sits on the middle slot, slot 0 shows the last page.
		assertEquals(3, pager.adapterWrapper.getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("page 4", pageAt(pager, 0));
		assertEquals("page 0", pageAt(pager, 1));
		assertEquals("page 1", pageAt(pager, 2));

		NestedPagerPageListener listener = new NestedPagerPageListener(pager);

		// A swipe back from page 0 lands on page 4 and recentres on slot 1.
		swipe(listener, pager, 0, 0.8f, 0.2f);
		assertEquals(4, pager.savedItem);
		assertEquals(0, pager.lastPosition);
		assertEquals(1, pager.getCurrentItem());

		// A swipe forward from page 4 wraps to page 0; its next slot then maps to page 1.
		swipe(listener, pager, 2, 0.2f, 0.8f);
		assertEquals(0, pager.savedItem);
		assertEquals(4, pager.lastPosition);
		assertEquals("page 4", pageAt(pager, 0));
		assertEquals("page 1", pageAt(pager, 2));
	}
}

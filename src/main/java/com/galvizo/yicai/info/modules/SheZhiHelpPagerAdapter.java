package com.galvizo.yicai.info.modules;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.galvizo.yicai.ValueProvider;

// Page Adapter: it manage the given list of help page views
final class SheZhiHelpPagerAdapter extends PagerAdapter implements ValueProvider {
	/**
	 * The adapter reads activity.pageViews on every call, so changes to that list show through
	 * directly.
	 */
	final MSheZhiHelp activity;

	SheZhiHelpPagerAdapter(MSheZhiHelp activity) {this.activity = activity;}

	@Override
	public int getCount() {
		// A null page list counts as zero pages rather than failing.
		if(this.activity.pageViews == null)
			return 0;
		else
			return this.activity.pageViews.size();
	}

	/**
	 * Nothing is restored, matching saveState(), which saves no state.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	/**
	 * The page view itself is returned as the key, which the identity test in isViewFromObject
	 * relies on.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView((View)this.activity.pageViews.get(position));
		return this.activity.pageViews.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)this.activity.pageViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Matches because instantiateItem returns the page view as its key.
		return view == obj;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	/**
	 * Reports the same page count as getCount(), with 0 when there is no list.
	 */
	@Override public int getValue() {
		return this.getCount();
	}
}

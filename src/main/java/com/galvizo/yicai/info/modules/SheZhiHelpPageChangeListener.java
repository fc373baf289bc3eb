/*
 * Leaves the help pager when the user drags on the last page. onPageScrolled records the current
 * page, and onPageScrollStateChanged checks that page when scrolling goes idle.
 */
package com.galvizo.yicai.info.modules;

import android.support.v4.view.ViewPager;

import com.galvizo.yicai.AppConfig;

final class SheZhiHelpPageChangeListener implements ViewPager.OnPageChangeListener {
	final MSheZhiHelp activity;
	private int currentPage;
	private int lastIndex;
	private int scrollState;

	SheZhiHelpPageChangeListener(MSheZhiHelp activity) {
		this.activity = activity;
		this.currentPage = 0;
		// Fixed at construction, so pageViews must already be filled; three pages give a last
		// index of 2.
		this.lastIndex = this.activity.pageViews.size() - 1;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// scroll state 0 is idle, 2 is settling
		boolean isLastPageReached = (state == 0)
			&& (this.scrollState != 2)
			&& (this.currentPage == this.lastIndex);

		//在这里判断当前位置,并打开主页面
		if(isLastPageReached) {
			if(AppConfig.firstUse)
			{
				AppConfig.firstUse = false;
				AppConfig.savedVersion = this.activity.getAppVersion();
				
				this.activity.backToInfoHome();			
			}
			else
				this.activity.finish();
		}

		// Kept so the next idle state can be told apart from one reached after settling onto a
		// page.
		this.scrollState = state;
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.currentPage = position;
	}

}

/*
 * Holds the stock quote's K-line tabs in a VTabBar, with an overdate banner above them. The
 * constructors run reloadFlipper to pick theme drawables. setupViews finds the tab bar and the
 * banner views, fills the banner for paid or free users, applies the visibility rule and
 * configures the tabs. The visibility rule depends on product, payment and portrait orientation.
 */
package com.galvizo.yicai.info.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MDianJingQuote;

/**
 * 股票报价页下的K线弹叠层.
 */
public class CBlockPiccurGroup extends CBlockEFlipper {

	/**
	 * Tab titles in index order. MDianJingQuote.homeRequested picks the initial tab from this
	 * list.
	 */
	private static final String[] tabNames = new String[] { "分时", "日K", "周K", "月K",
			"60分" };
	private int headerBgRes;
	private int itemBgRes;

	/** 历史K线. */
	CBlockPicHis picHisBlock = null;
	/** 实时K线. */
	CBlockPic picBlock = null;

	private View overdateLayout = null;
	private TextView overdateText = null;
	private TextView overdateBtn = null;

	/**
	 * 构造函数.
	 * 
	 * @param context
	 *            Android传递的上下文
	 */
	public CBlockPiccurGroup(Context context) {
		super(context);
		reloadFlipper();
	}

	/**
	 * 构造函数.
	 * 
	 * @param context
	 *            Android传递的上下文
	 * @param attrs
	 *            XML中指定的属性
	 */
	public CBlockPiccurGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		reloadFlipper();
	}

	/**
	 * Takes effect only on displays wider than 540 px. It enlarges the texts, pads the button and
	 * sets the button area's weight to 2.3. overdateText, overdateBtn and btnArea must already be
	 * found, and btnArea must carry LinearLayout params.
	 */
	private void adjustOverdateLayout(LinearLayout btnArea) {
		DisplayMetrics screenMetrics = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(screenMetrics);
		boolean slarge = screenMetrics.widthPixels > 540;
		if (slarge) {
			overdateText.setTextSize(14);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btnArea
					.getLayoutParams();
			lp.weight = 2.3f;
			btnArea.setLayoutParams(lp);
			overdateBtn.setPadding(20, 5, 20, 10);
			overdateBtn.setTextSize(16);
		}
	}

	/**
	 * GONE is used rather than INVISIBLE, so a hidden banner takes no space. overdateLayout must
	 * have been found by setupViews.
	 */
	final void setOverdateVisible(boolean enabled) {
		if (enabled) {
			overdateLayout.setVisibility(VISIBLE);
		} else {
			overdateLayout.setVisibility(GONE);
		}
	}

	/**
	 * 隐藏过期控件.
	 */
	static void hideOverdate(CBlockPiccurGroup group) {
		// Static entry point that hides this group's banner.
		group.setOverdateVisible(false);
	}

	/**
	 * Picks light or dark drawables according to AppConfig.lightTheme.
	 */
	private void reloadFlipper() {
		// Only stores resource ids; setupViews later applies them to the tab bar.
		if (AppConfig.lightTheme) {
			headerBgRes = R.drawable.yicai_info_bg_gg_tabbar_header_light;
			itemBgRes = R.drawable.yicai_info_bg_tabbar_item_dujia_light;
		} else {
			headerBgRes = R.drawable.yicai_info_bg_gg_tabbar_header_black;
			itemBgRes = R.drawable.yicai_info_bg_tabbar_item_dujia_black;
		}
	}

	/**
	 * True only in portrait, so the banner is never shown in landscape.
	 */
	private boolean updateTabBar() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * 更新过期控件的可见性.
	 */
	final void updateOverdateVisibility() {
		// isEightAndPaid() 八条位已付费
		// isProductFour() && isFreeUser() 四条免费
		// isProductEightFree() 八条免费
		if (AppConfig.isEightAndPaid() && !AppConfig.hasNews && updateTabBar()) {
			setOverdateVisible(true);
		} else if (AppConfig.isProductFour() && AppConfig.isFreeUser() && updateTabBar()) {
			setOverdateVisible(true);
		} else if (AppConfig.isProductEightFree() && updateTabBar()) {
			setOverdateVisible(true);
		} else {
			setOverdateVisible(false);
		}
	}

	@Override
	protected final void setupViews() {
		if (tabBar == null) {
			tabBar = (VTabBar) findViewById(R.id.e_curbtnsubtitle);
		}
		if (overdateLayout == null) {
			overdateLayout = findViewById(R.id.dianjing_quote_overdate_showview_layout);
		}
		LinearLayout btnArea = null;
		if (overdateLayout != null) {
			overdateText = (TextView) overdateLayout
					.findViewById(R.id.dianjing_quote_new_showoverdate_text);
			overdateBtn = (TextView) overdateLayout
					.findViewById(R.id.dianjing_quote_new_showoverdate_btn);
			btnArea = (LinearLayout) overdateLayout
					.findViewById(R.id.dianjing_quote_new_showoverdate_btn_area);
		}
		// Paid users get PiccurGroupClickListener and free users get PiccurGroupBookListener. The
		// paid check runs first, so a user matching both gets the paid listener. Other users keep
		// the banner texts from the layout.
		if (AppConfig.isEightAndPaid()) {
			adjustOverdateLayout(btnArea);
			overdateText.setText(AppConfig.infoExtraValue);
			overdateBtn.setText(AppConfig.infoExtraDetail);
			overdateBtn.setOnClickListener(new PiccurGroupClickListener(this));
		} else if (AppConfig.isFreeUser()) {
			adjustOverdateLayout(btnArea);
			overdateText.setText(AppConfig.infoExtraValue);
			overdateBtn.setText(AppConfig.infoExtraDetail);
			overdateBtn.setOnClickListener(new PiccurGroupBookListener(this));
		}

		updateOverdateVisibility();

		if (tabBar != null) {
			tabBar.hideContent();

			// Titles and backgrounds are set before selectTab, so the selected tab is drawn with
			// the configured items.
			tabBar.setTabTitles(tabNames);
			tabBar.setItemBackground(itemBgRes);
			tabBar.setSelectListener(new PiccurGroupTabListener(this));
			tabBar.selectTab(MDianJingQuote.homeRequested);

			if (tabBar != null) {
				tabBar.setHeaderBackground(headerBgRes);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Passes the event straight to the parent flipper.
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Passes the event straight to the parent flipper.
		return super.onTouchEvent(event);
	}
}

/*
 * Hosts a looping horizontal pager of quote pages for a list of goods passed in the intent, with
 * previous and next arrows and the current name and code in the title bar. handleIntent stores the
 * ids, names and start index. initViews builds the title bar and attaches QuoteLoopPagerAdapter to
 * the pagers list. initData inflates five CBlockPager pages into that list and jumps to listIndex
 * + middleOffset, and wrapIndex maps any pager position back into the goods lists. A configuration
 * change releases the pages and then repeats onPreLoad, initViews and initData.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galvizo.yicai.data.StockSearcher;

import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.protocol.UpdateCheckResponse;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.ctrl.ymViewPager;
import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.CBlockPager;
import com.galvizo.yicai.info.views.VTitleBar;

import java.util.ArrayList;

public class MDianJingQuote extends MBaseModule {

	/**
	 * Closes the searcher and pauses each non-null page. It runs before the views are rebuilt and
	 * on destroy, so old pages stop before initData clears the list.
	 */
	private void releasePagers() {
		if (this.stockSearcher != null)
			this.stockSearcher.close();
		if (this.pagers == null) {
			return;
		}

		for (int index = 0; index < this.pagers.size(); ++index) {
			CBlockPager pager = (CBlockPager) this.pagers.get(index);
			if (pager != null)
				pager.pause();
		}
	}

	/**
	 * Sizes the top area's flipper so its children fill what is left after the picture and
	 * overdate rows and a fixed 50-pixel margin. It also stores the static overdueOffset. For
	 * example, marketHeight 300, picture 100 and overdate 40 give overdueOffset 300 − 100 + 40 =
	 * 240 and child height 300 − 100 − 50 − 40 = 110. The two rows' LayoutParams heights are used
	 * directly, so they need fixed pixel values.
	 */
	private static void adjustFlipperLayout(ViewGroup root, int marketHeight) {
		ViewFlipper flipper = (ViewFlipper) root
				.findViewById(R.id.e_flipper);
		LinearLayout picLayout = (LinearLayout) root
				.findViewById(R.id.testpricearea_pic);
		LinearLayout overdateLayout = (LinearLayout) root
				.findViewById(R.id.dianjing_quote_overdate_showview_layout);
		int flipperChildCount = flipper.getChildCount();

		int y_offset = 50;
		overdueOffset = marketHeight - picLayout.getLayoutParams().height
				+ overdateLayout.getLayoutParams().height;

		FrameLayout.LayoutParams flipperChildLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, marketHeight
						- picLayout.getLayoutParams().height - y_offset
						- overdateLayout.getLayoutParams().height);

		for (int i = 0; i < flipperChildCount; ++i)
			flipper.getChildAt(i).setLayoutParams(flipperChildLp);

	}

	// Maps a list index to a position in the looping pager.
	private int toPosition(int index) {
		return middleOffset + index;
	}

	// Maps a pager position back to its offset from the middle of the loop.
	private int toOffset(int position) {
		return position - middleOffset;
	}

	/**
	 * Turns a pager position into an index in goodsIds, wrapping both ways. With 3 goods, position
	 * middleOffset − 1 gives −1 % 3 = −1, corrected to 2; middleOffset + 4 gives 1. goodsIds must
	 * be non-empty, or the remainder divides by zero.
	 */
	int wrapIndex(int p) {
		int x = (p - middleOffset) % goodsIds.size();
		if (x < 0)
			x += goodsIds.size();
		return x;
	}

	/**
	 * Looks up name and id at the wrapped index, so names and ids must be parallel lists of the
	 * same length. ASCII and full-width spaces are stripped from the name, and the code text is
	 * built by QuoteValueRenderer from the id.
	 */
	protected final void bindGoods(int index) {
		String goodsName = (String) goodsNames.get(wrapIndex(index));
		int goodsId = ((Integer) goodsIds.get(wrapIndex(index))).intValue();
		if (goodsName != null)
			nameView.setText(goodsName.replaceAll(" ", "").replaceAll("　", ""));
		QuoteValueRenderer quoteValueRenderer = new QuoteValueRenderer(null);
		quoteValueRenderer.market = goodsId;
		quoteValueRenderer.type = -2;
		quoteValueRenderer.value = goodsId;
		codeView.setText(quoteValueRenderer.buildText());
	}

	public final void leaveFullScreen() {
		// The same flag that onPreLoad sets in landscape.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Uses the configured orientation, falling back to the display size only when it is undefined:
	 * equal sides give square, a narrower width gives portrait, otherwise landscape.
	 */
	public final int getOrientation() {

		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		int orintation = getResources().getConfiguration().orientation;
		if (orintation == Configuration.ORIENTATION_UNDEFINED) {
			if (display.getWidth() == display.getHeight()) {
				orintation = Configuration.ORIENTATION_SQUARE;
			} else {
				if (display.getWidth() < display.getHeight()) {
					orintation = Configuration.ORIENTATION_PORTRAIT;
				} else {
					orintation = Configuration.ORIENTATION_LANDSCAPE;
				}
			}
		}
		return orintation;
	}

	@Override
	public final void onPreLoad() {
		int orintation = getOrientation();
		if (orintation == Configuration.ORIENTATION_LANDSCAPE) {
			// 设置全屏。
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			leaveFullScreen();
		}
	}

	@Override
	public final void handleIntent(Intent intent) {
		// Each extra is optional, and missing keys keep the current values.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			if (bundle.containsKey("key_quotetype")) {
				quoteType = bundle.getInt("key_quotetype");
			}
			if (bundle.containsKey("key_goodsids")) {
				goodsIds = bundle.getIntegerArrayList("key_goodsids");
				// With fewer than two goods there is nowhere to step, so both arrow areas are
				// hidden; otherwise they are shown again. The areas are touched only if initViews
				// has already created them.
				if (goodsIds == null || goodsIds.size() < 2) {

					if (rightArea != null
							&& rightArea.getVisibility() == View.VISIBLE) {
						rightArea.setVisibility(View.GONE);
					}

					if (leftArea != null
							&& leftArea.getVisibility() == View.VISIBLE) {
						leftArea.setVisibility(View.GONE);
					}
				} else {
					if (rightArea != null
							&& rightArea.getVisibility() == View.GONE) {
						rightArea.setVisibility(View.VISIBLE);
					}

					if (leftArea != null
							&& leftArea.getVisibility() == View.GONE) {
						leftArea.setVisibility(View.VISIBLE);
					}

				}
			}
			if (bundle.containsKey("key_listindex")) {
				listIndex = bundle.getInt("key_listindex");
			}
			if (bundle.containsKey("key_goodsnames")) {
				goodsNames = bundle.getStringArrayList("key_goodsnames");
			}
			if (bundle.containsKey("key_goodscodes")) {
				goodsCodes = bundle.getStringArrayList("key_goodscodes");
			}
			if (bundle.containsKey("key_isneed2Home")) {
				loginRequired = bundle.getBoolean("key_isneed2Home");
				// The static homeRequested is set here but never cleared in this class.
				if (loginRequired) {
					this.homeRequested = 1;
				}
			}

		}

	}

	/**
	 * Swaps the refresh button for a small spinner of the same size; refreshData swaps it back, so
	 * these two calls go in pairs.
	 */
	public final void showRefreshProgress() {
		if (progressBar == null) {
			progressBar = new ProgressBar(this, null,
					android.R.attr.progressBarStyleSmall);
		}

		int width = refreshButton.getWidth();
		int height = refreshButton.getHeight();
		titleBar.replaceView(refreshButton, progressBar, width, height);
	}

	@Override
	public final boolean shouldRetry(boolean retry) {
		return retry;
	}

	@Override
	public final void initViews() {
		// A new searcher is made on each call, which is why releasePagers closes the previous one
		// before a rebuild.
		stockSearcher = new StockSearcher(this);
		AppConfig.rebuildIndicatorList();
		setContentView(R.layout.yicai_info_module_jujiaoquote);

		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);

		if (titleBar != null) {

			LinearLayout middleLayout = new LinearLayout(this);
			middleLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			middleLayout.setGravity(Gravity.CENTER);
			middleLayout.setOrientation(LinearLayout.HORIZONTAL);

			// rightArea holds the left-arrow drawable and steps to the previous block, and is
			// placed first; leftArea, placed last, holds the right arrow and steps to the next
			// block.
			rightArea = new LinearLayout(this);
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// All three title sections have weight 1, so they share the title width.
			layoutParams1.weight = 1;
			int padleft = getResources().getDimensionPixelSize(
					R.dimen.dip15);
			int pad = getResources().getDimensionPixelSize(
					R.dimen.dip5);
			rightArea.setPadding(padleft, pad, padleft, pad);
			rightArea.setLayoutParams(layoutParams1);
			rightArea.setGravity(Gravity.CENTER);
			rightArea.setOrientation(LinearLayout.HORIZONTAL);

			TextView iv = new TextView(this);

			LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			iv.setLayoutParams(layoutParams4);
			iv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.goods_btn_left,
					0, 0, 0);

			rightArea.addView(iv);
			rightArea.setOnClickListener(new PrevBlockClickListener(this));

			middleLayout.addView(rightArea);

			LinearLayout nameLayout = new LinearLayout(this);

			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams2.weight = 1;
			nameLayout.setLayoutParams(layoutParams2);
			nameLayout.setGravity(Gravity.CENTER);
			nameLayout.setOrientation(LinearLayout.VERTICAL);

			nameView = new TextView(this);

			LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			nameView.setLayoutParams(layoutParams3);
			nameView.setTextSize(getResources().getDimension(
					R.dimen.s_quotetitle_stockname));
			nameView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
			nameView.setTextColor(getResources().getColor(
					R.color.c_quotetitle_stockname));

			codeView = new TextView(this);

			LinearLayout.LayoutParams layoutParams4_1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			codeView.setLayoutParams(layoutParams4_1);
			codeView.setTextSize(getResources().getDimension(
					R.dimen.s_quotetitle_stockcode));
			codeView.setGravity(Gravity.TOP | Gravity.CENTER);
			codeView.setTextColor(getResources().getColor(
					R.color.c_quotetitle_stockcode));

			nameLayout.addView(nameView);
			nameLayout.addView(codeView);

			middleLayout.addView(nameLayout);

			leftArea = new LinearLayout(this);

			LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams5.weight = 1;
			leftArea.setPadding(padleft, pad, padleft, pad);
			leftArea.setLayoutParams(layoutParams5);
			leftArea.setGravity(Gravity.CENTER);
			leftArea.setOrientation(LinearLayout.HORIZONTAL);

			iv = new TextView(this);

			LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			iv.setLayoutParams(layoutParams6);
			iv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.goods_btn_right, 0);

			leftArea.addView(iv);
			leftArea.setOnClickListener(new NextBlockClickListener(this));

			middleLayout.addView(leftArea);

			titleBar.setMiddleView(middleLayout);

			this.backButton = titleBar.addLeftItem("返回",
					R.drawable.yicai_info_btn_back, new BackClickListener(this));
			this.searchButton = titleBar.addRightItem(null,
					R.drawable.yicai_info_btn_search, new SearchClickListener(
							this));
			this.refreshButton = titleBar.addRightItem(null,
					R.drawable.yicai_info_btn_refresh,
					new QuoteRefreshClickListener(this));

		}

		this.viewPager = ((ymViewPager) this
				.findViewById(R.id.yicai_info_jujiaoquote_gallery));
		if (this.viewPager != null) {
			// The adapter gets the pagers list itself, so initData's clear and add calls change
			// what the pager shows.
			this.pagerAdapter = new QuoteLoopPagerAdapter(this, this.pagers);
			this.viewPager.setScrollListener(new SingleItemCheck(this));
			this.viewPager.setAdapter(this.pagerAdapter);
			this.viewPager.setOnPageChangeListener(new QuotePageChangeListener(this));
		}
	}

	@Override
	public final void initData() {

		CBlockPager pager;

		// With no goods ids, nothing is inflated and the pager stays at its current item.
		if (this.goodsIds == null) {
			return;
		} else {
			int size = this.goodsIds.size();
			this.pagers.clear();
			// Five pages are always inflated, whatever the number of goods, and the loop adapter
			// reuses them for every position.
			for (int i = 0; i < 5; ++i) {
				pager = ((CBlockPager) this.getLayoutInflater()
						.inflate(R.layout.yicai_info_goods_pager, null));
				pager.setBackgroundColor(this.backgroundColor);

				int orientation = this.getResources().getConfiguration().orientation;
				if ((orientation == Configuration.ORIENTATION_PORTRAIT)) {
					// In portrait the page is twice the base height. For example, a base of 400
					// gives 800: the top gets 280 (35%) in the branch below, otherwise 240 (30%).
					// The content area is given the full 800.
					int quotePageHeight = (this.getBaseHeight() * 2);
					LinearLayout.LayoutParams baseLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, quotePageHeight);
					pager.setLayoutParams(baseLayout);

					ViewGroup topLayout = (ViewGroup) pager.findViewById(R.id.top);
					int contentHeight = 0;
					contentHeight += quotePageHeight;
					int topHeight;
					// && binds tighter than ||, so this is (eight and paid and no news) or
					// (product four and free user); only that layout also resizes the flipper.
					if (AppConfig.isEightAndPaid() && !AppConfig.hasNews
							|| AppConfig.isProductFour() && AppConfig.isFreeUser()) {
						topHeight = (int) (quotePageHeight * 0.35);
						adjustFlipperLayout(topLayout, topHeight);
					} else {
						topHeight = (int) (quotePageHeight * 0.3);
					}
					
					baseLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topHeight);
					topLayout.setLayoutParams(baseLayout);

					ViewGroup testpricearea_B = (ViewGroup) pager
							.findViewById(R.id.yicai_info_content);
					LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentHeight);
					testpricearea_B.setLayoutParams(contentLayout);

				}

				pager.setSubtitleTabListener(new QuotePageScrollListener(this));
				pager.setTabListener(new QuotePageSelectListener(this));
				this.pagers.add(pager);
			}

			// Starting near the middle of the huge position range leaves room to scroll either
			// way; wrapIndex maps this start back to listIndex when listIndex is within the list.
			this.viewPager.setCurrentItem(this.listIndex + this.middleOffset);
			if (size == 3) {
				this.viewPager.disableIntercept();
			}
			return;
		}
	}

	@Override
	public final void refreshData() {
		titleBar.replaceView(progressBar, refreshButton,
				refreshButton.getWidth(), refreshButton.getHeight());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so it is already true during that call.
		AppConfig.isBound = true;

		super.onCreate(savedInstanceState);
		// The theme picks this screen's background and also overwrites two global colors in
		// AppConfig that other code reads.
		if (AppConfig.lightTheme == true) {

			this.backgroundColor = this.getResources().getColor(
					R.color.goods_bg_light);
			AppConfig.colorGray = this.getResources().getColor(
					R.color.goods_border_light);
			AppConfig.colorDarkBlue = this.getResources().getColor(
					R.color.goods_High_light);
		} else {
			this.backgroundColor = this.getResources().getColor(
					R.color.goods_bg_black);
			AppConfig.colorGray = this.getResources().getColor(
					R.color.goods_border_black);
			AppConfig.colorDarkBlue = this.getResources().getColor(
					R.color.goods_High_black);
		}

		// The background is applied only if a pager already exists by the time super.onCreate
		// returns.
		if (viewPager != null) {
			viewPager.setBackgroundColor(backgroundColor);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// running is static, so this clears it for every instance.
		this.running = false;
		releasePagers();
	}

	// 重载方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		switch (keyCode) {
		// The search key is consumed in every orientation but only opens search in portrait.
		case KeyEvent.KEYCODE_SEARCH:
			// 搜索键处理
			int orintation = getOrientation();
			if (orintation == Configuration.ORIENTATION_PORTRAIT) {
				if (searchButton != null) {
					searchButton.performClick();
				}
			}
			break;

		case KeyEvent.KEYCODE_BACK:
			// 返回键处理
			if (backButton != null) {
				if (loginRequired) {
					backToInfoHome();
				} else {
					backButton.performClick();
				}
			} else {
				result = super.onKeyDown(keyCode, event);
			}

			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	private int backgroundColor;
	/**
	 * Static and written by adjustFlipperLayout, so the last layout pass wins across all
	 * instances.
	 */
	public static int overdueOffset = 0;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Log.v("tag", "------>onConfigurationChanged");
		// The order matters: old pages are paused and the searcher closed before initViews and
		// initData create replacements for the new orientation.
		releasePagers();
		onPreLoad();
		initViews();
		initData();
	}

	@Override
	public void onLoginResponse(SessionInitRequest request) {
		super.onLoginResponse(request);
		// The result is cast to UpdateCheckResponse, and only result code 0 triggers a reload.
		UpdateCheckResponse response = (UpdateCheckResponse) request
				.getResult();
		if (response.getResultCode() == 0) {
			onResumeLoad();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();		
		// Removes only refreshTask; the QuoteRefreshTask posted in onResume is a separate object.
		uiHandler.removeCallbacks(this.refreshTask);

		if (pagers != null) {
			for (int index = 0; index < this.pagers.size(); ++index) {
				CBlockPager pager = (CBlockPager) this.pagers
						.get(index);
				if (pager != null) {
					pager.pause();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A new refresh task is posted on every resume.
		uiHandler.post(new QuoteRefreshTask(this));
	}

	/**
	 * Static flag set to 1 by handleIntent when the intent requires returning home.
	 */
	public static int homeRequested = 0;
	public static boolean running = false;


	protected VTitleBar titleBar = null;
	protected int quoteType = 1;
	protected ymViewPager viewPager = null;
	protected QuoteLoopPagerAdapter pagerAdapter = null;
	


	protected Handler handler = new Handler();

	protected TextView nameView = null;
	protected TextView codeView = null;

	protected TextView searchButton = null;
	protected TextView backButton = null;
	protected TextView refreshButton = null;
	protected ProgressBar progressBar = null;

	protected String lastTitle = null;

	/**
	 * Shared with pagerAdapter; filled by initData and paused by releasePagers and onPause.
	 */
	public ArrayList pagers = new ArrayList();

	

	/**
	 * Parallel to goodsNames, read through wrapIndex; its size decides whether the arrows show and
	 * whether intercept is disabled.
	 */
	protected ArrayList goodsIds = null;
	protected ArrayList goodsNames = null;
	protected ArrayList goodsCodes = null;
	/**
	 * Start index from the intent, added to middleOffset for the first pager position.
	 */
	int listIndex;

	/** The pager position last selected (QuotePageChangeListener sets it) */
	int flipperHeight = 0;

	protected int pageLimit = 502;

	protected int pageState;

	/**
	 * Half of Integer.MAX_VALUE rounded down, so the start position leaves about a billion pages
	 * each way without overflow.
	 */
	int middleOffset = 1073741823;

	private android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = null;

	StockSearcher stockSearcher = null;

	/**
	 * Posted elsewhere and removed in onPause.
	 */
	Runnable refreshTask = new QuoteAutoPlayTask(this);

	/**
	 * Holds the right arrow and steps forward, despite the name; see initViews.
	 */
	private LinearLayout leftArea;

	private LinearLayout rightArea;

}

/*
 * Drives a four-tab screen held in a ViewFlipper: each tab button shows one flipper child and
 * starts a network load for it. Tabs 0 and 1 each hold a looping pager of list pages, three and
 * five of them, filled from a period-based request whose JSON is parsed into StockItem entries and
 * drawn around the current page index. Tabs 2 and 3 show a single list fed by a level request,
 * whose StockDetailCache is sorted by header buttons into row maps. Requests are given the names
 * of this class's success and error methods as strings. currentTab decides whether a finished
 * response is applied at all.
 */
package com.galvizo.yicai.info.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galvizo.cache.FileCache;
import com.galvizo.protocol.KlineDataParser;
import com.galvizo.protocol.MinLengthStringRequest;
import com.galvizo.protocol.OrderRequest;
import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.protocol.http.RequestParams;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.adapter.GoodsListAdapter;
import com.galvizo.yicai.adapter.InfoAdapter;
import com.galvizo.yicai.adapter.StockListAdapter;
import com.galvizo.yicai.ctrl.CTrlHorizontalScrollView;
import com.galvizo.yicai.ctrl.CTrlTrendArea;
import com.galvizo.yicai.ctrl.HorizontalScrollAdapter;
import com.galvizo.yicai.ctrl.HorizontalScrollColorAdapter;
import com.galvizo.yicai.ctrl.ScrollLayout;
import com.galvizo.yicai.ctrl.ymViewPager;
import com.galvizo.yicai.data.StockDetail;
import com.galvizo.yicai.data.StockDetailCache;
import com.galvizo.yicai.data.StockExtra;
import com.galvizo.yicai.data.StockItem;
import com.galvizo.yicai.data.StockItemList;
import com.galvizo.yicai.data.VolumeIndicator;
import com.galvizo.yicai.data.minute.InfoItem;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.util.CommonUtils;
import com.galvizo.yicai.info.views.CBlockPicHis;
import com.galvizo.yicai.info.views.VRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MDianJing extends MBaseModule implements View.OnClickListener {
	/**
	 * Static, so shared by every instance. requestXxzlByCycle and requestZdggByCycle overwrite
	 * these with a month count from cycleMonths (1, 3 or 6). requestTabData sends the current
	 * value as the "period" parameter.
	 */
	static int xxzlPeriodDays = 6;
	static int zdggPeriodDays = 6;

	/**
	 * The list whose pull-to-refresh is finished by refreshData and restarted by onResumeLoad;
	 * onClick and initViews reassign it to the shown tab.
	 */
	protected VRefreshListView currentListView = null;
	protected GoodsListAdapter currentAdapter = null;
	protected InfoAdapter xxzlAdapter = null;
	protected InfoAdapter zdggAdapter = null;
	protected StockListAdapter zqgzAdapter = null;
	protected StockListAdapter zxgzAdapter = null;
	/**
	 * Flipper child index of the selected tab, from 0 to 3; loadSortedData and the xxzl/zdgg
	 * success callbacks drop results for any other tab.
	 */
	protected int currentTab = 0;
	protected android.support.v4.view.ViewPager.OnPageChangeListener hyjlPageChangeListener;
	protected android.support.v4.view.ViewPager.OnPageChangeListener zdggPageChangeListener;
	protected ViewFlipper tabFlipper = null;

	protected TextView selectedSubtitle = null;
	protected TextView xxhzBtn = null;
	protected TextView sjqdBtn = null;
	protected TextView zqgzBtn = null;
	protected TextView ggjdBtn = null;
	private ViewGroup zxgzHeaderView;
	/**
	 * Filled in initViews with each tab button as key.
	 */
	protected Map tabSelectedMap = new HashMap();
	protected Map tabClickMap = new HashMap();
	protected Map tabIndexMap = new HashMap();
	protected int pageState = 1;

	/**
	 * Created lazily by the success callbacks and cleared and refilled on each response, so
	 * renderHyjlPages and renderZdggPages always read the last parsed StockItem list.
	 */
	List xxzlList, zdggList;
	/**
	 * Last parsed level-2 and level-3 results, replaced on each onLevelInfoResponse.
	 */
	StockDetailCache zxgzData, zqgzData;

	/**
	 * A new queue is made on each requestPicHistory; it is cancelled by the next call and by
	 * onPause.
	 */
	private HttpRequestQueue pendingRequest;
	private OrderRequest pendingPicRequest;
	ViewGroup weekBdateContainer;
	ViewGroup monthBdateContainer;
	ViewGroup reportDateContainer;
	ViewGroup bDateContainer;
	ViewGroup cpxContainer;
	ViewGroup dayBdateContainer;
	TextView zxgzBtnFirst = null;
	TextView zxgzBtnSecond = null;
	TextView zxgzBtnThird = null;
	/**
	 * Remembered by loadSortedData, so a later level response is sorted the same way the user last
	 * chose.
	 */
	private String zxgzSortKey = "_DEFAULT";
	private int zxgzSortOrder = 1;
	private String zqgzSortKey = "_DEFAULT";
	private int zqgzSortOrder = 1;
	/**
	 * Built once on the first showCyclePopup and reused after that.
	 */
	PopupWindow cycleMenu = null;
	String selectedCycleText = null;
	/**
	 * Indexed by tab: entry 0 titles tab 0's cycle area and entry 1 titles tab 1's.
	 */
	private final String[] cycleTitles = new String[] { "板块利多资讯统计", "个股利多资讯统计" };

	/**
	 * Parallel to cycleMonths: the label at index i stands for cycleMonths[i] months, so the label
	 * at index 1 maps to 3.
	 */
	final String[] cycleLabels = new String[] { "近1个月", "近3个月", "近6个月" };
	final int[] cycleMonths = new int[] { 1, 3, 6 };

	TextView cycleBtnOne = null;
	TextView cycleBtnTwo = null;
	ImageView cycleTriangleOne = null;
	ImageView cycleTriangleTwo = null;

	LinearLayout popupMenuLayout = null;

	/**
	 * Set to currentTab by onClick. showCyclePopup reads the current label from cycleBtnOne when
	 * it is 0 and from cycleBtnTwo when it is 1.
	 */
	int cycleSelectedIndex = 0;

	protected LoopPagerAdapter hyjlPagerAdapter = null;
	protected ymViewPager hyjlPager = null;

	protected LoopPagerAdapter zdggPagerAdapter = null;
	protected ymViewPager zdggPager = null;

	/**
	 * Pages of the two looping pagers, three for tab 0 and five for tab 1; they are cleared and
	 * refilled in initTabPage.
	 */
	private ArrayList hyjlListViews = new ArrayList();
	private ArrayList zdggListViews = new ArrayList();
	/**
	 * Logical positions in the two carousels. Render methods wrap them by item count, and
	 * buildScrollPages uses them modulo the column count.
	 */
	int hyjlPageIndex = 0, zdggPageIndex = 0;
	
	/**
	 * Gives each tab-1 page its own empty InfoAdapter. It must run after the headers are added:
	 * ListView only wraps an adapter in HeaderViewListAdapter when headers exist at setAdapter
	 * time, and getAdapterForTab and renderCarouselPage cast to that wrapper.
	 */
	private void attachZdggAdapters() {
		int pageCount = zdggListViews == null ? 0 : zdggListViews.size();
		for (int i = 0; i < pageCount; i++) {

			VRefreshListView listView = (VRefreshListView) zdggListViews.get(i);

			InfoAdapter adapter = new InfoAdapter(this, new ArrayList(), new Vector());

			adapter.setBackLabel("点睛");

			listView.setAdapter(adapter);

		}

	}

	/**
	 * Appends one map per InfoItem, with title and date under the keys the row layout reads. If
	 * either list is null, target is returned untouched. Every element of infoItems must be an
	 * InfoItem, or the cast throws ClassCastException.
	 */
	private static List appendInfoItems(List target, List infoItems) {
		if (target == null || infoItems == null) {
			return target;
		}

		int count = infoItems == null ? 0 : infoItems.size();

		for (int i = 0; i < count; i++) {
			InfoItem item = (InfoItem) infoItems.get(i);
			Map map = new HashMap();
			map.put("Item_InfoTitle", item.getTitle());
			map.put("Item_InfoTime", item.getDate());
			target.add(map);
		}

		return target;
	}

	/**
	 * Each call makes new listeners bound to parentIndex and sets them on the left and right
	 * header arrows, replacing any earlier ones. Arrows that are not found are skipped.
	 */
	private void bindHeaderClicks(int parentIndex, ViewGroup headerView) {
		if (headerView != null) {
			// 绑定箭头
			TextView prev = (TextView) headerView
					.findViewById(R.id.heat_degree_header_left);

			PrevClickListener prevClickListener = new PrevClickListener(this,
					parentIndex);
			if (prev != null) {
				prev.setOnClickListener(prevClickListener);
			}

			TextView next = (TextView) headerView
					.findViewById(R.id.heat_degree_header_right);
			NextClickListener nextClickListener = new NextClickListener(this,
					parentIndex);
			if (next != null) {
				next.setOnClickListener(nextClickListener);
			}

		}
	}

	/**
	 * Rebuilds the tab's ScrollLayout from scratch: one CTrlHorizontalScrollView per group of
	 * three items on tab 0, or five on tab 1. An empty or null list leaves the existing pages in
	 * place.
	 */
	private void buildScrollPages(int parentIndex, List stockList) {
		if (stockList == null || stockList.size() == 0)
			return;

		ViewGroup tabRoot = (ViewGroup) tabFlipper.getChildAt(parentIndex);
		if (tabRoot == null)
			return;
		ScrollLayout scrollLayout = (ScrollLayout) tabRoot
				.findViewById(R.id.heat_degree_area);

		// 清除所有的页
		if (scrollLayout != null)
			scrollLayout.removeAllViews();

		if (parentIndex == 0) {
			// Seven items on tab 0 give ceil(7 / 3.0) = 3 pages, the last holding one item.
			int pages = (int) Math.ceil(stockList.size() / 3.0);
			for (int i = 0; i < pages; i++) {
				CTrlHorizontalScrollView trendArea = new CTrlHorizontalScrollView(
						this);
				scrollLayout.addView(trendArea);

				trendArea.setOnTabSelectedListener(new DianJingIndexChangeListener(this,
						i, parentIndex, stockList));
				trendArea.setColumnCount(3);
				// Each cell gets the layout's inner height, and a third of its inner width. With a
				// measured width of 600 and 15 padding on each side, the width is (600 - 30) / 3 =
				// 190. Before the first layout pass the measured sizes are 0.
				trendArea.setItemSize(
						scrollLayout.getMeasuredHeight()
								- scrollLayout.getPaddingTop()
								- scrollLayout.getPaddingBottom(),
						(scrollLayout.getMeasuredWidth()
								- scrollLayout.getPaddingLeft() - scrollLayout
								.getPaddingRight()) / 3);

				HorizontalScrollAdapter adapter = new HorizontalScrollAdapter(
						this, stockList, i);
				trendArea.setAdapter(adapter);

				// Every page selects the same column. hyjlPageIndex 4 selects column 1 on each
				// page.
				trendArea.selectTab(hyjlPageIndex % 3);
			}

			scrollLayout.setOnScrollPageListener(new DianJingScrollPageListener(this,
					scrollLayout));
			
			
		} else if (parentIndex == 1) {
			// Tab 1 works like tab 0, but with five columns, HorizontalScrollColorAdapter and a
			// different listener class.
			int pages = (int) Math.ceil(stockList.size() / 5.0);
			for (int i = 0; i < pages; i++) {
				CTrlHorizontalScrollView trendArea = new CTrlHorizontalScrollView(
						this);
				scrollLayout.addView(trendArea);

				trendArea.setOnTabSelectedListener(new DianJingGoodsListener(this, i,
						parentIndex, stockList));
				trendArea.setColumnCount(5);
				trendArea.setItemSize(
						scrollLayout.getMeasuredHeight()
								- scrollLayout.getPaddingTop()
								- scrollLayout.getPaddingBottom(),
						(scrollLayout.getMeasuredWidth()
								- scrollLayout.getPaddingLeft() - scrollLayout
								.getPaddingRight()) / 5);

				HorizontalScrollColorAdapter adapter = new HorizontalScrollColorAdapter(
						this, stockList, i);
				trendArea.setAdapter(adapter);

				trendArea.selectTab(zdggPageIndex % 5);
			}

			scrollLayout.setOnScrollPageListener(new ScrollPageListener(this,
					scrollLayout));
		}
	}

	/**
	 * Only tab 0 and tab 1 have a cycle area. It looks up that tab's area by id, sets its title
	 * from cycleTitles, and caches the button and triangle so showCyclePopup can read the current
	 * label.
	 */
	private void initCycleButton(ViewGroup tabRoot, int parentIndex) {
		if(parentIndex == 0){
			
			View topCycleView = tabRoot.findViewById(R.id.yicai_dianjing_top_cycle_id_one);
			
			if(topCycleView != null){
				cycleBtnOne = (TextView) topCycleView.findViewById(R.id.yicai_dianjing_top_cycle_area_btn);
				cycleTriangleOne = (ImageView) topCycleView.findViewById(R.id.yicai_dianjing_top_cycle_triangle);
				TextView mTitle = (TextView) topCycleView.findViewById(R.id.yicai_dianjing_top_cycle_area_top_title);
				
				if(mTitle != null){
					mTitle.setText(cycleTitles[parentIndex]);
				}
				
				if(cycleBtnOne != null){
					cycleBtnOne.setOnClickListener(new FirstTriangleClickListener(this));
				}
				
			}
		}else if(parentIndex == 1){
			View topCycleView = tabRoot.findViewById(R.id.yicai_dianjing_top_cycle_id_two);
			
			if(topCycleView != null){
				cycleBtnTwo = (TextView) topCycleView.findViewById(R.id.yicai_dianjing_top_cycle_area_btn);
				cycleTriangleTwo = (ImageView) topCycleView.findViewById(R.id.yicai_dianjing_top_cycle_triangle);
				TextView mTitle = (TextView) topCycleView.findViewById(R.id.yicai_dianjing_top_cycle_area_top_title);
				
				if(mTitle != null){
					mTitle.setText(cycleTitles[parentIndex]);
				}
				
				if(cycleBtnTwo != null){
					cycleBtnTwo.setOnClickListener(new SecondTriangleClickListener(this));
				}
				
			}
		}
	}

	/**
	 * headerView and item must both be non-null. When this is called several times in a row, the
	 * last item's name is the one left on screen.
	 */
	public static void setHeatTitle(ViewGroup headerView, StockItem item) {
		
		TextView tvName = (TextView) headerView.findViewById(R.id.heat_name);
		
		if (tvName != null) {
			tvName.setText(item.getName() + "相关资讯");
		}

	}

	/**
	 * Restores the old highlighted button's background and color before highlighting the new one.
	 * Either side may be null.
	 */
	private void selectSubtitle(TextView subtitle) {
		if (selectedSubtitle != null) {
			selectedSubtitle.setBackgroundDrawable(null);
			selectedSubtitle.setTextColor(getResources().getColor(
					R.color.c_subtitle_normal));
		}
		selectedSubtitle = subtitle;
		if (selectedSubtitle != null) {
			selectedSubtitle
					.setBackgroundResource(R.drawable.yicai_info_bg_subtitle);
			selectedSubtitle.setTextColor(getResources().getColor(
					R.color.c_subtitle_selected));
		}
	}

	/**
	 * Shared handler for the tab 0 and tab 1 responses. It first refreshes the parent activity,
	 * which must be a YiCaiInfo. A null request or empty body only toggles the tab's visibility. A
	 * body without a non-empty "TP" array stops here too. Otherwise the items are parsed into
	 * container, the scroll pages are rebuilt, and the pages around the current index are
	 * rendered.
	 */
	private void handleListResponse(StringRequest req, List container,
			int parentIndex) {
		Activity act = getParent(); 
		
		YiCaiInfo yicaiInfo = (YiCaiInfo) act;
		
		yicaiInfo.refreshData();

		ViewGroup tabRoot = (ViewGroup) tabFlipper.getChildAt(parentIndex);
		if (req == null) {
			toggleVisibility(tabRoot);
			return;
		}

		String resultStr = (String) req.getResult();
		if (resultStr == null || resultStr.length() == 0) {
			toggleVisibility(tabRoot);
			return;
		}

		// A usable body makes sure a tab hidden by an earlier empty response is shown again.
		if (tabRoot != null && tabRoot.getVisibility() != View.VISIBLE)
			tabRoot.setVisibility(View.VISIBLE);

		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			if (!jsonObject.has("TP")
					|| jsonObject.getJSONArray("TP").length() == 0) {
				// Only an empty result from the server toggles visibility; an empty cached copy
				// just returns, which leaves the view as it was.
				if (req.isFromServer()) {
					toggleVisibility(tabRoot);
				}
				return;
			}
		} catch (JSONException e2) {
			// A parse failure here is only printed. The second parse below meets the same error,
			// and its own catch prints it.
			e2.printStackTrace();
		}

		try {
			// StockItemList turns the JSON into StockItem entries; those are the items that
			// buildScrollPages and renderCarouselPage cast to.
			StockItemList list = new StockItemList(new JSONObject(resultStr));

			if (container != null) {
				container.clear();
			}

			container.addAll(list.getItems());

			if (container == null) {
				return;
			}

			buildScrollPages(parentIndex, container);

			try {
				// Previous and next pages are drawn before the current one. That way the title and
				// header listeners, which each render call overwrites, end up belonging to the
				// current item.
				int pageIndex = 0;
				if (parentIndex == 0) {
					pageIndex = hyjlPageIndex;
				}
				if (parentIndex == 1) {
					pageIndex = zdggPageIndex;
				}
				// 上页
				renderCarouselPage(parentIndex, tabRoot, container, pageIndex,
						-1);

				// 下页
				renderCarouselPage(parentIndex, tabRoot, container, pageIndex,
						1);

				// 当前页
				renderCarouselPage(parentIndex, tabRoot, container, pageIndex,
						0);
			} catch (Exception e) {
				// A rendering failure is printed and leaves the pages partly drawn. The item list
				// has already been replaced by then.
				e.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The popup window is built on the first call. Its items are rebuilt on every call so they
	 * list only the labels other than the shown one. The button for cycleSelectedIndex must exist.
	 * For an index other than 0 or 1, the previous selectedCycleText is kept.
	 */
	void showCyclePopup(View anchor) {
		if (cycleMenu == null) {
			cycleMenu = new PopupWindow(this);
			cycleMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			cycleMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			cycleMenu.setFocusable(true);
			cycleMenu.setTouchable(true);
			cycleMenu.setOutsideTouchable(true);
			cycleMenu.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.yicai_dianjing_top_popwin_bg));
			initPopupLayout();
		}

		if (cycleMenu != null) {
			if (cycleSelectedIndex == 0) {
				selectedCycleText = cycleBtnOne.getText().toString();
			} else if (cycleSelectedIndex == 1) {
				selectedCycleText = cycleBtnTwo.getText().toString();
			}

			// An unknown label maps to index 0. For example, if the button shows cycleLabels[1],
			// items are made for index 0 and index 2.
			int selected = indexOfCycle(selectedCycleText);
			if (popupMenuLayout == null) {
				initPopupLayout();
			} else {
				// Old items are removed so that repeated opens do not stack duplicate rows.
				popupMenuLayout.removeAllViews();
			}

			// list every cycle except the one currently shown
			for (int i = 0; i < cycleLabels.length; i++) {
				if (i != selected) {
					LinearLayout menuLayout = popupMenuLayout;
					String label = cycleLabels[i];
					TextView item = (TextView) LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.yicai_dianjing_cycle_pop_item_textview,
							null);
					if (item != null) {
						item.setText(label);
						item.setOnClickListener(new DianJingSelectTextListener(
								this, label));
					}
					menuLayout.addView(item);
				}
			}

			// The dismiss listener and content view are set again on every open, because
			// popupMenuLayout may have been replaced by initPopupLayout.
			cycleMenu.setOnDismissListener(new DianJingPopupDismissListener(this));
			cycleMenu.setContentView(popupMenuLayout);
		}

		// Showing only when not already showing avoids a second showAsDropDown on a visible
		// window.
		if (!cycleMenu.isShowing()) {
			cycleMenu.showAsDropDown(anchor);
		}
	}

	/**
	 * Maps the chosen label to a month count, stores it in the static xxzlPeriodDays so later tab
	 * loads reuse it, and reloads tab 0. An unknown label falls back to index 0, which is one
	 * month.
	 */
	void requestXxzlByCycle(String label) {
		int index = indexOfCycle(label);
		xxzlPeriodDays = cycleMonths[index];
		requestPeriodData(AppConfig.hostUrl("http://news.example/new/ws/NP.aspx"), this,
				"onRequestXxzlSuccess", "onRequestXxzlError", xxzlPeriodDays);
	}

	/**
	 * Builds a long-response StringRequest carrying deadline, session and period parameters. It
	 * uses the same cache file as requestLevelInfo. Everything already on mainRequests is
	 * cancelled before the new request is added, so only the latest period load stays queued. When
	 * mainRequests is null, nothing is sent.
	 */
	private void requestPeriodData(String route, Object container,
			String successMethod, String errMethod, int timePeriod) {
		YiCaiInfo.reset();

		StringRequest request = new StringRequest();
		request.setUrl(route);

		RequestParams params = new RequestParams();
		params.addParam("deadline", getDeadlineText());
		params.addParam("session", Integer.valueOf(AppConfig
				.getSessionStatus()));
		params.addParam("period", Integer.valueOf(timePeriod));
		request.requireLongResponse();
		request.setParams(params);
		request.setCacheMode(AppConfig
				.getCacheMode());

		FileCache cache = new FileCache(this,
				"yicai_info_dianjing.dat");
		request.setCache(cache);
		request.setSuccessCallback(container, successMethod);
		request.setErrorCallback(container, errMethod);

		if (mainRequests != null) {
			mainRequests.cancelAll();
			mainRequests.addRequest(request);
		}
	}

	// Hides or shows the view depending on the product flags;
	// returns true only when the view has just been hidden.
	private static boolean toggleVisibility(View view) {
		// Free-product flavours hide the view and return true. Any other product makes it visible
		// and returns false. A view already in the target state, or a null view, returns false.
		// The callers in this class ignore the result.
		boolean onLine = true;
		if (AppConfig.isProductEightFree()
				|| AppConfig.isProductTwelveFree()) {
			if (view != null && view.getVisibility() != View.GONE) {
				view.setVisibility(View.GONE);
				return onLine;
			}
		} else if (AppConfig.isProductFourFree()) {
			if (view != null && view.getVisibility() != View.GONE) {
				view.setVisibility(View.GONE);
				return onLine;
			}
		} else if (view != null && view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
			return false;
		}
		return false;
	}

	/**
	 * Maps a tab button to its flipper index: xxhz is 0, sjqd is 1, ggjd is 2 and zqgz is 3. Any
	 * other view gives 0. tabBtn must not be null.
	 */
	private int indexOfTab(View tabBtn) {
		int result = 0;
		if (tabBtn.equals(xxhzBtn))
			result = 0;
		else if (tabBtn.equals(sjqdBtn))
			result = 1;
		else if (tabBtn.equals(zqgzBtn))
			result = 3;
		else if (tabBtn.equals(ggjdBtn))
			result = 2;
		return result;
	}

	/**
	 * Same as requestXxzlByCycle, but stores into zdggPeriodDays and reloads tab 1 through the GP
	 * route.
	 */
	void requestZdggByCycle(String label) {
		int index = indexOfCycle(label);
		zdggPeriodDays = cycleMonths[index];
		requestPeriodData(AppConfig.hostUrl("http://news.example/new/ws/GP.aspx"), this,
				"onRequestZdggSuccess", "onRequestZdggError", zdggPeriodDays);
	}

	/**
	 * Replaces popupMenuLayout with a fresh, empty vertical layout.
	 */
	final void initPopupLayout() {
		popupMenuLayout = new LinearLayout(this);
		popupMenuLayout.setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Builds one flipper child; indexes outside the flipper are ignored. Tabs 0 and 1 get their
	 * pager pages, cycle button and LoopPagerAdapter. Tabs 2 and 3 get their sort headers. Then
	 * list headers are attached before any adapter is set, so that ListView wraps the adapters in
	 * HeaderViewListAdapter.
	 */
	private void initTabPage(int index) {
		if (index < 0 || index >= tabFlipper.getChildCount())
			return;

		ViewGroup tabRoot = (ViewGroup) tabFlipper.getChildAt(index);

		if (index == 0 && tabRoot != null) {

			hyjlListViews.clear();
			// Three pages for tab 0's looping pager. getListViewForTab and renderCarouselPage wrap
			// pager positions by this count.
			for (int i = 0; i < 3; i++) {

				VRefreshListView pageList = (VRefreshListView) getLayoutInflater()
						.inflate(
								R.layout.yicai_info_module_dianjing_info_item,
								null);
				if (i == 0) {
					// Only the first page gets the header selector drawable.
					pageList.setSelector(R.drawable.listview_header_bg);
				}

				pageList.setOnItemClickListener(new DianJingFirstListItemClickListener(this));

				hyjlListViews.add(pageList);
			}

			initCycleButton(tabRoot, 0);

			hyjlPager = (ymViewPager) tabRoot.findViewById(R.id.yicai_info_hyjl_pager);
			if (hyjlPager != null) {
				hyjlPagerAdapter = new LoopPagerAdapter(this,hyjlListViews);
				hyjlPager.setAdapter(hyjlPagerAdapter);
				hyjlPager.setScrollListener(new HyjlPagerScrollVeto(this));
				hyjlPageChangeListener = new DianJingTopPageChangeListener(this);
				hyjlPager.setOnPageChangeListener(hyjlPageChangeListener);
			}
		}

		if (index == 1 && tabRoot != null) {
			zdggListViews.clear();
			// Five pages for tab 1, so renderZdggPages can fill two pages on each side of the
			// current one.
			for (int i = 0; i < 5; i++) {
				VRefreshListView pageList = (VRefreshListView) getLayoutInflater()
						.inflate(
								R.layout.yicai_info_module_dianjing_info_item,
								null);
				if (i == 0) {
					pageList.setSelector(R.drawable.listview_header_bg);
				}

				pageList.setOnItemClickListener(new DianJingSecondListItemClickListener(this));

				zdggListViews.add(pageList);
			}


			initCycleButton(tabRoot, 1);

			zdggPager = (ymViewPager) tabRoot.findViewById(R.id.yicai_info_zdgg_pager);
			if (zdggPager != null) {
				zdggPagerAdapter = new LoopPagerAdapter(this,zdggListViews);
				zdggPager.setAdapter(zdggPagerAdapter);
				zdggPager.setScrollListener(new ZdggPagerScrollVeto(this));
				zdggPageChangeListener = new DianJingBottomPageChangeListener(this);
				zdggPager.setOnPageChangeListener(zdggPageChangeListener);
			}

		}

		// For tabs 0 and 1 this reads the pager's current item, so the pager lookups above must
		// have succeeded.
		VRefreshListView lv = getListViewForTab(index);
		if (index == 2) {
			reportDateContainer = (ViewGroup) tabRoot
					.findViewById(R.id.info_jujiao_title_reportdate_ll);

			bDateContainer = (ViewGroup) tabRoot
					.findViewById(R.id.info_jujiao_title_b_date_ll);

			cpxContainer = (ViewGroup) tabRoot
					.findViewById(R.id.info_jujiao_title_cpx_ll);

			if (reportDateContainer != null) {
				View view = reportDateContainer.getChildAt(0);
				// toggleSortOrder unboxes this tag as an Integer, so every sort-header icon starts
				// with tag 0, meaning no order chosen yet.
				view.setTag(0);
				reportDateContainer.setOnClickListener(new DianJingRdClickListener(this));
			}

			if (bDateContainer != null) {
				View view = bDateContainer.getChildAt(0);
				view.setTag(0);
				bDateContainer.setOnClickListener(new DianJingWbClickListener(this));
			}

			if (cpxContainer != null) {
				View view = cpxContainer.getChildAt(0);
				view.setTag(0);
				cpxContainer.setOnClickListener(new DnButtonClickListener(this));
			}
		}
		if (index == 3) {
			dayBdateContainer = (ViewGroup) tabRoot
					.findViewById(R.id.info_jujiao_title_day_bdate_ll);

			weekBdateContainer = (ViewGroup) tabRoot
					.findViewById(R.id.info_jujiao_title_week_bdate_ll);
			monthBdateContainer = (ViewGroup) tabRoot
					.findViewById(R.id.info_jujiao_title_month_bdate_ll);

			if (dayBdateContainer != null) {
				View view = dayBdateContainer.getChildAt(0);
				view.setTag(0);
				dayBdateContainer.setOnClickListener(new BdButtonClickListener(this));
			}

			if (weekBdateContainer != null) {
				View view = weekBdateContainer.getChildAt(0);
				view.setTag(0);
				weekBdateContainer.setOnClickListener(new WbButtonClickListener(this));
			}

			if (monthBdateContainer != null) {
				View view = monthBdateContainer.getChildAt(0);
				view.setTag(0);
				monthBdateContainer.setOnClickListener(new MbButtonClickListener(this));
			}

		}
		if (lv != null) {
			switch (index) {
			case 0: {

				final int count = hyjlListViews == null ? 0 : hyjlListViews
						.size();
				for (int i = 0; i < count; i++) {
					VRefreshListView listView = (VRefreshListView) hyjlListViews
							.get(i);
					// A fresh header is inflated for every page, because one view cannot be the
					// header of two lists. Any parent is removed before addHeaderView.
					ViewGroup header = (ViewGroup) getLayoutInflater().inflate(
							R.layout.yicai_info_module_dianjing_xxzlheader,
							null);

					if (header != null && listView != null) {
						ViewGroup headerParent = (ViewGroup) header
								.getParent();
						if (headerParent != null) {
							headerParent.removeView(header);
						}

						listView.addHeaderView(header);
					}

				}
			}
				break;
			case 1: {

				final int count = zdggListViews == null ? 0 : zdggListViews.size();
				for (int i = 0; i < count; i++) {
					VRefreshListView listView = (VRefreshListView) zdggListViews
							.get(i);
					ViewGroup header = (ViewGroup) getLayoutInflater().inflate(
							R.layout.yicai_info_module_dianjing_zdggheader,
							null);
					if (header != null && listView != null) {
						ViewGroup headerParent = (ViewGroup) header
								.getParent();
						if (headerParent != null) {
							headerParent.removeView(header);
						}

						listView.addHeaderView(header);
					}

				}
			}
				break;
			case 2:
				// Only detaches zxgzHeaderView from an old parent and wires the three zxgz
				// buttons.
				if (zxgzHeaderView != null && lv != null) {

					ViewGroup headerParent = (ViewGroup) zxgzHeaderView
							.getParent();
					if (headerParent != null) {
						headerParent.removeView(zxgzHeaderView);
					}

					if (zxgzBtnFirst != null) {
						zxgzBtnFirst.setOnClickListener(new DianJingTabOneClickListener(this));
					}

					if (zxgzBtnSecond != null) {
						zxgzBtnSecond.setOnClickListener(new DianJingTabTwoClickListener(this));
					}

					if (zxgzBtnThird != null) {
						zxgzBtnThird.setOnClickListener(new DianJingTabThreeClickListener(this));
					}
				}
				break;
			default:
				break;
			}
			if (index == 0) {
				final int count = hyjlListViews == null ? 0 : hyjlListViews
						.size();
				for (int i = 0; i < count; i++) {
					VRefreshListView listView = (VRefreshListView) hyjlListViews
							.get(i);
					// Each tab-0 page gets its own empty InfoAdapter, so pages rendered for
					// different items never share rows.
					InfoAdapter adapter = new InfoAdapter(this, new ArrayList(), new Vector());

					adapter.setBackLabel("点睛");

					listView.setAdapter(adapter);

				}
			}

			if (index == 1) {
				attachZdggAdapters();
			}
			// For tabs 0 and 1 this is the adapter already inside lv, unwrapped and set again. For
			// tabs 2 and 3 it is the single StockListAdapter kept in a field.
			GoodsListAdapter adapter = getAdapterForTab(index);
			if (adapter != null) {
				lv.setAdapter(adapter);
			}

			// Only the single-list tabs reload on pull-to-refresh; the pager tabs load through
			// requestTabData.
			if (index != 0 && index != 1) {
				lv.setOnRefreshListener(new ItemSelectCallback(this, index));
			}
		}
	}

	/**
	 * Linear search over cycleLabels. An unknown label returns 0, and periodName must not be null.
	 */
	private int indexOfCycle(String periodName) {
		int defaultPeriod = 0;
		for (int i = 0; i < cycleLabels.length; i++) {
			if (periodName.equals(cycleLabels[i])) {
				return i;
			}
		}
		return defaultPeriod;
	}

	/**
	 * Tabs 2 and 3 look up their list by id inside the flipper child. Index 0 takes the tab-0 page
	 * at the pager's current item modulo three. Every other index, negative ones included, takes a
	 * tab-1 page. For example, pager item 7 over three pages picks page 7 % 3 = 1.
	 */
	VRefreshListView getListViewForTab(int index) {
		int listViewResId = 0;
		VRefreshListView lv = null;
		if (index == 2 || index == 3) {
			ViewGroup tabRoot = (ViewGroup) tabFlipper.getChildAt(index);
			switch (index) {
			case 3:
				listViewResId = R.id.info_dianjing_zqgz_list;
				break;
			case 2:
				listViewResId = R.id.info_dianjing_zxgz_list;
				break;
			default:
				break;
			}
			lv = (VRefreshListView) tabRoot.findViewById(listViewResId);

		} else {
			switch (index) {
			case 0:
				lv = (VRefreshListView) hyjlListViews.get(hyjlPager.getCurrentItem()
						% hyjlListViews.size());
				break;
			default:
				lv = (VRefreshListView) zdggListViews.get(zdggPager.getCurrentItem()
						% zdggListViews.size());
				break;
			}
		}
		return lv;
	}

	/**
	 * Tabs 2 and 3 are loaded through requestLevelInfo, which queues on the shared
	 * HttpRequestQueue instance rather than on mainRequests.
	 */
	private void requestTabData(int index) {
		// Created here on first use so that requestPeriodData has a queue; it is reused for every
		// later tab load.
		if (mainRequests == null) {
			mainRequests = new HttpRequestQueue();
		}
		
		switch (index) {
		case 0:
			// Tab 0 sends the current static period. It uses infoHostUrl, while the cycle menu
			// path builds its route through AppConfig.hostUrl.
			requestPeriodData(AppConfig.infoHostUrl + "ws/NP.aspx",
					this, "onRequestXxzlSuccess", "onRequestXxzlError", xxzlPeriodDays);
			break;
		case 1:
			requestPeriodData(AppConfig.infoHostUrl + "ws/GP.aspx", this,
					"onRequestZdggSuccess", "onRequestZdggError", zdggPeriodDays);
			break;
		case 2:
			requestLevelInfo(2);
			break;
		case 3:
			requestLevelInfo(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Tabs 0 and 1 unwrap the adapter of the page currently shown and keep it in xxzlAdapter or
	 * zdggAdapter. Tabs 2 and 3 create one StockListAdapter each on first use and reuse it after
	 * that. Any other index returns null.
	 */
	private GoodsListAdapter getAdapterForTab(int index) {
		GoodsListAdapter adapter = null;
		switch (index) {
		case 0:
			HeaderViewListAdapter hvAdapterOne = (HeaderViewListAdapter) getListViewForTab(
					0).getAdapter();
			adapter = (InfoAdapter) hvAdapterOne.getWrappedAdapter();
			xxzlAdapter = (InfoAdapter) adapter;
			break;
		case 1:
			HeaderViewListAdapter hvAdapterTwo = (HeaderViewListAdapter) getListViewForTab(
					1).getAdapter();
			adapter = (InfoAdapter) hvAdapterTwo.getWrappedAdapter();
			zdggAdapter = (InfoAdapter) adapter;
			break;
		case 2:
			// Built once and reused. setMode matches the tab index, and the resets and back label
			// are applied only at creation.
			if (zxgzAdapter == null) {
				ArrayList adapterData = new ArrayList();
				zxgzAdapter = new StockListAdapter(this, adapterData, new Vector());
				zxgzAdapter.setMode(2);
				zxgzAdapter.resetView();
				zxgzAdapter.resetIndex();
				zxgzAdapter.setBackLabel("点睛");
			}
			adapter = zxgzAdapter;
			break;
		case 3:
			if (zqgzAdapter == null) {
				ArrayList adapterData = new ArrayList();
				zqgzAdapter = new StockListAdapter(this, adapterData, new Vector());
				zqgzAdapter.setMode(3);
				zqgzAdapter.resetView();
				zqgzAdapter.resetIndex();
				zqgzAdapter.setBackLabel("点睛");
			}
			adapter = zqgzAdapter;
			break;
		default:
			break;
		}
		return adapter;
	}

	/**
	 * Rebuilds a single-list tab's rows from the cache, sorted by sort and order. Results for a
	 * tab that is not currently shown are dropped. The sort choice is saved, so the next response
	 * for that tab keeps it.
	 */
	private void loadSortedData(StockDetailCache cache, int zxgzOrZqgz,
			String sort, int order) {
		if (zxgzOrZqgz != currentTab) {
			return;
		}
		List items = cache.getSorted(sort, order);
		final int length = items.size();
		// For tab 2 or 3, getAdapterForTab never returns null.
		List targetList = getAdapterForTab(zxgzOrZqgz).getList();
		if (targetList == null) {
			return;
		}
		targetList.clear();

		try {
			// Tab 2 rows take dates from getRemark and getWb, and a count from getDn as a string.
			// Tab 3 rows fill the same three keys with dates from getBdText, getWb and getMb, so
			// one row layout serves both tabs.
			if (zxgzOrZqgz == 2) {
				zxgzSortKey = sort;
				zxgzSortOrder = order;
				for (int i = 0; i < length; i += 1) {
					StockDetail item = (StockDetail) items.get(i);
					Map map = new HashMap();
					map.put("type", 2);
					map.put("Item_StockCode", item.getCode());
					map.put("Item_StockName", item.getName());
					map.put("Item_ReportDate", CommonUtils.formatDate(item.getRemark(),
							secondDateFormat, emptyLabel));
					map.put("Item_B_Date", CommonUtils.formatDate(item.getWb(),
							secondDateFormat, emptyLabel));
					map.put("Item_CPX_Num", "" + item.getDn());

					targetList.add(map);
				}

			} else if (zxgzOrZqgz == 3) {
				zqgzSortKey = sort;
				zqgzSortOrder = order;
				for (int i = 0; i < length; i += 1) {
					StockDetail item = (StockDetail) items.get(i);
					Map map = new HashMap();
					map.put("type", 3);
					map.put("Item_StockCode", item.getCode());
					map.put("Item_StockName", item.getName());
					map.put("Item_ReportDate", CommonUtils.formatDate(item.getBdText(),
							secondDateFormat, emptyLabel));
					map.put("Item_B_Date", CommonUtils.formatDate(item.getWb(),
							secondDateFormat, emptyLabel));
					map.put("Item_CPX_Num", CommonUtils.formatDate(item.getMb(),
							secondDateFormat, emptyLabel));

					targetList.add(map);
				}
			}
		} catch (Exception e) {
			// A failing row stops the loop, leaving the rows built before it in the list.
			e.printStackTrace();
		}

		// The dropped-tab check above means currentAdapter is normally this tab's adapter, as set
		// by onClick or initViews.
		if (currentAdapter != null)
			currentAdapter.notifyDataSetChanged();
	}

	protected final void renderZdggPages() {
		final int parentIndex = 1;
		ViewGroup tabRoot = (ViewGroup) tabFlipper.getChildAt(parentIndex);
		List container = zdggList;
		if (container == null || container.size() == 0) {
			return;
		}

		// The index is brought into range by at most one addition or subtraction. With 5 items, -1
		// becomes 4 and 5 becomes 0. The pages at -2, -1, +2 and +1 are drawn before the current
		// one, so the shared title and listeners finish on the current item.
		int pageIndex = zdggPageIndex;
		if (pageIndex < 0) {
			pageIndex = pageIndex + container.size();
		}
		if (pageIndex >= container.size()) {
			pageIndex = pageIndex - container.size();
		}

		// 上上页
		renderCarouselPage(parentIndex, tabRoot, container, pageIndex, -2);

		// 上页
		renderCarouselPage(parentIndex, tabRoot, container, pageIndex, -1);

		// 下下页
		renderCarouselPage(parentIndex, tabRoot, container, pageIndex, 2);

		// 下页
		renderCarouselPage(parentIndex, tabRoot, container, pageIndex, 1);

		// 当前页
		renderCarouselPage(parentIndex, tabRoot, container, pageIndex, 0);
		
	}

	/**
	 * Opens MNewsDetail with the adapter's vector and the clicked index. The vector is serialised
	 * into the bundle, so its elements must be Serializable.
	 */
	protected final void openNewsDetail(GoodsListAdapter adapter, int index) {
		Bundle args = new Bundle();
		args.putString("key_title", "点睛聚焦");
		args.putString("key_backbtn_lbl", getResources().getString(
				R.string.txt_back));
		args.putInt("key_newsindex", index);
		args.putSerializable("key_newslist",adapter.getVector());
		Intent newsDetailIntent = new Intent(this, MNewsDetail.class);
		newsDetailIntent.putExtras(args);
		newsDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newsDetailIntent);
	}

	/**
	 * The icon tag toggles between 1 and 0. A tag of 1 switches to 0 with the up icon and order 0;
	 * any other value switches to 1 with the down icon and order 1. On a first click the tag is 0,
	 * so order 1 is used. The other two header icons are cleared and reset to 0.
	 */
	protected final void toggleSortOrder(StockDetailCache cache,
			ViewGroup container, int index, String sort, ViewGroup container2,
			ViewGroup container3) {
		int order;

		View imageView = container.getChildAt(0);
		Integer state = (Integer) imageView.getTag();
		if (state.intValue() == 1) {
			state = 0;
			imageView.setTag(state);
			imageView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_orderup));
			order = 0;
			loadSortedData(cache, index, sort, order);
		} else {
			state = 1;
			imageView.setTag(state);
			imageView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_orderdown));
			order = 1;
			loadSortedData(cache, index, sort, order);
		}

		if (container2 != null) {
			View view = container2.getChildAt(0);
			state = 0;
			view.setTag(state);
			view.setBackgroundDrawable(null);
		}

		if (container3 != null) {
			View view = container3.getChildAt(0);
			state = 0;
			view.setTag(state);
			view.setBackgroundDrawable(null);
		}
	}

	public final void requestPicHistory(StockQuote stock, String successMethod,
			String errMethod, int periodId, float divisor) {
		// A null stock, or a code of 0, sends nothing and leaves any earlier picture request
		// running.
		if (stock == null || stock.code == 0) {
			return;
		}

		if (pendingRequest != null) {
			pendingRequest.cancelAll();
		}

		VolumeIndicator volIndicator = new VolumeIndicator();

		// The larger screen dimension is used. Divided by divisor, 1280 / 4.0 gives 320. A
		// dimension of 0 falls back to 100. A divisor of 0 gives Infinity, which saturates to
		// Integer.MAX_VALUE and narrows to -1 as a short.
		int height = getScreenWidth();
		int width = getScreenHeight();
		if (height <= width) {
			height = width;
		}

		short rightShift = (height == 0 ? 100
				: (short) (((float) height) / divisor));
		pendingPicRequest = new OrderRequest(volIndicator, rightShift);

		// The request's result object is a KlineDataParser that is set up before sending. It gets
		// the stock and a reset period type.
		KlineDataParser parser = (KlineDataParser) pendingPicRequest.getResult();
		parser.setStock(stock);
		parser.resetPeriodType();

		pendingPicRequest.setCacheMode(244);
		FileCache cache = new FileCache(this, OrderRequest.class
				.getSimpleName());
		pendingPicRequest.setCache(cache);

		pendingPicRequest.setSuccessCallback(this, successMethod);
		pendingPicRequest.setErrorCallback(this, errMethod);

		pendingPicRequest.setSessionKey(AppConfig
				.getSessionStatus());
		pendingPicRequest.setUrl(AppConfig.serverUrlBackup);
		pendingPicRequest.sendOrder();
		pendingPicRequest.setRefreshInterval(periodId);

		// Each call gets its own queue, so a later cancelAll reaches only this picture request.
		pendingRequest = new HttpRequestQueue();
		pendingRequest.addRequest(pendingPicRequest);
	}


	protected final void renderHyjlPages() {
		int index = 0;
		ViewGroup tabRoot = (ViewGroup) tabFlipper.getChildAt(index);
		List container = xxzlList;
		if (container == null || container.size() == 0) {
			return;
		}

		// Same wrapping as renderZdggPages, but with three pages: previous, next and then current.
		int pageIndex = hyjlPageIndex ;
		if (pageIndex < 0) {
			pageIndex = pageIndex + container.size();
		}
		if (pageIndex >= container.size()) {
			pageIndex = pageIndex - container.size();
		}

		// 上页
		renderCarouselPage(index, tabRoot, container, pageIndex, -1);

		// 下页
		renderCarouselPage(index, tabRoot, container, pageIndex, 1);

		// 当前页
		renderCarouselPage(index, tabRoot, container, pageIndex, 0);

	}

	/**
	 * Draws one page of the carousel. The item index is pageIndex + direction, wrapped over the
	 * item count: with 4 items, 0 - 1 becomes 3 and 3 + 1 becomes 0. The page index is the pager's
	 * current item + direction, wrapped over the page views. An empty container or null tabRoot
	 * returns at once.
	 */
	private void renderCarouselPage(int parentIndex, ViewGroup tabRoot,
			List container, int pageIndex, int direction) {
		if (tabRoot == null || container == null || container.size() == 0) {
			return;
		}
		int idx = pageIndex + direction;
		if (idx < 0) {
			idx = idx + container.size();
		}
		if (idx >= container.size()) {
			idx = idx % container.size();
		}

		StockItem stock = (StockItem) container.get(idx);
		
		StockExtra stockExtra = stock.getInfo();

		// Called for every direction, so the title shown is the one from the last call.
		setHeatTitle(tabRoot, (StockItem) container
				.get(idx));
		if (parentIndex == 0) {
			List target = stockExtra.getNpItems();

			// With three pages and current item 0, direction -1 gives 3 - 1 = 2. Direction +1 on
			// item 2 gives 3 % 3 = 0.
			int listIndex = hyjlPager.getCurrentItem() + direction;

			if (listIndex < 0) {
				listIndex = hyjlListViews.size() + listIndex;
			} 

			if (listIndex >= hyjlListViews.size()) {
				listIndex = listIndex % hyjlListViews.size();
			}

			VRefreshListView listView = (VRefreshListView) hyjlListViews
					.get(listIndex);
			
			CTrlTrendArea trc = (CTrlTrendArea) listView
					.findViewById(R.id.heat_trend_area_pic);
			if (target != null && trc != null) {
				
				trc.setData(target);
				trc.invalidate();
			}
 
			ViewGroup tabAreaContent = (ViewGroup) listView
					.findViewById(R.id.heat_trend_area_content);
			// The listener captures pageIndex, not idx, so every page in one render opens the same
			// position.
			DianJingGoodsListClickListener topPageViewClickListenr = new DianJingGoodsListClickListener(this, container, pageIndex);
			if (tabAreaContent != null) {
				
				tabAreaContent.setOnClickListener(topPageViewClickListenr);

				View detailButton = tabAreaContent.findViewById(R.id.item_detail_btn_gotoquote);

				if (detailButton != null) {

					detailButton.setOnClickListener(topPageViewClickListenr);
				}

				if (trc != null) {
					trc.setOnClickListener(topPageViewClickListenr);
				}
			}

			// Each call replaces the footer and load-more listener on every page, leaving them
			// bound to the last render call.
			final int count = hyjlListViews == null ? 0 : hyjlListViews.size();
			
			for (int i = 0; i < count; i++) {

				VRefreshListView lv = (VRefreshListView) hyjlListViews.get(i);

				lv.setFooterView("查看详情>>",R.layout.refreshlistview_footer_right);

				lv.setOnLoadMoreListener(new DianJingViewClickAdapter(
						this, topPageViewClickListenr));
				
			}
			
			List dataList = stockExtra.getHistory();

			// Tab 0 lists only get headers and adapters from initTabPage, so this cast to the
			// header wrapper holds.
			HeaderViewListAdapter ha = (HeaderViewListAdapter) listView.getAdapter();
			GoodsListAdapter tabAdapter = (GoodsListAdapter) ha.getWrappedAdapter();
			// The vector gets the raw history entries, which openNewsDetail passes on. The display
			// list gets one title/date map per entry, built from that same vector.
			if(dataList != null && tabAdapter != null ){
				tabAdapter.clear();
				List targetList = tabAdapter.getVector();
				
				// copy 数据
				for (int i = 0, listLayout = dataList.size(); i < listLayout; i++) {
					targetList.add(dataList.get(i));
				}
				
				appendInfoItems(tabAdapter.getList(), targetList);
				
				tabAdapter.notifyDataSetChanged();
			}

			bindHeaderClicks(parentIndex, tabRoot);

		} else if (parentIndex == 1) {
			int listIndex = zdggPager.getCurrentItem() + direction;

			if (listIndex < 0) {
				listIndex = zdggListViews.size() + listIndex;
			}

			if (listIndex >= zdggListViews.size()) {
				listIndex = listIndex % zdggListViews.size();
			}
			
			CTrlTrendArea trc = (CTrlTrendArea) tabRoot
					.findViewById(R.id.heat_degree_area_pic);
			if (trc != null) {
				// The range uses the first item's number for every page.
				trc.setRange(new int[] { ((StockItem) container.get(0)).getNum(),  0});
				trc.invalidate();
			}

			VRefreshListView listView = (VRefreshListView) zdggListViews.get(listIndex);
			// The chart load is posted to uiHandler only for the current page. It runs after this
			// render completes.
			if (direction == 0) {
				
				Runnable chartRequestTask = new DianJingHistoryPicTask(this,listView, container, pageIndex);
				uiHandler.post(chartRequestTask);
			}
			
			

			ViewGroup tabAreaContent = (ViewGroup) listView
					.findViewById(R.id.heat_trend_area_content);
			DianJingListClickListener rootClickListener = new DianJingListClickListener(this, container, pageIndex);
			
			if (tabAreaContent != null) {

				tabAreaContent.setOnClickListener(rootClickListener);

				View detailButton = tabAreaContent.findViewById(R.id.item_detail_btn_gotoquote);

				if (detailButton != null) {
					detailButton.setOnClickListener(rootClickListener);
				}

				View picHisView = tabAreaContent.findViewById(R.id.zdgg_pic_his_view);

				if (picHisView != null) {
					picHisView.setOnClickListener(rootClickListener);
				}

			}

			final int count = zdggListViews == null ? 0 : zdggListViews.size();

			for (int i = 0; i < count; i++) {

				VRefreshListView lv = (VRefreshListView) zdggListViews.get(i);

				lv.setFooterView("查看详情>>", R.layout.refreshlistview_footer_right);

				// Same wiring as tab 0, but with the tab-1 listener class.
				lv.setOnLoadMoreListener(new DianJingClickCallback(this, rootClickListener));

			}
			
			List dataList = stockExtra.getHistory();

			HeaderViewListAdapter ha = (HeaderViewListAdapter) listView.getAdapter();
			GoodsListAdapter tabAdapter = (GoodsListAdapter) ha.getWrappedAdapter();
			if(dataList != null && tabAdapter != null ){
				tabAdapter.clear();
				List  targetList = tabAdapter.getVector();
				
				// copy 数据
				for (int i = 0, listLayout = dataList.size(); i < listLayout; i++) {
					targetList.add(dataList.get(i));
				}
				
				appendInfoItems(tabAdapter.getList(), targetList);
				
				tabAdapter.notifyDataSetChanged();
			}

			bindHeaderClicks(parentIndex, tabRoot);
		}
	}

	@Override
	public final void handleIntent(Intent intent) {
		// Reads the extras, which nothing else here uses.
		Bundle extras = intent.getExtras();
		if (extras == null)
			return;
	}

	@Override
	public final void initViews() {
		// Tab buttons are wired to this class's onClick before the flipper children are built. All
		// four tabs are built before currentListView is looked up, because the pager pages exist
		// only after initTabPage.
		AppConfig.rebuildIndicatorList();
		
		setContentView(R.layout.yicai_info_module_dianjing);
		

		View yicai_info_dianjing_header = findViewById(R.id.yicai_info_dianjing_header);
		
		// The header area is shown only when AppConfig.isVipUser() is true.
		if(AppConfig.isVipUser()){
			yicai_info_dianjing_header.setVisibility(View.VISIBLE);
			
		}else {
			yicai_info_dianjing_header.setVisibility(View.GONE);
		}

		xxhzBtn = (TextView) findViewById(R.id.yicai_info_huoxian_btn_xxhz);
		if (xxhzBtn != null) {
			xxhzBtn.setOnClickListener(this);
			tabClickMap.put(xxhzBtn, null);
			tabSelectedMap.put(xxhzBtn, null);
			tabIndexMap.put(xxhzBtn, 0);
		}

		sjqdBtn = (TextView) findViewById(R.id.yicai_info_huoxian_btn_sjqd);
		if (sjqdBtn != null) {
			sjqdBtn.setOnClickListener(this);
			tabClickMap.put(sjqdBtn, null);
			tabSelectedMap.put(sjqdBtn, null);
			tabIndexMap.put(sjqdBtn, 0);
		}

		zqgzBtn = (TextView) findViewById(R.id.yicai_info_dianjing_zqgz);
		if (zqgzBtn != null) {
			zqgzBtn.setOnClickListener(this);
			tabClickMap.put(zqgzBtn, null);
			tabSelectedMap.put(zqgzBtn, null);
			tabIndexMap.put(zqgzBtn, 0);
		}

		ggjdBtn = (TextView) findViewById(R.id.yicai_info_huoxian_btn_ggjd);
		if (ggjdBtn != null) {
			ggjdBtn.setOnClickListener(this);
			tabClickMap.put(ggjdBtn, null);
			tabSelectedMap.put(ggjdBtn, null);
			tabIndexMap.put(ggjdBtn, 0);
		}

		tabFlipper = (ViewFlipper) findViewById(R.id.yicai_info_jujiao_flipper);
		if (tabFlipper != null) {
			initTabPage(0);
			initTabPage(1);
			initTabPage(2);
			initTabPage(3);
			currentListView = getListViewForTab(currentTab);

			if (xxhzBtn != null) {
				selectSubtitle(xxhzBtn);
			}
		}
		// selectedSubtitle is xxhzBtn here, so this usually gets tab 0's adapter.
		currentAdapter = getAdapterForTab(indexOfTab(selectedSubtitle));

	}

	@Override
	public final void initData() {
		pageState = 1;
	}

	@Override
	public final void refreshData() {
		// Ends the refresh indicator on the current list. It runs after each level response.
		if (currentListView != null) {
			currentListView.onRefreshComplete();
		}
	}

	protected final void loadTab(int index) {
		requestTabData(index);
	}

	protected final void releaseData() {
	}

	/**
	 * Sends a level request. The level is stored as the request's min length so
	 * onLevelInfoResponse can tell tab 2 from tab 3. Success and error both reach
	 * onLevelInfoResponse. It goes on the shared HttpRequestQueue instance, which the
	 * mainRequests.cancelAll calls in onClick and onPause do not reach.
	 */
	public final void requestLevelInfo(int level) {
		YiCaiInfo.reset();

		MinLengthStringRequest request = new MinLengthStringRequest();
		request.setMinLength(level);

		request.setUrl(AppConfig.infoHostUrl + "ws/R3.aspx");

		RequestParams params = new RequestParams();
		params.addParam("type", Integer.valueOf(level));
		params.addParam("deadline", getDeadlineText());
		params.addParam("session", Integer.valueOf(AppConfig
				.getSessionStatus()));
		request.setParams(params);
		request.setCacheMode(AppConfig
				.getCacheMode());

		FileCache cache = new FileCache(this, "yicai_info_dianjing.dat");
		request.setCache(cache);

		request.setSuccessCallback(this, "onLevelInfoResponse");
		request.setErrorCallback(this, "onLevelInfoResponse");

		HttpRequestQueue.getInstance().addRequest(request);
	}

	@Override
	public final void onResumeLoad() {
		if (currentListView != null) {
			currentListView.refresh();
		}
		// Only the pager tabs are reloaded here; tabs 2 and 3 rely on their list refresh.
		// tabFlipper must be non-null.
		ViewGroup tabRoot = (ViewGroup) tabFlipper.getCurrentView();
		int index = tabFlipper.indexOfChild(tabRoot);
		if (index == 0 || index == 1) {
			requestTabData(index);
		}
	}

	@Override
	public final void onAfterInfo() {
	}

	@Override
	public void onClick(View tabBtn) {
		// Any TextView using this listener counts as a tab button. Pending period requests are
		// cancelled before the switch, and the new tab's list and adapter are fetched before its
		// data is requested, so the response has a target.
		if (tabBtn instanceof TextView) {
			currentTab = indexOfTab(tabBtn);
			// The popup reads its current label from the button of this same tab.
			cycleSelectedIndex = currentTab;
			if (mainRequests != null) {
				mainRequests.cancelAll();
			}
			tabFlipper.setDisplayedChild(currentTab);
			toggleVisibility((ViewGroup) tabFlipper.getChildAt(currentTab));
			selectSubtitle((TextView) tabBtn);
			currentListView = getListViewForTab(currentTab);
			currentAdapter = getAdapterForTab(currentTab);
			requestTabData(currentTab);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is handed to the parent activity and consumed here; the parent must be non-null.
		case KeyEvent.KEYCODE_BACK:
			Activity parent = getParent();
			parent.onKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles tab 2 and 3 results from requestLevelInfo. A null response, an error or an empty
	 * body toggles the shown tab's visibility; an error also shows a toast. A body without a
	 * non-empty "N" array stops here too. Otherwise the body is parsed into the cache for its
	 * level and shown sorted by the saved key.
	 */
	public void onLevelInfoResponse(MinLengthStringRequest response) {

		((YiCaiInfo) getParent()).refreshData();

		if (response == null) {
			toggleVisibility(tabFlipper.getCurrentView());
			return;
		}

		if (response.isError()) {
			showToast("网络异常，请检查网络是否畅通后再试！");
			toggleVisibility(tabFlipper.getCurrentView());
			return;
		}

		String resultStr = (String) response.getResult();
		if (resultStr == null || resultStr.length() == 0) {
			toggleVisibility(tabFlipper.getCurrentView());
			return;
		}

		View rootView = tabFlipper.getCurrentView();
		if (rootView != null && rootView.getVisibility() != View.VISIBLE)
			rootView.setVisibility(View.VISIBLE);

		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			if (!jsonObject.has("N")
					|| jsonObject.getJSONArray("N").length() == 0) {
				// Only an empty server result hides the tab; an empty cached copy is ignored.
				if (response.isFromServer()) {
					toggleVisibility(tabFlipper.getCurrentView());
				}
				return;
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		try {
			// The level comes back from the min length set in requestLevelInfo. Values other than
			// 2 or 3 are only followed by refreshData.
			final int level = response.getMinLength();
			if (level == 2) {
				zxgzData = new StockDetailCache(new JSONObject(resultStr));
				loadSortedData(zxgzData, 2, zxgzSortKey, zxgzSortOrder);
			} else if (level == 3) {
				zqgzData = new StockDetailCache(new JSONObject(resultStr));
				loadSortedData(zqgzData, 3, zqgzSortKey, zqgzSortOrder);
			}

			refreshData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoginResponse(SessionInitRequest request) {
		super.onLoginResponse(request);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Queued period requests are cancelled only when httpTask is set. The picture queue is
		// cancelled once a picture request has been made.
		if (mainRequests != null && httpTask != null) {
			mainRequests.cancelAll();
		}

		if (pendingRequest != null && pendingPicRequest != null) {
			pendingRequest.cancelAll();
		}
	}


	public void onRequestXxzlError(StringRequest request) {
		onStringRequestError(request);
	}

	public void onRequestXxzlSuccess(StringRequest request) {
		// Applied only while tab 0 is shown. The list is created once and reused, so
		// renderHyjlPages reads the same object.
		if (currentTab == 0) {
			if (xxzlList == null) {
				xxzlList = new ArrayList();
			}

			String result = "result : " + (String) request.getResult();

			handleListResponse(request, xxzlList, 0);
		}
	}

	public void onRequestZdggError(StringRequest request) {
		onStringRequestError(request);
	}

	public void onRequestZdggSuccess(StringRequest request) {
		// Applied only while tab 1 is shown, in the same way as onRequestXxzlSuccess.
		if (currentTab == 1) {
			if (zdggList == null) {
				zdggList = new ArrayList();
			}
			handleListResponse(request, zdggList, 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Uses the first child of the parent's title-bar area. It returns early when the parent,
		// area or child is missing.
		Activity parentActivity = getParent();
		if (parentActivity == null) {
			return;
		}

		ViewGroup contentContainer = (ViewGroup) parentActivity
				.findViewById(R.id.yicai_info_titlebar_leftcontent);
		if (contentContainer == null
				|| contentContainer.getChildCount() <= 0) {
			return;
		}

		View btnHome = contentContainer.getChildAt(0);
		if (btnHome == null) {
			return;
		}

		// Only AppConfig.isProductTwelve() shows that child, as a button with a reload listener;
		// every other product hides it.
		if (AppConfig.isProductTwelve()) {
			btnHome.setVisibility(View.VISIBLE);
			btnHome.setOnClickListener(new DianJingReloadClickListener(this));

			if (btnHome instanceof TextView) {
				((TextView) btnHome).setText("登录");
			}
		} else {
			btnHome.setVisibility(View.GONE);
		}
	}

	public void onStringRequestError(StringRequest request) {
		// While canRetry() is true, the thread is blocked for 500 ms and the retry count is
		// increased. The queue is then cleared and this same request added again. When retries
		// stop, the count goes back to 0 and a toast appears if the request reports an error.
		if (request != null && request.canRetry()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// ignore
			}
			request.setRetryCount(request.getRetryCount() + 1);
			if (mainRequests != null) {
				mainRequests.cancelAll();
				mainRequests.addRequest(request);
			}
		} else if (request != null) {
			request.setRetryCount(0);

			if (request.isError()) {
				showToast("网络异常，请检查网络是否畅通后再试！");
			}
		}
	}

	public void onZDGGPicHisRes(OrderRequest req) {
		// Looks for the picture view in the current tab's list, then passes the finished request
		// to it.
		CBlockPicHis pic = (CBlockPicHis) getListViewForTab(currentTab)
				.findViewById(R.id.zdgg_pic_his);
		
		if (pic != null) {
			pic.setHttpTask(req);
		}
	}

	public void onZDGGPicHisResError(OrderRequest req) {
	}

}

/*
 * Shows three tabbed news lists (trade tips, log, training) in a ViewFlipper. Each list has its
 * own TipAdapter, stored in adapters under the tab's index. requestTips sends one StringRequest
 * whose TipPageState params carry the tab index, paging flag and last id. onStringRequestSuccess
 * reads that state back to pick the list and adapter to update. A tab's list is loaded on first
 * view and again only while its adapter is empty.
 */
package com.galvizo.yicai.info.modules;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galvizo.cache.FileCache;
import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.CTip;
import com.galvizo.yicai.data.TextQuad;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VRefreshListView;
import com.galvizo.yicai.info.views.VTitleBar;

import java.util.List;

public class MTip extends MBaseModule implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView tradeTipTab, logTab, trainingTab, selectedTab;
	private ViewFlipper flipper;
	private VRefreshListView tradeTipList, logList, trainingList;
	/**
	 * These indices key the adapters array and TipPageState.index. They also match the ViewFlipper
	 * child positions 0, 1 and 2 used in onClick.
	 */
	private final int tabTrade = 0, tabLog = 1, tabTraining = 2;
	int currentIndex;
	SparseArray adapters = new SparseArray();
	private HttpRequestQueue requestQueue;
	private VTitleBar titleBar;

	/**
	 * Clears the previously highlighted tab's background and colour, then highlights the given
	 * tab. The tab must be non-null.
	 */
	private void selectTab(TextView tab) {
		if (selectedTab != null) {
			selectedTab.setBackgroundDrawable(null);
			selectedTab.setTextColor(getResources().getColor(
					R.color.c_subtitle_normal));
		}
		selectedTab = tab;
		selectedTab.setBackgroundResource(R.drawable.yicai_info_bg_subtitle);
		selectedTab.setTextColor(getResources().getColor(
				R.color.c_subtitle_selected));
	}

	/**
	 * Creates one adapter per list and registers it under the tab index. The refresh and load-more
	 * listeners both receive that adapter, so they share its state.
	 */
	private void setupListView(VRefreshListView list, int index) {
		if (list != null) {
			TipAdapter adapter = new TipAdapter(this);
			adapters.put(index, adapter);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new TipItemClickListener(this));
			list.setOnRefreshListener(new TipUnfilterListener(this, adapter));
			list.setOnLoadMoreListener(new TipFilterListener(this, adapter));
		}
	}

	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MTip.class);
		context.startActivity(intent);
	}

	/**
	 * Tab 0, 1 or 2 selects the newstype; any other index sends no newstype. add is kept in
	 * state.enabled, and a non-null id is sent as lastid for paging. Nothing is sent while
	 * requestQueue is null, and it is only created in initViews.
	 */
	protected final void requestTips(int index, boolean add, String id) {
		StringRequest request = new StringRequest();
		request.setUrl(MPolicy.url);
		TipPageState state = new TipPageState(this);
		state.enabled = add;
		state.index = index;
		state.addParam("action", "newslist");

		switch (index) {
		case 0:
			state.addParam("newstype", "newtips");
			break;
		case 1:
			state.addParam("newstype", "watchlog");
			break;
		case 2:
			state.addParam("newstype", "train");
			break;
		}

		if (id != null)
			state.addParam("lastid", id);
		request.setParams(state);

		request.setCacheMode(AppConfig.getCacheMode());
		// All three tabs share one cache file.
		request.setCache(new FileCache(this, "yicai_info_policy_tip.dat"));
		request.setSuccessCallback(this, "onStringRequestSuccess");
		request.setErrorCallback(this, "onStringRequestError");
		if (requestQueue != null) {
			// Cancelling first means switching tabs drops any request still pending for the tab
			// that was left.
			requestQueue.cancelAll();
			requestQueue.addRequest(request);
		}

	}

	@Override
	public final void handleIntent(Intent intent) {

	}

	@Override
	public final void initViews() {
		setContentView(R.layout.cstock_tip);
		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
			titleBar.addLeftItem("返回", R.drawable.yicai_info_btn_back,
					new TipCloseListener(this));
			titleBar.addRightItem(null, R.drawable.yicai_info_btn_search,
					new TipSearchListener(this));
			titleBar.setTitle("提示");
		}
		tradeTipTab = (TextView) findViewById(R.id.tv_trade_tip);
		logTab = (TextView) findViewById(R.id.tv_log);
		trainingTab = (TextView) findViewById(R.id.tv_training);
		tradeTipTab.setOnClickListener(this);
		logTab.setOnClickListener(this);
		trainingTab.setOnClickListener(this);
		selectTab(tradeTipTab);
		flipper = (ViewFlipper) findViewById(R.id.vf);

		tradeTipList = (VRefreshListView) findViewById(R.id.lv_trade_tip);
		logList = (VRefreshListView) findViewById(R.id.lv_log);
		trainingList = (VRefreshListView) findViewById(R.id.lv_training);

		setupListView(tradeTipList, tabTrade);
		setupListView(logList, tabLog);
		setupListView(trainingList, tabTraining);
		if (requestQueue == null)
			requestQueue = new HttpRequestQueue();
		// Starts the trade tab's first load; the other tabs load when first selected.
		tradeTipList.refresh();

		logList.setOnItemClickListener(this);
		tradeTipList.setOnItemClickListener(this);
		trainingList.setOnItemClickListener(this);

	}

	@Override
	public final void initData() {
		currentIndex = tabTrade;
	}

	@Override
	public void onClick(View v) {
		TipAdapter adapter;
		switch (v.getId()) {
		case R.id.tv_trade_tip:
			currentIndex = tabTrade;
			selectTab(tradeTipTab);
			flipper.setDisplayedChild(0);

			adapter = (TipAdapter) adapters.get(tabTrade);
			// A tab whose adapter already has rows keeps its content instead of reloading.
			if (adapter.getCount() == 0) {
				tradeTipList.refresh();
			}
			break;
		case R.id.tv_log:
			currentIndex = tabLog;
			selectTab(logTab);
			flipper.setDisplayedChild(1);

			adapter = (TipAdapter) adapters.get(tabLog);
			if (adapter.getCount() == 0) {
				logList.refresh();
			}
			break;
		case R.id.tv_training:
			currentIndex = tabTraining;
			selectTab(trainingTab);

			adapter = (TipAdapter) adapters.get(tabTraining);
			if (adapter.getCount() == 0) {
				trainingList.refresh();
			}

			flipper.setDisplayedChild(2);
			break;

		}

	}

	@Override
	protected void onDestroy() {
		// Cancels queued requests before teardown so none is left pending for a destroyed
		// activity.
		if (requestQueue != null)
			requestQueue.cancelAll();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The list adapter is wrapped in a HeaderViewListAdapter, so the position is resolved
		// through the wrapper. Only TextQuad rows with a non-empty extra open the detail page.
		Object object = (Object) ((HeaderViewListAdapter) parent.getAdapter())
				.getItem(position);
		if (object instanceof TextQuad) {
			TextQuad quad = (TextQuad) object;
			if (quad.extra != null && !quad.extra.equals("")) {
				MPolicyDetail.start(this, quad.extra);
			}
		}
	}

	/**
	 * The error does not say which tab failed, so the refresh and load-more states of all three
	 * lists are ended.
	 */
	public void onStringRequestError(StringRequest request) {
		tradeTipList.onRefreshComplete();
		tradeTipList.onLoadMoreComplete();
		logList.onRefreshComplete();
		logList.onLoadMoreComplete();
		trainingList.onRefreshComplete();
		trainingList.onLoadMoreComplete();
	}

	public void onStringRequestSuccess(StringRequest request) {
		String result = (String) request.getResult();
		// The TipPageState attached when the request was built tells which tab this response
		// belongs to.
		TipPageState state = (TipPageState) request.getRequestParams();
		CTip object = new CTip(result);

		VRefreshListView listView = null;
		TipAdapter adapter = (TipAdapter) adapters.get(state.index);
		int index = state.index;
		boolean hasNextPage = object.hasNextPage();
		switch (index) {
		case tabTrade:
			listView = tradeTipList;
			break;
		case tabLog:
			listView = logList;
			break;
		case tabTraining:
			listView = trainingList;
			break;
		}

		listView.onLoadMoreComplete(hasNextPage);
		listView.onRefreshComplete();

		List items = object.getItems();
		if (items != null && adapter != null) {

			adapter.key = object.getLastId();
			// When adapter.checked is set, the page is appended (paging). Otherwise the list is
			// replaced. key keeps the last id for the next page request.
			if (adapter.checked) {
				adapter.items.addAll(items);
			} else {
				adapter.items.clear();
				adapter.items.addAll(items);
			}

			adapter.notifyDataSetChanged();

		}

	}

}

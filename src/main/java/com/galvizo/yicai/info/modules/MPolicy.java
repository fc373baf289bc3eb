/*
 * Shows a policy screen: a pull-to-refresh list whose header holds a tip list, a success-rate
 * gauge with its percentage text and a ratio text, followed by rows of operation entries.
 * initViews builds the views, creates the request queue and calls requestPolicies, which sends one
 * cached XML request. onStringRequestSuccess parses the XML into a CPolicy and fills the header
 * and the list, while both callbacks end the refresh indicator. onResume relabels a button in the
 * parent activity's title bar, and onDestroy cancels pending requests.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvizo.cache.FileCache;
import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.protocol.http.RequestParams;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.CPolicy;
import com.galvizo.yicai.data.NamedList;
import com.galvizo.yicai.data.PriceValue;
import com.galvizo.yicai.data.QuoteInfo;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.NoScrollListView;
import com.galvizo.yicai.info.views.RateView;
import com.galvizo.yicai.info.views.VRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MPolicy extends MBaseModule {
	/**
	 * Request address, passed through AppConfig.hostUrl; it is static, so every instance posts to
	 * the same endpoint.
	 */
	public static String url = AppConfig.hostUrl("http://info.example/new/ws/yicai.ashx");
	private VRefreshListView curOperationList;
	private RateView successRateView;
	private TextView successRateText;
	private TextView ztsyfxbView;
	private TextView bjtsView;

	private PolicyAdapter policyAdapter;
	private PolicyTipAdapter tipAdapter;
	private HttpRequestQueue requestManager;
	/**
	 * Flattened rows from the last response that had panels: one header QuoteInfo per panel
	 * followed by that panel's items.
	 */
	private ArrayList items;
	NoScrollListView tipList;
	/**
	 * Block list from the last response; handed to tipAdapter by reference, so the adapter holds
	 * this same list.
	 */
	List policies;

	/**
	 * 请求数据
	 */
	void requestPolicies() {
		StringRequest strRq = new StringRequest();
		strRq.setUrl(url);
		RequestParams data = new RequestParams();
		strRq.setParams(data);
		strRq.setCacheMode(AppConfig.getCacheMode());

		// 获取数据增加缓存读取
		FileCache cache = new FileCache(this, "yicai_info_policy.dat");
		// The cache file name is fixed, so every load uses the same cache file together with the
		// cache mode from AppConfig.getCacheMode().
		strRq.setCache(cache);
		// Callbacks are named by string, so onStringRequestSuccess and onStringRequestError must
		// keep these exact names.
		strRq.setSuccessCallback(this, "onStringRequestSuccess");
		strRq.setErrorCallback(this, "onStringRequestError");
		strRq.setTimeout(60);

		// cancelAll first drops any request still pending on this queue, so repeated loads do not
		// stack responses; before initViews has created the queue, nothing is sent.
		if (requestManager != null) {
			requestManager.cancelAll();
			requestManager.addRequest(strRq);
		}
	}

	/**
	 * 打开个股行情
	 */
	void openQuote(int goodsId, String goodsName) {
		// Builds one-element parallel lists (id, name, code from formatPriceText) and index 0, so
		// the quote screen opens on this single goods item.
		Bundle bundle = new Bundle();
		ArrayList<Integer> goodsIds = new ArrayList<>();
		ArrayList<String> goodsNames = new ArrayList<>();
		ArrayList<String> goodsCodes = new ArrayList<>();
		goodsIds.add(Integer.valueOf(goodsId));
		goodsNames.add(goodsName);
		goodsCodes.add(formatPriceText(goodsId));
		bundle.putString("key_backbtn_lbl", getResources().getString(R.string.txt_back));
		bundle.putInt("key_listindex", 0);
		bundle.putIntegerArrayList("key_goodsids", goodsIds);
		bundle.putStringArrayList("key_goodsnames", goodsNames);
		bundle.putStringArrayList("key_goodscodes", goodsCodes);
		Intent intent = new Intent(this, MDianJingQuote.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void onStringRequestError(StringRequest request) {
		// Only stops the refresh indicator; rows and header from the previous response stay as
		// they were.
		curOperationList.onRefreshComplete();
	}

	public void onStringRequestSuccess(StringRequest request) {
		curOperationList.onRefreshComplete();
		// The result is cast to String, so the request must yield text; CPolicy does the XML
		// parsing.
		String xml = (String) request.getResult();
		CPolicy cpolicy = new CPolicy(xml);

		// 提示
		policies = cpolicy.getBlockList();
		// The tip header text and list are shown only for a non-empty block list; null or empty
		// hides both.
		if (policies != null && policies.size() > 0) {
			bjtsView.setVisibility(View.VISIBLE);
			tipList.setVisibility(View.VISIBLE);
			// Setting the adapter again after swapping its items makes the list rebind to the new
			// data.
			tipAdapter.items = policies;
			tipList.setAdapter(tipAdapter);
		} else {
			bjtsView.setVisibility(View.GONE);
			tipList.setVisibility(View.GONE);
		}

		// 成功率
		PriceValue stat = cpolicy.getStat();
		if (stat != null) {
			// The int cast truncates weight toward zero: 67.8 gives progress 67 and the text
			// "67%".
			successRateView.setProgress((int) stat.weight);
			successRateText.setText((int) stat.weight + "%");
			ztsyfxbView.setText(stat.formatValue() + ":1");
		}

		// 操作列表
		List panels = cpolicy.getPanels();
		// Each panel becomes a header row carrying its name in closeText, then its items; panels A
		// with 2 items and B with 1 give 5 rows: A, a1, a2, B, b1. When panels is null the list
		// keeps its old rows.
		if (panels != null) {
			items = new ArrayList();

			for (int i = 0; i < panels.size(); i++) {
				QuoteInfo closeTime = new QuoteInfo();
				closeTime.closeText = ((NamedList) panels.get(i)).name;
				items.add(closeTime);
				items.addAll(((NamedList) panels.get(i)).items);
			}

			// The adapter's own list is cleared and refilled rather than replaced, then notified
			// so the view redraws.
			policyAdapter.items.clear();
			policyAdapter.items.addAll(items);
			policyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void handleIntent(Intent intent) {

	}

	@Override
	public void initViews() {
		setContentView(R.layout.cstock_policy);

		curOperationList = (VRefreshListView) findViewById(R.id.lv_cur_operation);
		curOperationList.setOnRefreshListener(new PolicyActionAdapter(this));

		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent and attached later through addHeaderView, so every header view
		// is looked up on this view, not on the activity.
		View curOperationListHeader = inflater.inflate(R.layout.cstock_policy_header, null);

		tipList = (NoScrollListView) curOperationListHeader.findViewById(R.id.lv_tip);
		tipList.setOnItemIndexListener(new PolicyItemSelectListener(this));

		tipAdapter = new PolicyTipAdapter(this);
		tipList.setAdapter(tipAdapter);
		successRateView = (RateView) curOperationListHeader.findViewById(R.id.rv_sucess);
		ztsyfxbView = (TextView) curOperationListHeader.findViewById(R.id.tv_ztsyfxb);

		bjtsView = (TextView) curOperationListHeader.findViewById(R.id.tv_bjts);
		successRateText = (TextView) curOperationListHeader.findViewById(R.id.tv_sucess_rate);

		curOperationList.addHeaderView(curOperationListHeader);
		// Created once; later calls reuse the same queue.
		if (requestManager == null) {
			requestManager = new HttpRequestQueue();
		}

		policyAdapter = new PolicyAdapter(this);
		curOperationList.setAdapter(policyAdapter);
		curOperationList.setOnItemClickListener(new PolicyItemClickListener(this));
		curOperationList.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The first load runs only after the adapters and the queue exist, which requestPolicies
		// and the callbacks depend on.
		requestPolicies();
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onResume() {
		// 设置标题的按钮
		ViewGroup container = (ViewGroup) getParent().findViewById(R.id.yicai_info_titlebar_leftcontent);
		View leftButton = container.getChildAt(0);
		if (leftButton instanceof TextView) {
			TextView tv = (TextView) leftButton;
			tv.setText("提示");
			tv.setOnClickListener(new PolicyTipClickListener(this));
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pending requests are cancelled before teardown so their responses are dropped before
		// this screen's views go away.
		if (requestManager != null) {
			requestManager.cancelAll();
		}
		super.onDestroy();
	}

}

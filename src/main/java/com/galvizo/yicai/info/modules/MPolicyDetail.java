/*
 * Shows one report: start() opens the screen with a data URL extra, handleIntent stores it,
 * initViews sets up the title, the date and a WebView with JavaScript, a bridge object named goods
 * and a custom web client, and initData requests that URL. On success the response is parsed into
 * CPolicyContent, and its title, dispatch time and HTML content fill the views. openQuote and dial
 * are package-level actions that open a single-stock quote screen and the phone dialer.
 */
package com.galvizo.yicai.info.modules;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.protocol.http.RequestParams;
import com.galvizo.yicai.data.CPolicyContent;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.views.VTitleBar;

import java.util.ArrayList;

/**
 * 报告详情页面
 * @see MBaseModule
 */
public class MPolicyDetail extends MBaseModule {
	private String dataUrl;
	private VTitleBar titleBar;
	WebView webView;
	private TextView titleView;
	private TextView dateView;
	
	private HttpRequestQueue requestManager;
	
	/**
	 * The extra key "dataUrl" must match the one read in handleIntent.
	 */
	public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, MPolicyDetail.class);
        intent.putExtra("dataUrl", url);
        context.startActivity(intent);
	}

	/**
	 * 打开个股行情
	 */
	void openQuote(int goodsId, String goodsName) {
		// Same bundle layout as MPolicy.openQuote: one-element parallel lists and index 0.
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

	/**
	 * 拨打"名称:号码"形式文本中的号码
	 */
	void dial(String text) {
		// Splits on every colon and dials the second part: "Desk:100" opens the dialer with
		// tel:100 and "a:b:c" uses "b", while "Desk" or "Desk:" do nothing, since split drops
		// trailing empty strings. ACTION_DIAL only fills in the dialer; it does not place the
		// call.
		String[] parts = text.split(":");
		if (parts.length > 1 && parts[1].length() > 0) {
			Uri uri = Uri.parse("tel:" + parts[1]);
			startActivity(new Intent(Intent.ACTION_DIAL, uri));
		}
	}

	@Override
	public void handleIntent(Intent intent) {
		// 读取数据地址
		if (intent != null) {
			dataUrl = intent.getStringExtra("dataUrl");
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.policy_detail);

		titleView = (TextView)findViewById(R.id.tv_title);
		dateView = (TextView)findViewById(R.id.tv_date);
		webView = (WebView) findViewById(R.id.wv);
		// JavaScript must be on for page scripts to reach the object registered under the name
		// goods.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new PolicyDetailJsBridge(this), "goods");
		webView.setWebViewClient(new PolicyDetailWebClient(this));
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setBackgroundResource(R.drawable.info_bg);
		
		// 标题栏
		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
			titleBar.addLeftItem("返回", R.drawable.yicai_info_btn_back, new PolicyDetailCloseListener(this));
			titleBar.addRightItem(null, R.drawable.yicai_info_btn_search, new PolicyDetailSearchListener(this));
		}

		// 初始化组件
		if (requestManager == null) {
			requestManager = new HttpRequestQueue();
		}
	}

	@Override
	public void initData() {
		// Depends on dataUrl from handleIntent and on the queue from initViews; without the queue
		// nothing is sent. No cache is set here, unlike the policy list screen.
		StringRequest request = new StringRequest();
		request.setUrl(dataUrl);
		RequestParams data = new RequestParams();
		request.setParams(data);
		request.setSuccessCallback(this, "onStringRequestSuccess");
		request.setErrorCallback(this, "onStringRequestError");
		if (requestManager != null) {
			// Drops any earlier pending request, so only the latest report load is answered.
			requestManager.cancelAll();
			requestManager.addRequest(request);
		}
		setTitleBarText(titleBar, "报告详情", -1);
	}

	public void onStringRequestSuccess(StringRequest request) {
		String xml = (String) request.getResult();
		// A null or empty body leaves the title, date and page unchanged.
		if((null == xml) || xml.equals(""))
			return;
		// 解析返回内容
		CPolicyContent cpolicyContent = new CPolicyContent(xml);
		titleView.setText(cpolicyContent.getTitle());
		dateView.setText(cpolicyContent.getDispatchTime());
		
		String content = cpolicyContent.getContent();
		if (null != content) {
			// Loads the HTML as utf-8 with an empty base URL; null content keeps the previous
			// page.
			webView.loadDataWithBaseURL("", content, "text/html", "utf-8", null);
		}
	}
}

/*
 * Shows one news item from a list passed in the launch intent and lets the reader step through
 * that list. handleIntent stores the list, the start index and display options. initViews builds
 * the title bar, the toolbar and a WebView with JavaScript turned on, and initData fixes the
 * starting index, the button states, the header and the access panel. onResume, showNextNews,
 * showPreviousNews and a login reply with code 0 all call loadCurrentNews, which builds the page
 * URL from the current item and the session and then refreshes the header. The text size level is
 * shared through AppConfig.newsTextSize and applied by adjustTextSize.
 */
package com.galvizo.yicai.info.modules;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.UpdateCheckResponse;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.minute.InfoItem;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.util.CommonUtils;
import com.galvizo.yicai.info.views.VAccessPanel;
import com.galvizo.yicai.info.views.VTitleBar;
import com.galvizo.yicai.info.views.VToolBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情界面(支持左右轮转读取).
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MNewsDetail extends MBaseModule {

	// 顶部标题栏
	protected VTitleBar titleBar = null;
	// 底部Toolbar
	protected VToolBar toolBar = null;
	// 顶部Spare
	protected WebView spareWebView = null;;
	// 顶部返回按钮
	protected TextView backButton = null;
	// 顶部搜索按钮
	protected TextView searchButton = null;
	// 未使用按钮
	protected TextView unusedLabel = null;

	// 资讯头条
	protected TextView titleView = null;
	// 时间
	protected TextView timeView = null;
	// 资讯内容
	protected WebView newsWebView = null;
	// 上一条按钮
	protected TextView prevButton = null;
	// 下一条按钮
	protected TextView nextButton = null;
	// 字体增大
	protected TextView bigFontButton = null;
	// 字体减小
	protected TextView smallFontButton = null;
	// 副标题层
	protected LinearLayout subtitlesLayout = null;
	// 新闻列表
	protected List newsList = null;
	// 当前新闻索引
	protected int newsIndex = -1;
	// 接入面板
	protected VAccessPanel accessPanel = null;
	/**
	 * Default title. key_title replaces it, and initData compares it with two fixed titles to
	 * decide whether to show the access panel.
	 */
	private String titleText = "一财资讯";

	// 板块
	protected TextView bkValueView = null;
	// 点睛
	protected TextView dkValueView = null;
	protected String newsUrlBase;
	protected boolean canUseWebBack;
	/**
	 * Only the value 20 changes anything: loadCurrentNews then appends a fromwhere parameter to
	 * the page URL.
	 */
	private int shakeSource;
	/**
	 * Matches six-digit codes that start with 000, 002, 300 or 600, and also 60 followed by any
	 * four digits. For example, 600123 matches, but 601 on its own does not.
	 */
	protected String stockCodeRegex = "(((002|000|300|600)[\\d]{3})|60[\\d]{4})";
	protected boolean isStockInfo = false;
	
	/**
	 * Text size levels run from -2 to 2. Each level maps to one WebSettings.TextSize step, and
	 * AppConfig.newsTextSize holds the current level.
	 */
	int minTextSizeLevel = -2;
	int maxTextSizeLevel = 2;

	//OnCreate方法处理
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is already on while the base class's onCreate
		// runs.
		AppConfig.isNewsDetail = true;
		super.onCreate(savedInstanceState);
	}

	// 打开单只股票的行情界面
	static void openStockQuote(MNewsDetail detail, int goodsId, String goodsName) {
		Bundle bundle = new Bundle();
		ArrayList<Integer> goodsIds = new ArrayList<>();
		ArrayList<String> goodsNames = new ArrayList<>();
		ArrayList<String> goodsCodes = new ArrayList<>();
		goodsIds.add(Integer.valueOf(goodsId));
		goodsNames.add(goodsName);
		// Each list holds exactly one entry and key_listindex is 0, so the quote screen opens on
		// this single stock.
		goodsCodes.add(formatPriceText(goodsId));
		bundle.putString("key_backbtn_lbl", detail.getResources().getString(R.string.txt_back));
		bundle.putInt("key_listindex", 0);
		bundle.putIntegerArrayList("key_goodsids", goodsIds);
		bundle.putStringArrayList("key_goodsnames", goodsNames);
		bundle.putStringArrayList("key_goodscodes", goodsCodes);
		Intent intent = new Intent(detail, MDianJingQuote.class);
		intent.putExtras(bundle);
		detail.startActivity(intent);
	}

	// 拨打"标签:号码"格式中的电话号码
	static void dialPhoneNumber(MNewsDetail detail, String text) {
		// Only the text between the first and second colon is dialled. For example, label:123
		// dials 123, while text with no colon, or nothing after it, does nothing.
		String[] parts = text.split(":");
		if (parts.length > 1 && parts[1].length() > 0) {
			Uri uri = Uri.parse("tel:" + parts[1]);
			// ACTION_DIAL opens the dialler with the number filled in; the user still places the
			// call.
			detail.startActivity(new Intent(Intent.ACTION_DIAL, uri));
		}
	}

	public void onNewsDetailResponse(StringRequest strRequest) {
		dismissProgress();

		// A missing request or result returns after the progress indicator has been hidden.
		if (strRequest == null || strRequest.getResult() == null) {
			return;
		}

		if (strRequest.isError()) {// 判断网络连通性
			showToast("网络异常，请检查网络是否畅通后再试！");
		} else {
			// 解析返回内容
			try {
				JSONObject jsonRet = new JSONObject(
						(String) strRequest.getResult());

				// 服务端返回的提示信息
				if (jsonRet.has("MSG")) {
					// A server MSG wins: it is shown as an alert, and none of the header fields
					// are touched.
					showSimpleAlert("温馨提示", jsonRet.getString("MSG"), "确定");
				} else {
					try {
						// 资讯标题
						if (jsonRet.has("T")) {
							titleView.setText(jsonRet.getString("T"));
						} else {
							// A missing T or D clears that text instead of keeping the previous
							// item's value.
							titleView.setText("");
						}
						// 写入时间
						if (jsonRet.has("D")) {
							timeView.setText(jsonRet.getString("D"));
						} else {
							timeView.setText("");
						}
						
						// 资讯内容
						if (jsonRet.has("C")) {
							jsonRet.getString("C");
						}
						
						String dk = null;
						if (jsonRet.has("DK")) {
							dk = jsonRet.getString("DK");
						}
						String bk = null;
						if (jsonRet.has("BK")) {
							bk = jsonRet.getString("BK");
						}
						
						// 点睛
						if (dk != null && dk.length() > 0) {
							dkValueView.setText(dk);
							((ViewGroup) dkValueView.getParent())
									.setVisibility(View.VISIBLE);
						} else {
							// A missing or empty DK sets the info_null text but hides the whole
							// row through its parent; BK below works the same way.
							dkValueView.setText(getResources().getString(
									R.string.info_null));
							((ViewGroup) dkValueView.getParent())
									.setVisibility(View.GONE);
						}
						// 板块
						if (bk != null && bk.length() > 0) {
							bkValueView.setText(bk);
							((ViewGroup) bkValueView.getParent())
									.setVisibility(View.VISIBLE);
						} else {
							bkValueView.setText(getResources().getString(
									R.string.info_null));
							((ViewGroup) bkValueView.getParent())
									.setVisibility(View.GONE);
						}
						
						// Reapplies the stored text size level to the WebView and resyncs the font
						// buttons.
						updateFontButtons();
					} catch (JSONException ex) {
						// A failure reading a field stops the header update quietly; only a reply
						// that is not a JSON object reaches the toast below.
						ex.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("数据解析异常，请稍后再试！");
			}
		}
	}

	private void showNewsHeader() {
		if (newsList != null && newsList.size() > 0) {
			// Reads the item at newsIndex, which initData moves from -1 to 0 and which the step
			// methods keep inside the list.
			InfoItem item = (InfoItem) newsList.get(newsIndex);
			if (item != null) {

				if (titleView != null) {
					titleView.setText(item.getTitle().trim());
				}

				// A date is formatted only when it has a time part, marked by a colon; otherwise
				// the time view keeps its text.
				if (timeView != null && item.getDate() != null && item.getDate().contains(":")) {
					String date = null;
					String temptime = item.getDate();
					if (temptime.contains("/")) {
						// Slashes become dashes before CommonUtils.formatDate converts the text
						// from secondDateFormat to minuteDateFormat.
						date = temptime.replace("/", "-");						
					} else {
						date = item.getDate();
					}
					String formattedDate = CommonUtils.formatDate(date, secondDateFormat, minuteDateFormat);
					timeView.setText(formattedDate);
				}

				// Unlike onNewsDetailResponse, an empty DK or BK here only hides the row and
				// leaves its text unchanged.
				String dk = item.getDk();
				if (dkValueView != null && dk != null && dk.length() > 0) {
					dkValueView.setText(dk);
					((ViewGroup) dkValueView.getParent())
							.setVisibility(View.VISIBLE);
				} else {
					((ViewGroup) dkValueView.getParent())
							.setVisibility(View.GONE);
				}

				String bk = item.getBk();
				if (bkValueView != null && bk != null && bk.length() > 0) {
					bkValueView.setText(bk);
					((ViewGroup) bkValueView.getParent())
							.setVisibility(View.VISIBLE);
				} else {
					((ViewGroup) bkValueView.getParent())
							.setVisibility(View.GONE);
				}
			}
		}
	}

	public final void showNextNews() {
		// Stepping needs at least two items. At the last item nothing loads, but the buttons are
		// still refreshed; showPreviousNews mirrors this at index 0.
		if (newsList != null && newsList.size() > 1) {
			if (newsIndex < newsList.size() - 1) {
				newsIndex++;
				loadCurrentNews();
			}
		}
		updateNavButtons();
	}
	
	public final void showPreviousNews() {
		if (newsList != null && newsList.size() > 1) {
			if (newsIndex > 0) {
				newsIndex--;
				loadCurrentNews();
			}
		}
		updateNavButtons();
	}

	@Override
	public final void handleIntent(Intent intent) {

		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			if (bundle.containsKey("key_backbtn_lbl")) {
				bundle.getString("key_backbtn_lbl");
			}

			if (bundle.containsKey("key_newsindex")) {
				// Used as given; initData replaces only the -1 default.
				newsIndex = bundle.getInt("key_newsindex");
			}

			if (bundle.containsKey("key_newslist")) {
				newsList = (List) bundle
						.getSerializable("key_newslist");
			}

			if (bundle.containsKey("key_isstockinfo")) {
				isStockInfo = bundle
						.getBoolean("key_isstockinfo");
			}
			
			if (bundle.containsKey("key_isneed2Home")) {
				// Stored in the base field loginRequired, which onKeyDown checks to decide how the
				// back key leaves this screen.
				loginRequired = bundle
						.getBoolean("key_isneed2Home");
			}
			
			if(bundle.containsKey("key_title")) {
				titleText = bundle.getString("key_title");
			}
			if(bundle.containsKey("info_of_diangjing_shake_key")) {
				shakeSource = bundle.getInt("info_of_diangjing_shake_key");
			}
		}
	}

	@Override
	@JavascriptInterface
	public final void initViews() {
		setContentView(R.layout.yicai_info_module_newsdetail);

		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
			backButton = titleBar.addLeftItem("返回",
					R.drawable.yicai_info_btn_back,
					new NewsBackClickListener(this));
			searchButton = titleBar.addRightItem(null,
					R.drawable.yicai_info_btn_search,
					new NewsSearchClickListener(this));
		}

		toolBar = (VToolBar) findViewById(R.id.yicai_info_toolbar);
		if (toolBar != null) {
			prevButton = toolBar.addItem(R.drawable.yicai_info_btn_prev,
					new NewsDetailFirstClickListener(this));
			nextButton = toolBar.addItem(R.drawable.yicai_info_btn_next,
					new NewsDetailSecondClickListener(this));
			smallFontButton = toolBar
					.addItem(R.drawable.yicai_info_btn_smallfont,
							new PreviousNewsClickListener(this));
			bigFontButton = toolBar.addItem(R.drawable.yicai_info_btn_bigfont,
					new NextNewsClickListener(this));
		}

		accessPanel = (VAccessPanel) findViewById(R.id.yicai_info_accesspanel);

		titleView = (TextView) findViewById(R.id.yicai_info_newsheader_title);
		timeView = (TextView) findViewById(R.id.yicai_info_newsheader_time);

		newsWebView = (WebView) findViewById(R.id.yicai_info_newsdetail);
		if (newsWebView != null) {
			// JavaScript is on so the page can call the object registered under the name goods.
			newsWebView.getSettings().setJavaScriptEnabled(true);
			// A transparent colour plus zero alpha on the background lets the layout behind show
			// through the page.
			newsWebView.setBackgroundColor(Color.TRANSPARENT);
			if (newsWebView.getBackground() != null) {
				newsWebView.getBackground().setAlpha(0);
			}
			newsWebView.addJavascriptInterface(new NewsJsInterface(this),
					"goods");
			newsWebView.setWebChromeClient(new NewsWebChromeClient(this));
			newsWebView.setWebViewClient(new NewsWebViewClient(this));
			newsWebView.requestFocus();

			newsWebView.setOnLongClickListener(new NewsLongClickListener(
					this));
		}

		subtitlesLayout = (LinearLayout) findViewById(R.id.yicai_info_newsheader_subtitles);

		bkValueView = (TextView) findViewById(R.id.yicai_info_newsheader_bk_val);
		dkValueView = (TextView) findViewById(R.id.yicai_info_newsheader_dk_val);
	}

	@Override
	public final void initData() {								
		// A list passed without key_newsindex starts at its first item.
		if (newsIndex == -1 && newsList != null && newsList.size() > 0) {
			newsIndex = 0;
		}
		
		// All four buttons start disabled; the two update calls below then enable the ones that
		// apply.
		prevButton.setEnabled(false);
		nextButton.setEnabled(false);

		bigFontButton.setEnabled(false);
		smallFontButton.setEnabled(false);		
		
		this.updateNavButtons(); // 更新按钮状态
		this.updateFontButtons();
		showNewsHeader();
				
		// Non-VIP users see the access panel only with the title 一财独家 and platformConfigB set
		// (bound as 0), or with the title 火线解读 and platformConfigA set (bound as 1). In every
		// other case it is hidden.
		if (!AppConfig.isVipUser()) {	
			// 显示下角标			
			if("一财独家".equals(titleText)) {
				if(AppConfig.platformConfigB != null) {
					this.accessPanel.bind(0);
					this.accessPanel.refresh();
				} else {
					this.accessPanel.setVisibility(View.GONE);
				}
			} else if("火线解读".equals(titleText)) {	// 火线解读资讯	
				if(AppConfig.platformConfigA != null) {
					this.accessPanel.bind(1);
					this.accessPanel.refresh();	
				} else {
					this.accessPanel.setVisibility(View.GONE);
				}
			} else {
				this.accessPanel.setVisibility(View.GONE);				
			}			
		} else {
			this.accessPanel.setVisibility(View.GONE);	
		}
				
	}

	public final void updateFontButtons() {	   
		// At level 2 or above only shrinking is offered, at -2 or below only enlarging, and in
		// between both.
		if(AppConfig.newsTextSize >= maxTextSizeLevel) {
			this.bigFontButton.setEnabled(false);	
			this.smallFontButton.setEnabled(true);							
		} else if(AppConfig.newsTextSize <= minTextSizeLevel) {
			this.bigFontButton.setEnabled(true);	
			this.smallFontButton.setEnabled(false);
		} else {
			this.bigFontButton.setEnabled(true);	
			this.smallFontButton.setEnabled(true);				
		}	
		// Direction 0 reapplies AppConfig.newsTextSize to the WebView without changing the level.
		adjustTextSize(this.newsWebView, 0);
	}

	/**
	 * Returns 2 on the first item, 1 on the last, 3 in between, and -1 when stepping is impossible
	 * (no list, one item, or index -1). For example, index 4 of a list of 5 gives 1.
	 */
	private int updateNavButtons() {
		int position = -1;
		if (newsList == null) {
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
		} else {
			int totalCount = newsList.size();

			if (totalCount <= 1) {
				prevButton.setEnabled(false);
				nextButton.setEnabled(false);
			} else if (newsIndex == -1) {
				prevButton.setEnabled(false);
				nextButton.setEnabled(false);
			} else if (newsIndex == 0) {
				prevButton.setEnabled(false);
				nextButton.setEnabled(true);
				position = 2;
			} else if (newsIndex == totalCount - 1) {
				prevButton.setEnabled(true);
				nextButton.setEnabled(false);
				position = 1;
			} else {
				prevButton.setEnabled(true);
				nextButton.setEnabled(true);
				position = 3;
			}
		}
		return position;
	}

	private void loadCurrentNews() {		
		// Rebuilt on every load from the host-adjusted resource address.
		newsUrlBase = AppConfig.hostUrl(getResources().getString(
				R.string.yicai_infoHost_getUrl));
		
		String url = "";		
		// An index of -1 or one past the end loads nothing and leaves the header as it is.
		if (newsList != null && newsList.size() > newsIndex && newsIndex >= 0) {
			// Form: base + newsId + "?deadline=…&session=…", with the current session status
			// appended to every load; an item without an id (股市直击, 活动分享) names its page by its url.
			InfoItem item = (InfoItem) newsList.get(newsIndex);
			url = newsUrlBase + (item.getId() == 0 && item.getUrl() != null ? item.getUrl() : "" + item.getId())
				+ "?deadline=" + getDeadlineText()
				+ "&session=" + AppConfig.getSessionStatus();
			// 点睛层具体某条资讯增加fromwhere字段
			if(shakeSource == 20) {
				url += "&fromwhere=dianjingshake";
			}
			newsWebView.loadUrl(url);
			
			showNewsHeader();				
		}
	

	}
	
	/**
	 * Moves one TextSize step and returns the new level: SMALLEST -2, SMALLER -1, NORMAL 0, LARGER
	 * 1, LARGEST 2. For example, NORMAL going up becomes LARGER and returns 1. Going up at LARGEST
	 * or down at SMALLEST changes nothing and returns 0. Direction 0 applies AppConfig.newsTextSize
	 * and returns 0; levels outside -2..2 leave the size as it is.
	 */
	protected static int adjustTextSize(WebView webview, int direction) {
		int ret = 0;
		if (webview != null) {
			WebSettings newsWebSettings = webview.getSettings();
			if (direction > 0) { /* up */
				if (newsWebSettings.getTextSize() == WebSettings.TextSize.SMALLEST) {
					newsWebSettings.setTextSize(WebSettings.TextSize.SMALLER);
					ret = -1;
				} else if (newsWebSettings.getTextSize() == WebSettings.TextSize.SMALLER) {
					ret = 0;
					newsWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
				} else if (newsWebSettings.getTextSize() == WebSettings.TextSize.NORMAL) {
					newsWebSettings.setTextSize(WebSettings.TextSize.LARGER);
					ret = 1;
				} else if (newsWebSettings.getTextSize() == WebSettings.TextSize.LARGER) {
					ret = 2;
					newsWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
				}
			} else if (direction < 0) { /* down */
				if (newsWebSettings.getTextSize() == WebSettings.TextSize.SMALLER) {
					ret = -2;
					newsWebSettings.setTextSize(WebSettings.TextSize.SMALLEST);
				} else if (newsWebSettings.getTextSize() == WebSettings.TextSize.NORMAL) {
					newsWebSettings.setTextSize(WebSettings.TextSize.SMALLER);
					ret = -1;
				} else if (newsWebSettings.getTextSize() == WebSettings.TextSize.LARGER) {
					ret = 0;
					newsWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
				} else if (newsWebSettings.getTextSize() == WebSettings.TextSize.LARGEST) {
					newsWebSettings.setTextSize(WebSettings.TextSize.LARGER);
					ret = 1;
				}
			} else if(direction == 0) {
				switch (AppConfig.newsTextSize) {		
				case -2:
					newsWebSettings.setTextSize(WebSettings.TextSize.SMALLEST);
					break;
				case -1:
					newsWebSettings.setTextSize(WebSettings.TextSize.SMALLER);
					break;
				case 0:
					newsWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
					break;
				case 1:
					newsWebSettings.setTextSize(WebSettings.TextSize.LARGER);
					break;
				case 2:
					newsWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
					break;
				default:
					break;
				}
			}
			// Redraws the WebView for every direction, even when the size did not change.
			webview.invalidate();
		}

		return ret;
	}

	@Override
	protected final void onPrepare() {
		super.onPrepare();
		// The title is set after the base preparation, from key_title or the default.
		setTitleBarText(this.titleBar, this.titleText, -1);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on every resume rebuilds the URL, so after returning from another screen, such
		// as login, the page gets the current session status.
		loadCurrentNews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		//回退键
		case KeyEvent.KEYCODE_BACK:
			if (this.newsWebView != null && this.canUseWebBack
					&& this.newsWebView.canGoBack()) {
				// Back first steps through the pages opened inside the WebView and is consumed by
				// the return true below.
				this.newsWebView.goBack();
			} else if(loginRequired) {
				// With no running home instance, backToInfoHome is called instead of finish;
				// either way the default back handling follows.
				if(YiCaiInfo.sInstance == null) {
					backToInfoHome();
				} else {
					finish();
				}
				return super.onKeyDown(keyCode, event);
			} else {
				return super.onKeyDown(keyCode, event);
			}
			break;
		case KeyEvent.KEYCODE_SEARCH:// 放大镜功能键
			// The hardware search key acts like the title-bar search button and is consumed.
			if (this.searchButton != null) this.searchButton.performClick();
			break;

		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	public void onLoginResponse(SessionInitRequest ucRequest) {
		super.onLoginResponse(ucRequest);			
		// The base handling runs first; a result code of 0 then reloads the item, so its URL
		// carries the new session status.
		if(((UpdateCheckResponse)ucRequest.getResult()).getResultCode() == 0) {
			loadCurrentNews();
		}					
	}

}

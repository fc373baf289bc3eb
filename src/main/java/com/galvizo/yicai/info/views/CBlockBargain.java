/*
 * Shows a quote's trade-by-trade detail as a title, a column header row and a ListView, with four
 * columns for stocks and six for futures. requestData sends a bargain request for the current code
 * through the hosting MDianJingQuote. onHttpResponse stores the response and posts message 10001
 * to uiHandler. buildRows turns the stored responseItems into one map per trade, keyed by column
 * names, and installs a new BargainListAdapter over them. Theme colors are loaded in the
 * constructors and again by applySkin, so they are in place before buildLayout creates views.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvizo.http.pack.param.quote.YMGoodsBargainParam;
import com.galvizo.protocol.TradeListRequest;
import com.galvizo.protocol.TradeListResponse;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.data.TradeRecord;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MDianJingQuote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockBargain extends VPicquoteBase {
	private static final String TAG = CBlockBargain.class.getSimpleName();
	/**
	 * Replaced on every successful buildRows; it shares the rows list with this block.
	 */
	BargainListAdapter adapter;
	TradeListRequest dataLoader;
	private HttpRequestQueue refreshTask;
	/**
	 * View ids matched in order to shortColumnTitles in stock mode; columnIds pairs with
	 * futuresColumnTitles in the same way.
	 */
	int[] headerIds;
	int[] columnIds;
	int textColor;
	private int titleColor;
	private int dividerDrawable;
	private int listBackground;
	private int listTitleColor;
	private LinearLayout headerRow;
	private TextView headerView;
	/**
	 * Set from the code's market in setPosition and setStock, then overwritten by the response's
	 * incremental flag. It chooses the column set for both header and rows.
	 */
	boolean isFutures;
	protected byte pageType;
	protected ListView listView;
	/**
	 * Holds one HashMap per trade, keyed by the names in shortColumnTitles or futuresColumnTitles.
	 */
	protected ArrayList rows;
	/**
	 * 40 at construction and reset to 20 whenever the stock code changes.
	 */
	private short pageSize;
	protected int selectedIndex;

	protected int sortMode;
	private int reserved1;
	private int reserved2;
	private int reserved3;
	private int reserved4;
	private String lastError;
	Vector responseItems;
	/**
	 * These are row map keys, not display text; the visible headers are stockColumnTitles and
	 * futuresColumnTitlesCn, in the same column order.
	 */
	String[] shortColumnTitles;
	String[] futuresColumnTitles;
	private String[] stockColumnTitles;
	private String[] futuresColumnTitlesCn;
	private ScrollView scrollView;
	protected Handler uiHandler;

	private LinearLayout createHeaderRow(String[] titles) {
		// Kept in headerRow so buildLayout can later refill the same row in place instead of
		// rebuilding it.
		headerRow = new LinearLayout(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		headerRow.setOrientation(LinearLayout.HORIZONTAL);
		headerRow.setLayoutParams(layoutParams);
		headerRow.setBackgroundResource(listBackground);
		fillRow(headerRow, titles);
		return headerRow;
	}

	/** Prepends full-width spaces, each as wide as two digits, so that the text lines up with longer times. */
	private static String padLeft(String str, int n) {
		// str grows inside the loop while i rises, so the bound shrinks twice per step. For ":15"
		// with n 5, i=0 adds one space giving length 4, then 1 < 1 fails, so only one space is
		// added.
		for (int i = 0; i < n - str.length(); i++)
			str = (new StringBuilder("\u3000")).append(str).toString();

		return str;
	}

	private void fillRow(LinearLayout row, String[] values) {
		if (row != null) {
			// Old cells are removed first, so the same row can be refilled when switching between
			// four and six columns.
			row.removeAllViews();
			TextView textViews[] = new TextView[values.length];
			for (int i = 0; i < textViews.length; i++) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				layoutParams.weight = 1.0F;
				textViews[i] = new TextView(getContext());
				// Column 1 gets weight 0.85 and every other column 1.0, which makes the price
				// column slightly narrower.
				switch (i) {
				default:
					break;

				case 1:
					layoutParams.weight = 0.85F;
					break;

				case 0:
					layoutParams.weight = 1.0F;
					break;
				}
				textViews[i].setLayoutParams(layoutParams);
				textViews[i].setGravity(Gravity.CENTER);
				textViews[i].getPaint().setFakeBoldText(true);
				textViews[i].setTextColor(listTitleColor);
				textViews[i].setText(values[i]);
				textViews[i].setTextSize(14F);
				row.addView(textViews[i]);
			}
		}
	}

	/** Rebuilds the list rows from the received trade details and sets a new adapter. */
	static void buildRows(CBlockBargain bargain) {
		// The rows list is shared with the current adapter, so the adapter is told about the
		// change right after clearing it.
		bargain.rows.clear();
		if (bargain.adapter != null) {
			bargain.adapter.notifyDataSetChanged();
		}
		HashMap status = new HashMap();
		QuoteValueRenderer renderer = new QuoteValueRenderer(null);
		renderer.market = bargain.currentQuote.code;
		renderer.decimals = bargain.currentQuote.prevClose;
		int count;
		if (bargain.responseItems == null) {
			count = 0;
		} else {
			count = bargain.responseItems.size();
		}
		// Before data arrives, or when the response holds no items, rows stay empty after the
		// clear above and the adapter is not replaced.
		if (!bargain.dataLoaded) {
			status.put("progrees", "\u6b63\u5728\u4e0b\u8f7d\u6570\u636e, \u8bf7\u7a0d\u7b49...");
		} else if (count == 0) {
			status.put("error", "\u6ca1\u6709\u76f8\u5173\u4fe1\u606f!");
		} else {
			int index = 0;
			int lastPrice = 0;
			int lastMinute = 0;
			int timeWidth = 0;
			while (index < count) {
				HashMap row = new HashMap();
				TradeRecord detail = (TradeRecord) bargain.responseItems.elementAt(index);
				// getTime packs hhmmss into one int. For example, 93015 gives minute 930 and
				// second 15, and the full label is then "09" + ":" + "30".
				int minute = detail.getTime() / 100;
				int second = detail.getTime() % 100;
				// lastMinute starts at 0, so the first row always shows hh:mm. Later rows in the
				// same minute show only ":ss".
				if (lastMinute != 0 && lastMinute == minute) {
					// same minute as the previous row: only the seconds are shown
					String time = ":" + AppConfig.padLeftZeros(second, 2);
					// timeWidth holds the longest hh:mm label seen so far, usually 5. A ":15"
					// label of length 3 is padded by padLeft to length 4.
					if (time.length() < timeWidth) {
						time = padLeft(time, timeWidth);
					}
					row.put("time", time);
				} else {
					String time = AppConfig.padLeftZeros(minute / 100, 2) + ":"
							+ AppConfig.padLeftZeros(minute % 100, 2);
					if (time.length() > timeWidth) {
						timeWidth = time.length();
					}
					row.put("time", time);
				}
				renderer.type = 2;
				renderer.value = detail.getPrice();
				row.put("m_lValue", renderer.buildText());
				// ZD1 marks a rise (1) or fall (-1) against the previous trade. There is no key
				// for an unchanged price or for the first row, because lastPrice starts at 0.
				if (lastPrice > 0 && lastPrice != detail.getPrice()) {
					if (lastPrice < detail.getPrice()) {
						row.put("ZD1", "1");
					} else {
						row.put("ZD1", "-1");
					}
				}
				// The amount column is formatted from getTimestamp with the trade kind as
				// direction, and ZD2 records that direction's sign. A direction of 0 adds no ZD2
				// key.
				renderer.type = -8;
				renderer.value = detail.getTimestamp();
				renderer.direction = detail.getKind();
				row.put("m_amount", renderer.buildText());
				if (renderer.direction > 0) {
					row.put("ZD2", "1");
				} else if (renderer.direction < 0) {
					row.put("ZD2", "-1");
				}
				if (!bargain.isFutures) {
					renderer.type = 7;
					renderer.value = detail.getTradeNum();
					row.put("few", renderer.buildText());
				} else {
					// The other2 and other3 cells reuse the value, secondaryValue and direction
					// set here for "few"; only the renderer type changes between the three calls.
					renderer.type = -9;
					renderer.value = detail.getExtra();
					renderer.secondaryValue = detail.getTimestamp();
					renderer.direction = detail.getKind();
					row.put("few", renderer.buildText());
					renderer.type = -10;
					row.put("other2", renderer.buildText());
					renderer.type = -11;
					row.put("other3", renderer.buildText());
				}
				bargain.rows.add(row);
				lastPrice = detail.getPrice();
				index++;
				lastMinute = minute;
			}
			// The row keys and view ids passed together must line up column for column, four for
			// stocks and six for futures.
			if (bargain.isFutures) {
				bargain.adapter = new BargainListAdapter(bargain, bargain.getContext(),
						bargain.rows, bargain.futuresColumnTitles, bargain.columnIds);
			} else {
				bargain.adapter = new BargainListAdapter(bargain, bargain.getContext(),
						bargain.rows, bargain.shortColumnTitles, bargain.headerIds);
			}
			bargain.listView.setAdapter(bargain.adapter);
			bargain.adapter.notifyDataSetChanged();
		}
	}

	private void applyThemeColors() {
		// Only stores ids and colors. On the refill path of buildLayout only listTitleColor
		// reaches the header cells; the title, header background, list background and divider pick
		// them up only when those views are built.
		if (AppConfig.lightTheme) {
			listBackground = R.drawable.bargain_list_background_light;
			dividerDrawable = R.drawable.listview_divider_light;
			titleColor = getResources().getColor(R.color.gg_mx_title_light);
			listTitleColor = getResources().getColor(R.color.gg_mx_listTitle_light);
			textColor = getResources().getColor(R.color.gg_mx_text_light);
		} else {
			listBackground = R.drawable.bargain_list_background_black;
			dividerDrawable = R.drawable.listview_divider_black;
			titleColor = getResources().getColor(R.color.gg_mx_title_black);
			listTitleColor = getResources().getColor(R.color.gg_mx_listTitle_black);
			textColor = getResources().getColor(R.color.gg_mx_text_black);
		}
	}

	@Override
	public final void applySkin() {
		applyThemeColors();
		super.applySkin();
		buildLayout();
	}

	@Override
	public final void setPosition(int inCode) {
		// Compared before super.setPosition updates the quote, so the old code is still seen.
		// Selection and paging reset only when the code changes.
		if (inCode != currentQuote.code) {
			selectedIndex = -1;
			pageType = 1;
			pageSize = 20;
		}

		super.setPosition(inCode);
		// Holds until a response overrides it in onHttpResponse.
		isFutures = StockQuote.isMarketFour(inCode);
	}

	@Override
	public final void setStock(StockQuote out) {
		// Uses the same reset rule as setPosition, compared against the incoming quote's code
		// before super.setStock replaces it.
		if (out.code != currentQuote.code) {
			selectedIndex = -1;
			pageType = 1;
			pageSize = 20;
		}

		super.setStock(out);
		isFutures = StockQuote.isMarketFour(out.code);
	}

	@Override
	public final void setActive(boolean rebuildLayout) {
		// true re-reads the theme colors before laying out; false lays out again with the colors
		// already loaded.
		if (rebuildLayout) {
			applySkin();
		} else {
			buildLayout();
			requestLayout();
		}
	}

	@Override
	public final void refresh() {
		requestData();
	}

	public final void buildLayout() {
		// Once the title, header row and list all exist, only the header cells are refilled for
		// the current mode. Otherwise the whole view is rebuilt, reusing any existing ListView.
		if (listView != null && headerRow != null && headerView != null) {
			if (isFutures)
				fillRow(headerRow, futuresColumnTitlesCn);
			else
				fillRow(headerRow, stockColumnTitles);
		} else {
			setOrientation(LinearLayout.VERTICAL);
			removeAllViews();
			headerView = new TextView(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			headerView.setLayoutParams(layoutParams);
			headerView.setTextSize(AppConfig.titleTextSize);
			headerView.setText("  \u4e2a\u80a1\u660e\u7ec6");
			headerView.setTextColor(titleColor);
			int padding = getResources().getDimensionPixelSize(
					R.dimen.goods_bargain_title_padding);
			headerView.setPadding(padding / 2, padding, padding, padding);
			headerView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.yicai_goods_circle, 0, 0, 0);
			addView(headerView);
			
			if (isFutures)
				addView(createHeaderRow(futuresColumnTitlesCn));
			else
				addView(createHeaderRow(stockColumnTitles));
			
			// An existing ListView is re-added as is, so its adapter survives a rebuild; only a
			// newly created list gets the background here.
			if (listView == null) {
				int height = getResources().getDimensionPixelOffset(R.dimen.dip350);
				ListView listView2 = new ListView(getContext());
				listView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						height));
				listView2.setCacheColorHint(Color.TRANSPARENT);
				listView2.setVerticalFadingEdgeEnabled(false);
				listView = listView2;
				listView.setBackgroundResource(listBackground);
			}
			listView.setDivider(getResources().getDrawable(dividerDrawable));
			addView(listView);
		}
	}

	@Override
	public final void requestData() {
		// Sends nothing without a quote. The context must be an MDianJingQuote, or the cast
		// throws.
		if (currentQuote != null) {
			YMGoodsBargainParam paramRequest = new YMGoodsBargainParam(
					currentQuote.code);
			((MDianJingQuote) getContext()).sendParamRequest(paramRequest,
					new BargainDataListener(this));
		}
	}

	@Override
	public final void release() {
		super.release();
		cancelRequest();
	}

	@Override
	public final void cancelRequest() {
		super.cancelRequest();
		if (refreshTask != null)
			refreshTask.cancelAll();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	protected void onHttpResponse(TradeListRequest in) {
		// Ignored unless the request carries a result. Fields are stored on the calling thread,
		// and the list is updated only through message 10001 to uiHandler, so no views are touched
		// here.
		if (in != null && in.getResult() != null) {
			dataLoaded = true;
			TradeListResponse response = (TradeListResponse) in.getResult();
			responseItems = response.getItems();
			isFutures = response.isIncremental();
			// The response's position and total are stored in selectedIndex and sortMode.
			selectedIndex = response.getPosition();
			sortMode = response.getTotal();
			Message message = new Message();
			message.what = 10001;
			uiHandler.sendMessage(message);
		}
	}

	public CBlockBargain(Context context) {
		super(context);
		headerIds = (new int[] { R.id.text0, R.id.text1, R.id.text2,
				R.id.text3 });
		columnIds = (new int[] { R.id.text0, R.id.text1, R.id.text2,
				R.id.text3, R.id.text4, R.id.text5 });
		isFutures = false;
		pageType = 1;
		listView = null;
		rows = new ArrayList();
		pageSize = 40;
		selectedIndex = -1;
		sortMode = 0;
		reserved1 = 0;
		reserved2 = 0;
		reserved3 = 0;
		reserved4 = 0;
		lastError = null;
		responseItems = new Vector();
		shortColumnTitles = (new String[] { "time", "m_lValue", "m_amount",
				"few" });
		futuresColumnTitles = (new String[] { "time", "m_lValue", "m_amount",
				"few", "other2", "other3" });
		stockColumnTitles = (new String[] { "\u65f6\u95f4", "\u4ef7\u683c",
				"\u91cf", "\u7b14" });
		futuresColumnTitlesCn = (new String[] { "\u65f6\u95f4", "\u4ef7\u683c",
				"\u91cf", "\u5f00", "\u5e73", "\u6027\u8d28" });
		scrollView = null;
		uiHandler = new BargainHandler(this);
		// Loads the colors that buildLayout and fillRow read, so they are set before any view is
		// built.
		applyThemeColors();
	}

	public CBlockBargain(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sets the same initial state as the single-argument constructor; this one is used when
		// the view is inflated with attributes.
		headerIds = (new int[] { R.id.text0, R.id.text1, R.id.text2,
				R.id.text3 });
		columnIds = (new int[] { R.id.text0, R.id.text1, R.id.text2,
				R.id.text3, R.id.text4, R.id.text5 });
		isFutures = false;
		pageType = 1;
		listView = null;
		rows = new ArrayList();
		pageSize = 40;
		selectedIndex = -1;
		sortMode = 0;
		reserved1 = 0;
		reserved2 = 0;
		reserved3 = 0;
		reserved4 = 0;
		lastError = null;
		responseItems = new Vector();
		shortColumnTitles = (new String[] { "time", "m_lValue", "m_amount",
				"few" });
		futuresColumnTitles = (new String[] { "time", "m_lValue", "m_amount",
				"few", "other2", "other3" });
		stockColumnTitles = (new String[] { "\u65f6\u95f4", "\u4ef7\u683c",
				"\u91cf", "\u7b14" });
		futuresColumnTitlesCn = (new String[] { "\u65f6\u95f4", "\u4ef7\u683c",
				"\u91cf", "\u5f00", "\u5e73", "\u6027\u8d28" });
		scrollView = null;
		uiHandler = new BargainHandler(this);
		applyThemeColors();
	}
}

/*
 * Shows one stock's quote page: a price area, a two-row summary grid, a switchable detail or
 * five-level table, a news list and a tab bar. Theme colors are chosen once at construction by
 * initColors, before onFinishInflate reads them to style the inflated children. setCode and
 * setStock first let the base class replace currentQuote, then pass the stock to both flipper
 * children and redraw the labels, the watchlist button and the name. refresh cancels pending
 * requests and fetches a cached news JSON; onStockInfoResponse parses it into infoVector, which
 * buildInfoItems turns into the row maps in itemList for a new ItemAdapter. Watchlist changes edit
 * the shared AppConfig.stockList.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvizo.cache.FileCache;
import com.galvizo.protocol.CacheEntry;
import com.galvizo.protocol.KlineDecoder;
import com.galvizo.protocol.StockDetailRequest;
import com.galvizo.protocol.SelfSelectListRequest;
import com.galvizo.protocol.SelfSelectResponse;
import com.galvizo.protocol.UrlCachedRequest;
import com.galvizo.protocol.ResultMessage;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.protocol.http.RequestParams;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.adapter.ItemAdapter;
import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.data.minute.InfoItem;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;
import com.galvizo.yicai.ctrl.CTrlPriceArea;
import com.galvizo.yicai.ctrl.CTrlPriceDiffArea;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MBaseModule;
import com.galvizo.yicai.info.modules.MDianJingQuote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

// 个股行情页: 价格区、盘口/五档、资讯列表与标签栏.

public class CBlockPager extends VPicquoteBase
{
	static final private String quoteTabNames[] = { "盘口", "五档" };
	static final private String emptyString = null;
	
	/**
	 * Theme-dependent colors and drawable ids, filled by initColors according to
	 * AppConfig.lightTheme.
	 */
	private int bgColor;
	private int priceBgRes;
	private int quoteBgRes;
	
	private int itemBgColor;
	private int itemTitleBgColor;
	private int itemTimeBgColor;
	
	private int tabbarHeaderRes;
	private int tabbarItemRes;
	
	private int goodsNameTextColor;
	/**
	 * Starts with a theme-neutral color; initColors always replaces it with the light or dark
	 * variant.
	 */
	private int priceDiffValueColor = getResources().getColor(R.color.gg_info_price_diff_value);
	private int priceDiffAmountColor;
	private int priceDiffTurnoverColor;
	
	private int quoteNameColor;
	private int intoTipTextColor;
	
	private int pkNameCodeColor;
	private int pkRiseColor;
	private int pkFallColor;
	private int pkEqualColor;
	private int pkTextColor;
	private int pkHighlightColor;
	private int pkAmountColor;
	private int pkVolumeColor;
	private int pkMemoColor;
	
	/**
	 * Built by initColors in a fixed order: name/code, rise, fall, equal, text, highlight, amount,
	 * volume, memo. It is handed whole to renderer.resolveColor for every colored value.
	 */
	private int[] pkColors = null;
	public	boolean loaded = false;
	
	/**
	 * Default field order for updateDetailTable, where each code gets its own row.
	 */
	private short[] infoFieldCodes = {
			39, 0, 1, 3, 4, 40, 91, -5, 1029, -7, -6,
	};
	// 以下列表按一行两项读取.
	private short[] defaultDiffFieldCodes = {
			56, 76, 57, 77, 58, 78, 59, 79, 60, 80,
			61, 81, 62, 82, 63, 83, 64, 84, 65, 85,
	};
	/**
	 * Used for index codes by both tables: as one row per code in the detail table, and as five
	 * paired rows in the diff table.
	 */
	private short[] commonDiffFieldCodes = {
			0, 1, 42, 3, 4, 6, 40, 97, 98, 99,
	};
	/**
	 * Detail-table order for four-market quotes, one row per code.
	 */
	private short[] indexDiffFieldCodes = {
			14, 13, 12, -11, 16, 17, 19, 1029, -5, 1, 3, 5, 4, 27, 40, 46,
	};
	/**
	 * Diff-table order for four-market quotes. Under the masking in updateDiffTable, only the
	 * pairs holding 60 or 61 show values; the rest show "--".
	 */
	private short[] indexDiffFieldCodesAlt = {
			56, 76, 57, 77, 58, 78, 59, 79, 60, 80,
			61, 81, 62, 82, 63, 83, 64, 84, 65, 85,
	};
	
	/**
	 * Detail-table order for futures, one row per code.
	 */
	private short[] detailFieldCodes = {
			1, 3, 5, 4, 27, 94, 6, 40, 91, 92, -5, 1029,
	};
	/**
	 * Diff-table order for futures. Like every list read in pairs, it must have even length,
	 * because updateDiffTable reads order[i+1] for each even i.
	 */
	private short[] detailDiffFieldCodes = {
			56, 76, 57, 77, 58, 78, 59, 79, 60, 80,
			61, 81, 62, 82, 63, 83, 64, 84, 65, 85,
	};
	
	/**
	 * Rebuilt on every refresh and every news response. itemList holds one map per news item, made
	 * by buildInfoItems.
	 */
	protected ItemAdapter adapter = null;
	@SuppressWarnings("unchecked")
	protected List itemList = new ArrayList();

	/**
	 * Raw InfoItem objects parsed from the "ils" array of the news JSON. clearData empties it
	 * before each fill.
	 */
	protected Vector infoVector = new Vector();
	
	protected CTrlPriceArea priceArea;
	protected CTrlPriceDiffArea priceDiffArea;

	protected VLinearLayoutForListView listView = null;
	protected CTrlPriceDiffArea fiveLevelDiffArea = null;
	
	/**
	 * Picks which table updatePriceTexts redraws: the detail table when it equals priceTabView,
	 * the diff table when it equals fiveLevelTabView, and neither otherwise.
	 */
	protected View selectedView;
	
	private CBlockPiccurGroup picGroup;
	CBlockInfoGroup infoGroup;
	private VTabBar tabBar;
	TextView fiveLevelTabView;
	TextView priceTabView;
	
	/**
	 * When it holds a KlineDecoder result, that decoder's quote replaces currentQuote as the data
	 * source for both tables.
	 */
	private StockDetailRequest dataHolder;

	protected Handler uiHandler = new PagerHandler(this);
	/**
	 * Queue for the news request. It is cancelled before each new request and on pause;
	 * onStockInfoResponse adds a stale request back to it.
	 */
	private HttpRequestQueue pendingRequest;
	private HttpRequestQueue statRequest;
	
	/**
	 * initColors runs after super(), so getResources works and the background is set before
	 * inflation finishes.
	 */
	public CBlockPager(Context context) {
		super(context);

		initColors();
	}

	public CBlockPager(Context context, AttributeSet attrs) {
		super(context, attrs);	
		
		initColors();		
	}

	/**
	 * Appends one display map per non-null InfoItem to data and returns that same list. It never
	 * clears data, so callers call clearData first. A null vector leaves data unchanged. Only the
	 * two listed display names get the news-type icon; every other item stores -1 as the icon id.
	 */
	@SuppressWarnings("unchecked")
	private List buildInfoItems(Vector v,List data) {
		if (v != null) {
			for (int i = 0; i < v.size(); i++) {
				InfoItem item = (InfoItem) v.get(i);
				if (item != null) {
					Map map = new HashMap();
			
					map.put("Item_InfoBg", itemBgColor);
					map.put("Item_InfoTitleBg", itemTitleBgColor);
					map.put("Item_InfoTimeBg", itemTimeBgColor);
					
					map.put("Item_InfoTitle", item.getTitle());
					map.put("Item_InfoTime", item.getDate());
					String type = item.getDisplayName();
					map.put("Item_InfoType", type);
					if ("火线解读".equals(type) || "一财独家".equals(type)) {
						map.put("Item_InfoIcon",R.drawable.yicai_info_icon_newstype);
					}else{
						map.put("Item_InfoIcon",-1);
					}
					map.put("Item_InfoUrl", item.getUrl());
					map.put("Item_InfoBK", item.getBk());
					map.put("Item_InfoDK", item.getDk());

					data.add(map);
				}
			}
		}
		
		return data;
	}
	
	/**
	 * Does nothing until listView exists, because the response fills that list. For code "600000"
	 * the URL ends in "json/600000.json". The request starts in cache-only mode and names its
	 * callback by string, so renaming onStockInfoResponse breaks delivery.
	 */
	private void requestStockInfo(String code) {
		if (listView != null) {
			if (pendingRequest != null)
				pendingRequest.cancelAll();
		
			UrlCachedRequest info = new UrlCachedRequest();
			
			info.setUrl(AppConfig.infoHostUrl + "json/" + code + ".json");
			info.setCacheMode(AppConfig.getCacheOnlyMode());
			info.setCache(new FileCache(getContext(), "yicaistockinfo"));
			info.setSuccessCallback(this, "onStockInfoResponse");			
			
			RequestParams params = new RequestParams();
			
			String deadline = MBaseModule.getDeadlineText();
			params.addParam("deadline", deadline);
			params.addParam("session", Integer.valueOf(AppConfig.getSessionStatus()));
			
			info.setParams(params);
			
			// A fresh queue per request, so a later cancelAll only affects the newest news
			// request.
			pendingRequest = new HttpRequestQueue();
			pendingRequest.addRequest(info);
		}
	}
	
    /**
     * Type 1 adds the code only when it is absent; type 2 removes it only when it is present; a
     * duplicate add or a missing delete leaves the list as is. A code of 0 returns false and
     * touches nothing. Any other code returns true and sets the icon from type alone: type 2 shows
     * the add icon, type 1 the delete icon. isSingle decides whether a confirmation alert appears.
     */
    private boolean updateOptional(int code,String name,short type ,boolean isSingle)
	{
		boolean	ret = true;
		
		if(code == 0)
		{
			ret = false;
		} 
		else {
			// Requires the hosting context to be an MBaseModule; any other context makes the cast
			// throw.
			MBaseModule baseActivity = (MBaseModule)getContext();
			
			Integer c = new Integer(code);
			int index = AppConfig.indexOfItemById(AppConfig.stockList, c.intValue());
				
			if (index < 0 && type == 1) {
				CodeMessage code_item = new CodeMessage(c,name);
				AppConfig.stockList.addElement(code_item);
				if (isSingle) {
					baseActivity.showSimpleAlert("温馨提示", "自选添加成功！","确定");
				}
				
				
			} else if (index >= 0 && type == 2) {
				AppConfig.stockList.removeElementAt(index);
				if (isSingle) {
					baseActivity.showSimpleAlert("温馨提示", "自选删除成功！", "确定");
				}
			}
			LinearLayout ll_goods_add = (LinearLayout) this.findViewById(R.id.goods_addLayout);
			if (ll_goods_add != null) {
				ImageView addOrDelImg = (ImageView) ll_goods_add.findViewById(R.id.addOrDel_pic);
				if (type == 2) {
					addOrDelImg.setImageDrawable(getResources().getDrawable(R.drawable.optional_add));
					addOrDelImg.setVisibility(View.VISIBLE);					
				}else if(type == 1){
					addOrDelImg.setImageDrawable(getResources().getDrawable(R.drawable.optional_del));
					addOrDelImg.setVisibility(View.VISIBLE);	
				}
			}
			ret = true;
		}
		return ret;
	}
    
	// Adds or removes the given item in the optional stock list.
	protected final boolean updateOptionalItem(CodeMessage item, short opType) {
		// Passes isSingle as true, so each successful change shows its own confirmation alert.
		return updateOptional(item.code, item.message, opType,true);
	}
    
	// Writes labels of all tab buttons.
	private void refreshTabs(boolean isSmallCapStock) 
	{
		if (tabBar != null) {			
			// ti is the info group's shown child. The tab index passed in is ti-1 when ti > 2, so
			// child 3 maps to tab 2.
			int ti = 0;
			if (infoGroup != null) {
				ti = infoGroup.getDisplayedChild();
			}
			
			// Labels and listener follow currentQuote. The argument only decides whether the
			// matching child is shown again, which happens when the small-cap status changed.
			if (currentQuote.isSmallCapStock()) 
			{
				String tabNames[] = { "资讯", "数据", "个股" };
				tabBar.updateTabTexts(tabNames, ti > 2 ? ti - 1 : ti);
				tabBar.setSelectListener(new PagerTabSelector(this));
				// For small caps, tabs 0, 1 and 2 map to children 0, 1 and 3.
				if (isSmallCapStock) {	
					switch (ti) {
					case 0:
						if (infoGroup != null) {
							infoGroup.showChild(0,true);
						}
						break;
					case 1:
						if (infoGroup != null) {
							infoGroup.showChild(1,true);
						}
						break;
					case 2:
					case 3:
						if (infoGroup != null) {
							infoGroup.showChild(3,true);
						}
						break;					
					}
				}								
			} 
			else 
			{	
				String tabNames[] = { "资讯", "数据", "研究" };			
				
				tabBar.updateTabTexts(tabNames, ti > 2 ? ti - 1 : ti);
				tabBar.setSelectListener(new ResearchPagerTabSelector(this));
				
				// For other stocks, tabs 0, 1 and 2 map to children 0, 1 and 2; a previous child 3
				// falls back to child 2.
				if (isSmallCapStock) {	
					switch (ti) {
					case 0:
						if (infoGroup != null) {
							infoGroup.showChild(0, false);
						}
						break;
					case 1:
						if (infoGroup != null) {
							infoGroup.showChild(1,true);
						}
						break;
					case 2:
					case 3:
						if (infoGroup != null) {
							infoGroup.showChild(2,true);
						}
						break;
					
					}
				}
			}
		}
	}
	
	/**
	 * Every color and drawable comes from one theme branch. pkColors is built after the branch, so
	 * it always holds the chosen theme's values.
	 */
	private void initColors(){
		
		if(AppConfig.lightTheme)
		{
			bgColor    = getResources().getColor(R.color.goods_bg_light);		
			priceBgRes = R.drawable.goods_priace_bg_light;
			quoteBgRes = R.drawable.quote_background_light;
			
			itemBgColor = getResources().getColor(R.color.gg_info_listItem_bg_light);
			itemTitleBgColor = getResources().getColor(R.color.gg_info_listItem_title_bg_light);
			itemTimeBgColor = getResources().getColor(R.color.gg_info_listItem_time_bg_light);
			tabbarHeaderRes = R.drawable.yicai_info_bg_gg_tabbar_header_light;
			tabbarItemRes = R.drawable.yicai_info_bg_tabbar_item_dujia_light;
			
			goodsNameTextColor = getResources().getColor(R.color.goodsNameText_light);
			
			priceDiffValueColor = getResources().getColor(R.color.gg_info_price_diff_hy_light);
			priceDiffAmountColor = getResources().getColor(R.color.gg_info_price_diff_cje_light);
			priceDiffTurnoverColor = getResources().getColor(R.color.gg_info_price_diff_hsl_light);
			
			quoteNameColor = getResources().getColor(R.color.gg_quote_name_light);
			intoTipTextColor = getResources().getColor(R.color.gg_info_color_intoTipText_light);
			
			pkNameCodeColor   = getResources().getColor(R.color.gg_quote_pk_wd_value_NameCode_light);
			pkRiseColor   = getResources().getColor(R.color.gg_quote_pk_wd_value_Rise_light);
			pkFallColor   = getResources().getColor(R.color.gg_quote_pk_wd_value_Fall_light);
			pkEqualColor  = getResources().getColor(R.color.gg_quote_pk_wd_value_Equal_light);
			pkTextColor = getResources().getColor(R.color.gg_quote_pk_wd_value_Text_light);
			pkHighlightColor = getResources().getColor(R.color.gg_quote_pk_wd_value_Highlight_light);
			pkAmountColor = getResources().getColor(R.color.gg_quote_pk_wd_value_Amount_light);
			pkVolumeColor = getResources().getColor(R.color.gg_quote_pk_wd_value_Volumn_light);
			pkMemoColor   = getResources().getColor(R.color.gg_quote_pk_wd_value_Memo_light);
		}
		else
		{
			bgColor    = getResources().getColor(R.color.goods_bg_black);
			priceBgRes = R.drawable.goods_priace_bg_black;
			quoteBgRes = R.drawable.quote_background_black;
			
			itemBgColor = getResources().getColor(R.color.gg_info_listItem_bg_black);
			itemTitleBgColor = getResources().getColor(R.color.gg_info_listItem_title_bg_black);
			itemTimeBgColor = getResources().getColor(R.color.gg_info_listItem_time_bg_black);
			tabbarHeaderRes = R.drawable.yicai_info_bg_gg_tabbar_header_black;
			tabbarItemRes = R.drawable.yicai_info_bg_tabbar_item_dujia_black;
			
			goodsNameTextColor = getResources().getColor(R.color.goodsNameText_black);
			
			priceDiffValueColor = getResources().getColor(R.color.gg_info_price_diff_hy_black);
			priceDiffAmountColor = getResources().getColor(R.color.gg_info_price_diff_cje_black);
			priceDiffTurnoverColor = getResources().getColor(R.color.gg_info_price_diff_hsl_black);
			
			quoteNameColor = getResources().getColor(R.color.gg_quote_name_black);
			intoTipTextColor = getResources().getColor(R.color.gg_info_color_intoTipText_black);
			
			pkNameCodeColor   = getResources().getColor(R.color.gg_quote_pk_wd_value_NameCode_black);
			pkRiseColor   = getResources().getColor(R.color.gg_quote_pk_wd_value_Rise_black);
			pkFallColor   = getResources().getColor(R.color.gg_quote_pk_wd_value_Fall_black);
			pkEqualColor  = getResources().getColor(R.color.gg_quote_pk_wd_value_Equal_black);
			pkTextColor = getResources().getColor(R.color.gg_quote_pk_wd_value_Text_black);
			pkHighlightColor = getResources().getColor(R.color.gg_quote_pk_wd_value_Highlight_black);
			pkAmountColor = getResources().getColor(R.color.gg_quote_pk_wd_value_Amount_black);
			pkVolumeColor = getResources().getColor(R.color.gg_quote_pk_wd_value_Volumn_black);
			pkMemoColor   = getResources().getColor(R.color.gg_quote_pk_wd_value_Memo_black);
		}
		
		pkColors = new int[] { pkNameCodeColor, pkRiseColor, pkFallColor, pkEqualColor, pkTextColor, pkHighlightColor, pkAmountColor, pkVolumeColor, pkMemoColor, };
		
		// The root background, which onFinishInflate also applies to several children.
		setBackgroundColor(bgColor);
	}

	// Clears the cached info items.
	private void clearData() {
		// Both lists are emptied together, so a later buildInfoItems call cannot repeat old items.
		itemList.clear();
		infoVector.clear();
	}
	
	// Cancels all http requests.
	private void cancelRequests() {
		if (pendingRequest != null)
			pendingRequest.cancelAll();
		
		if (statRequest != null)
			statRequest.cancelAll();
	}
	
	
	/**
	 * Pauses the chart flipper (top) and the info flipper (yicai_info_content) when each is a
	 * CBlockEFlipper. Both pause and refresh call it.
	 */
	private void stopFlippers() {
		View view = findViewById(R.id.top);
		if (view != null && view instanceof CBlockEFlipper) {
			CBlockEFlipper flipper = (CBlockEFlipper) view;
			flipper.pause();
		}

		view = findViewById(R.id.yicai_info_content);
		if (view != null && view instanceof CBlockEFlipper) {
			CBlockEFlipper flipper = (CBlockEFlipper) view;
			flipper.pause();
		}
	}
	
	/**
	 * Strips ASCII spaces and full-width (U+3000) spaces from the name. A null name keeps the
	 * previous text. The code is formatted by QuoteValueRenderer with type -2 rather than printed
	 * raw.
	 */
	private void updateNameAndCode() {
		TextView textView;
		
		textView = (TextView) findViewById(R.id.cur_name);
		if (textView != null) {
			textView.setTextColor(goodsNameTextColor);
			if (currentQuote.name != null) {
				textView.setText(currentQuote.name.replaceAll(" ", "").replaceAll("　", ""));
			}
		}

		textView = (TextView) findViewById(R.id.cur_code);
		if (textView != null) {
			textView.setTextColor(quoteNameColor);
			
			QuoteValueRenderer renderer = new QuoteValueRenderer((Paint) null);
			renderer.type = -2;
			renderer.value = currentQuote.code;
						
			String text = renderer.buildText();			
			textView.setText(text);
		}
	}
	
	/**
	 * Runs only when both tab views exist. Sizes are titleTextSize - 2, for example 16 gives 14.
	 */
	private void updateTabLabels() {
		if (priceTabView != null && fiveLevelTabView != null) {

			int fs = AppConfig.titleTextSize - 2;
			// Reset first, so a stock that disabled the five-level tab does not leave it disabled
			// for the next stock.
			fiveLevelTabView.setClickable(true);
			// Every branch ends by clicking priceTabView, so changing stock always reselects the
			// price tab through its click listener.
			if (currentQuote.isFutureStock()) 
			{
				priceTabView.setText("盘口");
				fiveLevelTabView.setText("买卖档");
				
				priceTabView.setTextSize(fs);
				fiveLevelTabView.setTextSize(fs);
				
				if (priceTabView != null) {
					priceTabView.performClick();
				}
				
			} 
			else if (currentQuote.isFourMarket()) 
			{
				priceTabView.setText("盘口");
				priceTabView.setTextSize(fs);
				
				fiveLevelTabView.setTextSize(fs);
				fiveLevelTabView.setText("五档");
				
				if (priceTabView != null) {
					priceTabView.performClick();
				}
				
			} 
			else if (StockQuote.isIndexCode(currentQuote.code) || currentQuote.isSmallCapStock()) {
				
				priceTabView.setText("盘口");
				priceTabView.setTextSize(fs);
				fiveLevelTabView.setTextSize(fs);
				
				// 无五档
				fiveLevelTabView.setText("");
				fiveLevelTabView.setClickable(false);
				
				if (priceTabView != null) {
					priceTabView.performClick();
				}
			}				
			else {
				priceTabView.setText("盘口");
				fiveLevelTabView.setText("五档");

				priceTabView.setTextSize(fs);
				fiveLevelTabView.setTextSize(fs);
				if (priceTabView != null) {
					priceTabView.performClick();
				}
			}
		}
	}
	// Updates the stock information by the given stock type.
	@Override
	public final void setPosition(int t) {
		setCode(t, "");
	}

	// Updates the stock information by the given stock code and name.
	@Override
	public final void setCode(int t, String name) {
		// Read before super.setCode replaces currentQuote, so refreshTabs can tell whether the
		// small-cap status changed.
		boolean isSmallCap = getCurrentQuote().isSmallCapStock();
		
		super.setCode(t, name);

		View view = findViewById(R.id.top);
		if (view != null && view instanceof CBlockEFlipper) {
			CBlockEFlipper flipper = (CBlockEFlipper) view;
			flipper.setCode(t, name);
		}

		view = findViewById(R.id.yicai_info_content);
		if (view != null && view instanceof CBlockEFlipper) {
			CBlockEFlipper flipper = (CBlockEFlipper) view;
			flipper.setCode(t, name);
		}
		
		updateTabLabels();		
		updateOptionalButton();
		updateNameAndCode();
		// Drops the previous stock's news until the next refresh.
		clearData();
		
		// true only when the new code's small-cap status differs from the old quote's.
		refreshTabs(StockQuote.isSmallCapCode(t) != isSmallCap);
	}
	

	// Updates the stock information by the given stock quote.
	@Override
	public final void setStock(StockQuote de) {
		// Captured before super.setStock so the old and new small-cap status can be compared.
		boolean isSmallCap = getCurrentQuote().isSmallCapStock();
		
		super.setStock(de);

		View view = findViewById(R.id.top);
		if (view != null && view instanceof CBlockEFlipper) {
			CBlockEFlipper flipper = (CBlockEFlipper) view;
			flipper.setStock(de);
		}

		view = findViewById(R.id.yicai_info_content);
		if (view != null && view instanceof CBlockEFlipper) {
			CBlockEFlipper flipper = (CBlockEFlipper) view;
			flipper.setStock(de);
		}
		
		updateTabLabels();		
		updateOptionalButton();		
		updateNameAndCode();
		clearData();
		
		refreshTabs(de.isSmallCapStock() != isSmallCap);
	}
	
	// Sets callback listener on quote tab bar.
	public final void setTabListener(OnTabSelectedListener listener) {
		if (tabBar != null)
			tabBar.setItemClickListener(listener);
	}	
	
	// Refresh all page data.
	@Override
	public final void refresh() {
		// Cancels first, so a late response for the previous stock cannot refill the list.
		cancelRequests();
		
		// Special-status stocks fetch news. Classes 14 to 16 use the raw code as the file name;
		// the others use MBaseModule.formatPriceText.
		if (MBaseModule.isSpecialStatus(currentQuote.code)) {
			switch (StockQuote.classifyCode(currentQuote.code)) {
			case 14: 
			case 15: 
			case 16: 
			
				requestStockInfo("" + currentQuote.code);							
				break;
			default:								
				String cc = MBaseModule.formatPriceText(currentQuote.code);				
				requestStockInfo(cc);				
				break;
			}
		} else {
			// clearData has just emptied infoVector, so this installs an adapter over an empty
			// list.
			clearData();
			buildInfoItems(infoVector, itemList); 		
			adapter = new ItemAdapter(getContext(), itemList, (byte) 0);
			if (listView != null)
				listView.setAdapter(adapter);
		}
		
		// Requires the context to be an MDianJingQuote. The reply goes to a PagerDataListener that
		// holds this pager.
		YMGoodsDataParam param = new YMGoodsDataParam(21111,currentQuote.code);
		
		MDianJingQuote basemodule = (MDianJingQuote)getContext();
		
		basemodule.sendParamRequest(param, new PagerDataListener(this));
		
		// Stops both flippers, then refreshes them.
		stopFlippers();
		
		View view = findViewById(R.id.top);
		if (view != null && view instanceof CBlockEFlipper) {
			CBlockEFlipper flipper = (CBlockEFlipper) view;
			flipper.refresh();
		}

		view = findViewById(R.id.yicai_info_content);
		if (view != null && view instanceof CBlockEFlipper) {
			CBlockEFlipper flipper = (CBlockEFlipper) view;
			flipper.refresh();
		}
	
	}
	
	/**
	 * Selects a tab on the main tab bar; setTabBarIndex does the same for the subtitle bar.
	 */
	public final void setTabBarSelection(int i) {
		if (tabBar != null)
			tabBar.selectTab(i);
	}
	
	public final void setSubtitleTabListener(OnTabSelectedListener listener) {
		View view = findViewById(R.id.e_curbtnsubtitle);
		if (view != null && view instanceof VTabBar) {
			VTabBar subtitle = (VTabBar) view;
			subtitle.setItemClickListener(listener);
		}
	}
	
		
	public final void setTabBarIndex(int i) {
		View view = findViewById(R.id.e_curbtnsubtitle);
		if (view != null && view instanceof VTabBar) {
			VTabBar subtitle = (VTabBar) view;
			subtitle.selectTab(i);
		}
	}
	
	/**
	 * Besides the icon, it installs a new click listener that captures the current code, name and
	 * icon view, so it must run after every stock change, as setCode and setStock do.
	 */
	protected final void updateOptionalButton() {
		LinearLayout ll_goods_add = (LinearLayout) this.findViewById(R.id.goods_addLayout);
		if (ll_goods_add != null) {
			ImageView addOrDelImg = (ImageView) ll_goods_add.findViewById(R.id.addOrDel_pic);
			TextView tv_addOrDel = (TextView) ll_goods_add.findViewById(R.id.goods_addbtn);
			tv_addOrDel.setTextSize(13);
			tv_addOrDel.setText("自选");
			int code = currentQuote.code;
			String name = currentQuote.name;
			int index = AppConfig.indexOfItemById(AppConfig.stockList, code);		
			if (index >= 0) {
				addOrDelImg.setImageDrawable(getResources().getDrawable(R.drawable.optional_del));
				addOrDelImg.setVisibility(View.VISIBLE);						
			}
			else {
				addOrDelImg.setImageDrawable(getResources().getDrawable(R.drawable.optional_add));
				addOrDelImg.setVisibility(View.VISIBLE);
			}

			ll_goods_add.setOnClickListener(new OptionalToggleListener(this,code, name, addOrDelImg));
		}
	}
	
	/**
	 * Updates only the icon. Exactly -1 shows the add icon, while updateOptionalButton treats any
	 * index >= 0 as present.
	 */
	public final void updateOptionalIcon(){
		LinearLayout ll_goods_add = (LinearLayout) this.findViewById(R.id.goods_addLayout);
		if (ll_goods_add != null) {
			ImageView addOrDelImg = (ImageView) ll_goods_add.findViewById(R.id.addOrDel_pic);
			int index = AppConfig.indexOfItemById(AppConfig.stockList, currentQuote.code);		
			
			if (index == -1) 
			{
				addOrDelImg.setImageDrawable(getResources().getDrawable(R.drawable.optional_add));
				addOrDelImg.setVisibility(View.VISIBLE);
			}
			else {
				addOrDelImg.setImageDrawable(getResources().getDrawable(R.drawable.optional_del));
				addOrDelImg.setVisibility(View.VISIBLE);
			}
		}
	}	
	@Override
	public final void resume() {
		super.resume();
				
		pause();
		
		View view = findViewById(R.id.top);
		if (view != null && view instanceof CBlockEFlipper) {
			((CBlockEFlipper) view).refreshHistory();
		}
	}

	@Override
	public final void pause() {
		super.pause();
		
		stopFlippers();
		cancelRequests();
	}
			
	/**
	 * Dismisses the progress dialog in all cases; a null request stops there. On result code 0,
	 * each returned stock is applied with isSingle false, so no per-item alerts appear, and one
	 * alert shows the server message. Otherwise the message list is joined with newlines and no
	 * trailing one, so "a", "b", "c" become "a\nb\nc". An empty list falls back to the single
	 * message. Each path gets its own dismiss listener.
	 */
	public void onOperZXGResponse(SelfSelectListRequest request) {
		MBaseModule baseActivity = (MBaseModule)this.getContext();
		
		baseActivity.dismissProgress();
		if (request != null) {
			SelfSelectResponse resonse = (SelfSelectResponse)request.getResult(); 
			int opType = (int)resonse.getOpType();
			Vector options = (request).getStocks();
			resonse.getStocks();
			
			if (resonse.getResultCode() == 0) {				
				if (opType == 1 ) {
					for (int i = 0; i < options.size(); i++) {
						CodeMessage item = (CodeMessage)options.get(i);
						updateOptional(item.code,item.message, (short)opType,false);
					}										
				} else if (opType == 2) {
					for (int i = 0; i < options.size(); i++) {
						CodeMessage item = (CodeMessage)options.get(i);
						updateOptional(item.code,item.message, (short)opType,false);
					}
				}
				baseActivity.showSimpleAlert("温馨提示",resonse.getMessage(),"确定").setOnDismissListener(new PagerDismissListener(this));
			} 
			else 
			{
				Vector msg = resonse.getMessages();
				if (msg.size() > 0) {
					String allMsg = "";
					for (int idx = 0; idx < msg.size(); idx++ ) {
						if (idx != msg.size() - 1) {
							allMsg += ((ResultMessage) msg.get(idx)).getMessage() + "\n";
						}
						else {
							allMsg += ((ResultMessage) msg.get(idx)).getMessage();
						}
					}
					baseActivity.showSimpleAlert("温馨提示", allMsg, "确定").setOnDismissListener(new PagerMessageListDismissListener(this));					
				} 
				else {
					baseActivity.showSimpleAlert("温馨提示", resonse.getMessage(), "确定").setOnDismissListener(new PagerFailureDismissListener(this));
				}
			}
		}		
	}

	// Callback of the stock info request.
	public void onStockInfoResponse(UrlCachedRequest request) {
		// Requires a result whose data is non-null. Any other response leaves the list untouched.
		if (request != null && request.getResult() != null && ((CacheEntry) request.getResult()).getData() != null) {
			try {
				// Cleared before parsing, so a cached response followed by a fresh one does not
				// repeat items.
				clearData();
				
				JSONObject json = new JSONObject(((CacheEntry) request.getResult()).getData());			
			
				// A JSON object with "MSG" adds no items and skips the age check, but the finally
				// block still rebuilds the list.
				if (!json.has("MSG")) {				
					if (json.has("ils")) {				
						Vector ils = InfoItem.parseArray("ils", json.getJSONArray("ils"));	
						infoVector.addAll(ils);
					}			
					
					// dur is read before any restamp. A timestamp of 10000 or less is replaced by
					// now in the entry, yet dur keeps the old value, so the age test below sees a
					// huge age and refetches.
					long dur = ((CacheEntry) request.getResult()).getTimestamp();
					
					if (dur <= 10000){						
						((CacheEntry) request.getResult()).setTimestamp(System.currentTimeMillis());
					}				
					
					// 3600000 ms is one hour. An entry stamped two hours ago is queued again in
					// no-cache-read mode for a fresh fetch; a younger one stays cache-only.
					if (System.currentTimeMillis() - dur >= 3600000) {
						request.setCacheMode(AppConfig.getNoCacheReadMode());
						
						if (pendingRequest != null)
							pendingRequest.addRequest(request);
					} 
					else {
						request.setCacheMode(AppConfig.getCacheOnlyMode());
					}
									
				}							
			} 					
			catch (JSONException e) {
				e.printStackTrace();
			}
			finally {
				// Runs even after a JSONException, so the list always shows whatever was parsed,
				// possibly nothing. listView is not checked, but requestStockInfo only issues
				// requests while listView exists.
				buildInfoItems(infoVector,itemList); 		
				adapter = new ItemAdapter(getContext(), itemList);	
				listView.setAdapter(adapter);			
			}
		}
	}
	
	// Updates all price information of the current stock.
	protected final void updatePriceTexts()	{	
		StockQuote de = currentQuote;
		
		if (de != null && priceArea != null) {
			QuoteValueRenderer renderer = new QuoteValueRenderer((Paint) null);
			
			// 设置中间部分价格	
			renderer.market = de.code;
			
			renderer.type = 0;
			renderer.decimals = de.prevClose;
			renderer.type = 2;
			renderer.value = de.price;	
			
			String textPK = renderer.buildText();
			
			renderer.type = 41;
			// The change is price - prevClose, or 0 when either is zero; a positive change gets a
			// "+" prefix.
			renderer.value = (de.price != 0 && de.prevClose != 0) ? (de.price - de.prevClose) : 0L;
			
			String textZaF = renderer.buildText();
			if (renderer.value > 0) textZaF = "+" + textZaF;
			
			// The percent is in units of 1/10000 and rounded half away from zero. With prevClose
			// 1000 and price 1053: 100000*53/1000 = 5300, +5 = 5305, /10 = 530. With price 947 the
			// result is -530, since Java division truncates toward zero.
			renderer.type = 42;
			if (renderer.decimals > 0 && de.price != 0) {
				if (de.price - renderer.decimals > 0) renderer.value = (int) (100000L * (de.price - de.prevClose) / de.prevClose + 5L) / 10;
				else if (de.price - renderer.decimals < 0) renderer.value = (int) (100000L * (de.price - de.prevClose) / de.prevClose - 5L) / 10;
				else renderer.value = (int) (10000L * (de.price - de.prevClose) / de.prevClose);
			} 
			else {
				renderer.value = 0L;
			}
			
			String textZaFature = renderer.buildText();
			
			// Skipped when the price text is empty. The color uses the last type and value set,
			// which are the percent's.
			if ((priceArea != null) && (textPK.length() > 0)) {
				priceArea.setTexts(textPK, textZaF, textZaFature);

				priceArea.setTextColor(renderer.resolveColor(pkColors));
			}


			
			// 设置价格数据
			CharSequence[][] diffText = new CharSequence[2][2]; 
			int[][] diffColor = new int[2][2];

			for (int i = 0; i<diffText.length; i++) {
				for (int j = 0; j<diffText[i].length; j++) {
					diffText[i][j] = "";
				}
			}
			
			// 成交额,换手率
			renderer.type = 6;
			renderer.value = de.getFieldValue(renderer.type);
			diffText[0][0] = "成交额:" + renderer.buildText();
			diffColor[0][0] = priceDiffAmountColor;

			renderer.type = 91;
			renderer.value = de.getFieldValue(renderer.type);
			diffText[0][1] = "换手率:" + renderer.buildText();
			diffColor[0][1] = priceDiffTurnoverColor;
			
			// 市盈率
			renderer.type = 1004;
			renderer.value = de.getFieldValue(renderer.type);
			diffText[1][0] = "市盈率:" + renderer.buildText();
			diffColor[1][0] = priceDiffValueColor;
			
			if (priceDiffArea != null) {
				priceDiffArea.setData(diffText, diffColor);
			}
			
			// Redraws whichever table the selected tab shows, so it matches the new price data.
			if (selectedView != null) {
				if (selectedView.equals(priceTabView)) {
					updateDetailTable();
				} else if (selectedView.equals(fiveLevelTabView)) {
					updateDiffTable();
				}
			}
			
			// 设置公司名称与代码
			updateNameAndCode();
		}
	}
	
	// Updates the quote difference table.
	protected final void updateDiffTable() {	
		if (fiveLevelDiffArea != null) {
			// 填充记录项
			short[] order = defaultDiffFieldCodes;
			StockQuote quote = currentQuote;
			
			if (dataHolder != null) {
				KlineDecoder decoder = (KlineDecoder) dataHolder.getResult();
				
				if (decoder != null) quote = decoder.getData();
			}
			
			if (quote != null) {
				
				QuoteValueRenderer renderer = new QuoteValueRenderer((Paint) null);
				
				renderer.market = quote.code;
				renderer.decimals = quote.prevClose;
				
				if (currentQuote.isFutureStock()) {
					order = detailDiffFieldCodes;
				} else if (currentQuote.isFourMarket()) {
					order = indexDiffFieldCodesAlt;
				}
				else if (StockQuote.isIndexCode(currentQuote.code)) {
					order = commonDiffFieldCodes;
				}

				// Each pair becomes one row: the first code gives "label:value" and the second
				// only appends ":value". The row color comes from the first code, so 20 codes make
				// 10 rows.
				String[][] text = new String[order.length/2][1];				
				int[][] color = new int[order.length/2][1];
				for (int i = 0; i < order.length; i += 2) {
					renderer.type = order[i];
					renderer.value = quote.getFieldValue(renderer.type);
					
					// For four-market quotes, any code other than 60, 61, 80 and 81 shows "--" in
					// quoteNameColor instead of its value.
					if (quote.isFourMarket() && 
							renderer.type != 81 &&
							61 != renderer.type &&
							renderer.type != 80 && 
							60 != renderer.type) {
						text[i/2][0] = StockQuote.getFieldLabel(renderer.type) + ":--";
						color[i/2][0] = quoteNameColor;
					} else {
						text[i/2][0] = StockQuote.getFieldLabel(renderer.type) + ":" + renderer.buildText();	
						color[i/2][0] = renderer.resolveColor(pkColors);
					}
					
					renderer.type = order[i+1];
					renderer.value = quote.getFieldValue(renderer.type);
					if (quote.isFourMarket() && 
							renderer.type != 81 &&
							61 != renderer.type &&
							renderer.type != 80 && 
							60 != renderer.type) {
						text[i/2][0] += ":--";
					} else {
						text[i/2][0] += ":" + renderer.buildText();
					}
				}
				
				// 数据设置
				fiveLevelDiffArea.setData(text, color);
			}
		}
	}
	
	// Updates the detail table.
	protected final void updateDetailTable() {
		if (fiveLevelDiffArea != null)
		{
			short[] order;
			StockQuote quote = currentQuote;
			
			if (dataHolder != null) {
				KlineDecoder decoder = (KlineDecoder) dataHolder.getResult();			
				if (decoder != null) {
					quote = decoder.getData();
				}
			}	
			if (quote != null) {
				QuoteValueRenderer renderer = new QuoteValueRenderer((Paint) null);			
				renderer.market = quote.code;
				renderer.decimals = quote.prevClose;				
				
				// One row per code with no masking. The 11 infoFieldCodes give 11 rows.
				order = infoFieldCodes;
				if (currentQuote.isFutureStock()) {
					order = detailFieldCodes;
				} else if (currentQuote.isFourMarket()) {
					order = indexDiffFieldCodes;
				}
				else if (StockQuote.isIndexCode(currentQuote.code)) {
					order = commonDiffFieldCodes;
				}
				
				// 填充记录项
				String[][] text = new String[order.length][1];				
				int[][] color = new int[order.length][1];
				for (int i=0; i<order.length; i++) {
					renderer.type = order[i];		
					renderer.value = quote.getFieldValue(renderer.type);
					
					text[i][0] = StockQuote.getFieldLabel(renderer.type) + ":" + renderer.buildText();								
					color[i][0] = renderer.resolveColor(pkColors);								
				}				
				// 数据设置
				fiveLevelDiffArea.setData(text, color);
			}
		}
	}
	
	// Finds and returns the piccurr group view.
	public final ViewGroup getPicContainer() {
		// Returns null until onFinishInflate has found the top group.
		if (picGroup != null) {
			return picGroup.getCurrentGroup();
		} else {
			return null;
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		View view = null;
		listView = (VLinearLayoutForListView) findViewById(R.id.yicai_quote_info_lv);
		if (listView != null) 
		{
			listView.setTipTextColor(intoTipTextColor);
			listView.setItemListener(new NewsOpenListener(this));			
		}
		
		priceArea = (CTrlPriceArea) findViewById(R.id.goods_pricearea);
		// 设置数据Table条
		priceDiffArea = (CTrlPriceDiffArea) findViewById(R.id.goods_pricediffarea);
		
		view = findViewById(R.id.gg_sw);
		if (view != null) {
			view.setBackgroundColor(bgColor);
		}
		view = findViewById(R.id.gg_priceArea);
		if (view != null) {
			view.setBackgroundDrawable(getResources().getDrawable(quoteBgRes));
		}
		view = findViewById(R.id.goods_quote5_diffarea);
		if (view != null) {
			view.setBackgroundColor(bgColor);
		}
		
		view = findViewById(R.id.testpricearea_pic);
		if (view != null) {
			view.setBackgroundDrawable(getResources().getDrawable(priceBgRes));
		}
		
		//标签设置
		if (tabBar == null)
			tabBar = (VTabBar) findViewById(R.id.synchronized_view);
			
		//设置显示资讯列表信息
		if (infoGroup == null)
			infoGroup = (CBlockInfoGroup) findViewById(R.id.yicai_info_content);		
			
		//添加监听器
		if (tabBar != null) {
			// Hidden and locked before titles and the listener are set. Selecting tab 0 then fires
			// that listener.
			tabBar.hideContent();
			tabBar.lock();
						
			tabBar.useFiveColumns();
			tabBar.setItemBackground(tabbarItemRes);
			
			//设置显示资讯区域头部标题
			String tabs[] = { "资讯", "数据", "研究" };
			tabBar.setTabTitles(tabs);
			tabBar.setSelectListener(new FiveColumnPagerTabSelector(this));
			tabBar.selectTab(0);
		}
		if (tabBar != null) {
			tabBar.setHeaderBackground(tabbarHeaderRes);
		}
		//设置图片显示区域
		if (picGroup == null)
			picGroup = (CBlockPiccurGroup) findViewById(R.id.top);
				
		//设置五档/分价/明细控件
		if (fiveLevelDiffArea == null) 
		{
			fiveLevelDiffArea = (CTrlPriceDiffArea) findViewById(R.id.goods_quote5_diffarea);
		}
		
		// 五档/分价/明细
	    if (fiveLevelDiffArea != null) {
		   // The table must be clickable for its PagerClickListener to receive taps.
		   fiveLevelDiffArea.setClickable(true);
		   fiveLevelDiffArea.setOnClickListener(new PagerClickListener(this));
	    }
	    
        priceTabView =(TextView)findViewById(R.id.flipper_cur_chart_quote_pk);
        fiveLevelTabView =(TextView)findViewById(R.id.flipper_cur_chart_quote_5d);
        if (priceTabView != null) {
            priceTabView.setOnClickListener(new PagerSelectListener(this));			
        }
        if (fiveLevelTabView != null) {
            fiveLevelTabView.setOnClickListener(new PagerTabClickListener(this));			
        }	
	}	
	
	
		
	/**
	 * Both touch overrides only delegate to the base class, so touch handling is the inherited
	 * behavior.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}

/*
 * Runs a shake screen that fetches one server feed and fills a swappable container,
 * replaceContainer, with a news headline, a stock quote, a gift offer or an open-account panel.
 * onResume registers an accelerometer listener, posts pollTask and requests the index stored in
 * YiCaiInfo.dianJingIdx when it is missing. requestInfomation builds a URL from that index and
 * posts a 15-second timeout. onInfoResponse parses the JSON reply and routes it to the gift view,
 * showOpenAccount, handleStockCode (which then sends a StockDetailRequest answered by
 * onHttpResponse) or onInfoLoaded. Those paths share infoItems, stockCodeAndName, dataReady and
 * waitingResponse, and each clears the old data through onAfterInfo before new data is written.
 */
package com.galvizo.yicai.info.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvizo.protocol.CacheEntry;
import com.galvizo.protocol.KlineDecoder;
import com.galvizo.protocol.StockDetailRequest;
import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.UrlCachedRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.net.protocol.http.ImageLoader;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.data.minute.InfoItem;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.ScreenMonitor;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.util.CommonUtils;

import com.galvizo.yicai.data.StockSearcher;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MDianJingShake extends MBaseModule {
    /**
     * The StockDetailRequest built by handleStockCode for the current code; a new one replaces it
     * for each stock reply.
     */
    private StockDetailRequest httpRequest; 
    /**
     * Queue for stock detail requests, created on first use; every add follows cancelAll, so at
     * most one quote request is pending.
     */
    private HttpRequestQueue httpQueue;
    /**
     * Created in onCreate with a ShakeSessionListener and released in onDestroy.
     */
    private ScreenMonitor shakeSessionManager;
    /**
     * Fetched again on each onResume; shakeListener is unregistered from it in onPause.
     */
    private SensorManager sensorManager;
    Vibrator vibrator;
    ImageView shakeImage;
    RotateAnimation shakeAnimation;
    Handler handler = new Handler();
    /**
     * Posted by onResume and removed by onPause, so it is queued on the handler only while the
     * screen is resumed.
     */
    private Runnable pollTask = new ShakePollTask(this);
    /**
     * Posted 15000 ms after requestInfomation starts; removed once a reply is parsed, a lookup
     * fails, the result is empty or the retries are used up.
     */
    Runnable timeoutTask = new ShakeTimeoutTask(this);
 
    private ImageView stockImage = null;
    private LinearLayout stockDetailLayout = null;
    private TextView shakeText = null;
    private LinearLayout infoLayout = null;
    private View loadingView = null;
    private View industryView, conceptView, midTermView, cycleView;
    /**
     * Each add is preceded by cancelAll, so a new info request or retry replaces any request still
     * queued here.
     */
    private HttpRequestQueue infoRequestQueue = new HttpRequestQueue();
    /**
     * Merged news items from every list passed to onInfoLoaded; updateView reads element 0 as the
     * headline and onAfterInfo empties it.
     */
    Vector infoItems = new Vector();
    /**
     * Slot 0 holds the stock code and slot 1 the name; isEmpty treats two "" slots or two null
     * slots as no stock.
     */
    String[] stockCodeAndName = new String[2];
    /**
     * Price, change and change ratio texts in that order, with the matching colors at the same
     * index in quoteColors; onHttpResponse writes them and bindStockDetail reads them.
     */
    private String[] quoteTexts = new String[3];
    private int[] quoteColors = new int[3];
    /**
     * Reused by buildInfoMaps: cleared and refilled on each call, so it always mirrors the latest
     * infoItems.
     */
    private List listItems =  new ArrayList();
    /**
     * A copy of the first item of the first list passed to onInfoLoaded, used for the headline
     * title and text.
     */
    protected InfoItem currentInfo = null;
    /**
     * The first list from the previous onInfoLoaded call; its items are merged into infoItems only
     * on the next call.
     */
    protected Vector infoList = null;

    protected ImageView infoImage = null;
    protected ImageLoader imageLoader = new ImageLoader();
    protected TextView titleView = null;
    protected TextView contentView = null;
    protected Animation slideAnimation = null;
    /**
     * Set true by handleStockCode and false by onInfoLoaded and onAfterInfo; updateView uses it to
     * choose the stock panel over the news panel, and onHttpResponse drops quotes while it is
     * false.
     */
    public boolean dataReady = false;
    
    private int nameCodeColor;
    private int riseColor;
    private int fallColor;
    private int equalColor;
    private int textColor;
    private int highlightColor;
    private int amountColor;
    private int volumeColor;
    private int memoColor;
    /**
     * Stays null until the first accepted quote, then holds the nine colors in this fixed order
     * for resolveColor.
     */
    private int[] colorArray = null;
    
    private Button openAccountButton = null;
    private LinearLayout replaceContainer;
    /**
     * Written by hasChanceItem; when true, updateView shows lin_shake_img and loads the picture
     * from chanceImageKey.
     */
    private boolean hasChance = false;
    private String chanceImageKey = "";
    
    /**
     * True from requestInfomation until a reply is parsed, a stock lookup fails or the retries run
     * out; clearWaitingResponse also resets it.
     */
    boolean waitingResponse = false;
    /**
     * Filled from the "option" object of a reply; cleared before each fill and again after the
     * gift view is built, so values never carry over to a later reply.
     */
    private HashMap optionMap = new HashMap();
    private SensorEventListener shakeListener = new ShakeSensorListener(this);

    /**
     * Requests the index through the inherited pushRequests queue; onShakeIDXRequestSuccess stores
     * the result, and onShakeIDXRequestError retries through the shared queue.
     */
    final void requestShakeId() {
        String url = buildInfoUrl();
        StringRequest httpRequest = new StringRequest();
        httpRequest.setUrl(url);
        httpRequest.setSuccessCallback(this, "onShakeIDXRequestSuccess");
        httpRequest.setErrorCallback(this, "onShakeIDXRequestError");

        if(pushRequests == null)    
            pushRequests = new HttpRequestQueue();    
        
        // Cancels any index request still pending so only one is ever in flight.
        pushRequests.cancelAll();  
        pushRequests.addRequest(httpRequest);
    }

    /**
     * Replaces the container content with the after-shake layout. When isEmpty holds, it uses a
     * centred 120 px high TextView with 4 px side margins instead. loadingView keeps whichever
     * view was added, so callers test instanceof TextView to know which form is on screen.
     */
    final void showLoadingView() {
        if (replaceContainer != null) {
            replaceContainer.removeAllViews();
            replaceContainer.removeAllViewsInLayout();
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.yicai_aftershake_info, null);
            // When there is no data the inflated layout is discarded and only the message view is
            // added.
            if (isEmpty()) {
                view = new TextView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, 120);
                layoutParams.leftMargin = 4;
                layoutParams.rightMargin = 4;
                view.setLayoutParams(layoutParams);
                ((TextView) view).setGravity(Gravity.CENTER);
                ((TextView) view).setTextColor(0xff656565);
                ((TextView) view).setTextSize(17);   
                ((TextView) view).setText("\u6b63\u5728\u8bf7\u6c42\u6570\u636e,\u8bf7\u7a0d\u5019....");
                ((TextView) view).invalidate();
            }
            loadingView = view;
            replaceContainer.addView(view);
        }
    }
    
    /**
     * The order matters: showLoadingView must add the after-shake layout before updateView, which
     * looks up that layout's ids with findViewById. The slide then starts one container height
     * above its place, for example at -300 px for a 300 px container, and eases into place over
     * 1000 ms.
     */
    private void slideInLoading() {
        showLoadingView();
        // dataReady selects the panel: true shows the stock detail and false shows the news
        // headline.
        updateView(dataReady);
        if (loadingView != null && replaceContainer != null) {
            replaceContainer.invalidate();
            slideAnimation = new TranslateAnimation(0, 0, -replaceContainer.getHeight(), 0);
        }
        slideAnimation.setInterpolator(new AccelerateInterpolator());
        slideAnimation.setDuration(1000);
        // fillAfter keeps the container at its end position once the slide finishes.
        slideAnimation.setFillAfter(true);
        slideAnimation.setAnimationListener(new ShakeAnimationListener(this));
        // Clears any slide still running so the new one starts from the top.
        replaceContainer.clearAnimation();
        replaceContainer.startAnimation(slideAnimation);
    }
    
    // true when neither news items nor a stock code and name have been loaded
    public final boolean isEmpty() {
        boolean b;
        if ((infoItems != null && infoItems.size() != 0)) {
            return false;
        }
        // The both-"" form comes from onAfterInfo and the both-null form from the fresh array made
        // in onInfoResponse. A mixed pair, such as code "" with name null, counts as data.
        if (       (stockCodeAndName != null && stockCodeAndName[0] != null 
                && stockCodeAndName[0].equals("") 
                && stockCodeAndName[1] != null && stockCodeAndName[1].equals(""))
                || (stockCodeAndName != null 
                        && stockCodeAndName[0] == null && stockCodeAndName[1] == null)) {
                b = true;
        } else {
            b = false;
        }
        
        return b;
    }
    
    /**
     * does nothing while strokeContent is empty; the listener is attached only when the panel goes
     * from GONE to visible
     */
    private void showOpenAccount() {
        if (AppConfig.strokeContent.equals("")) {
            return;
        }
        // The after-shake layout is inflated first, because bindStockDetail and the lookups below
        // need its views to exist.
        if (replaceContainer != null) {
            replaceContainer.removeAllViews();
            replaceContainer.removeAllViewsInLayout();
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.yicai_aftershake_info, null);
            replaceContainer.addView(view);
        }
        // bindStockDetail also writes strokeContent into tv_chance; right after, both stock panels
        // are hidden, so only the open-account panel and that text stay visible.
        bindStockDetail(
                (LinearLayout) findViewById(R.id.yicai_aftershake_stockdetail), 
                (LinearLayout) findViewById(R.id.yicai_aftershake_stockinfo));
        
        LinearLayout stockdetailLayout = (LinearLayout) findViewById(R.id.yicai_aftershake_stockdetail);
        if (stockdetailLayout != null) stockdetailLayout.setVisibility(View.GONE);
        LinearLayout stockLayout = (LinearLayout) findViewById(R.id.yicai_aftershake_stockinfo);
        if (stockLayout != null) stockLayout.setVisibility(View.GONE);

        LinearLayout openAccountView = (LinearLayout) findViewById(R.id.line_shake_kaitong);
        if (openAccountView != null && openAccountView.getVisibility() == View.GONE) {
            openAccountView.setVisibility(View.VISIBLE);
            // The button is looked up once and cached; a later visible-to-GONE cycle reuses it.
            if (openAccountButton == null) {
                openAccountButton = (Button) findViewById(R.id.but_kaitong);
            }
            if (openAccountButton != null) {
                openAccountButton.setOnClickListener(new OpenAccountClickListener(this));
            }
        }
    }
    
    /**
     * linear search by isSameContent returning the first match; -1 for a null item or list
     */
    private int indexOfItem(InfoItem item) {
        if (item == null || infoItems == null)
            return -1;
        
        for (int i = 0; i < infoItems.size(); i++) {
            InfoItem src = (InfoItem) infoItems.get(i);
            // Null entries in infoItems are skipped rather than matched.
            if (src != null && src.isSameContent(item)) {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * Formats the time as "yyyy-MM-dd HH:mm:ss" in the default time zone and persists it.
     * refreshChance and markShowTipsIfNewDay compare this text with isDifferentDay to detect a new
     * day.
     */
    void updateShakeTime(long timeMillis) {
        String content = "";
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        content = df.format(new Date(timeMillis));
        AppConfig.lastShakeTime = content;
        saveAppSettings(getApplicationContext());
    }
    
    /**
     * Shows the stock panel, hides the news panel and copies the cached name, code and quote texts
     * into their views. A quote slot that is null leaves its view unchanged, while "" blanks it.
     */
    private void bindStockDetail(LinearLayout stockDetailLayout,
            LinearLayout infoLayout) {
        if (stockDetailLayout != null)
            stockDetailLayout.setVisibility(View.VISIBLE);
        if (infoLayout != null)
            infoLayout.setVisibility(View.GONE);

        TextView stkNameView = (TextView) findViewById(R.id.yicai_aftershake_stock_name);
        stkNameView.setTextSize(AppConfig.titleTextSize);
        if (stockCodeAndName != null && stockCodeAndName[1] != null) {
            stkNameView.setText(stockCodeAndName[1]);
        }

        TextView stkNameCodeView = (TextView) findViewById(R.id.yicai_aftershake_stock_namecode);
        stkNameCodeView.setTextSize(AppConfig.titleTextSize);
        if (stockCodeAndName != null && stockCodeAndName[0] != null) {
        	// Slot 0 must be null or a decimal integer string, because Integer.valueOf throws
        	// NumberFormatException on anything else, "" included.
        	stkNameCodeView.setText( formatPriceText( Integer.valueOf(stockCodeAndName[0]).intValue() ) );
        }

        TextView stkPriceView = (TextView) findViewById(R.id.yicai_aftershake_stock_price);
        stkPriceView.setTextSize(AppConfig.titleTextSize);
        if (quoteTexts[0] != null) {
            stkPriceView.setTextColor(quoteColors[0]);
            stkPriceView.setText(quoteTexts[0]);
        }

        TextView stkZdView = (TextView) findViewById(R.id.yicai_aftershake_stock_zd);
        stkZdView.setTextSize(AppConfig.titleTextSize);
        if (quoteTexts[1] != null) {
            stkZdView.setTextColor(quoteColors[1]);
            stkZdView.setText(quoteTexts[1]);
        }

        TextView stkZdfView = (TextView) findViewById(R.id.yicai_aftershake_stock_zdf);
        stkZdfView.setTextSize(AppConfig.titleTextSize);
        if (quoteTexts[2] != null) {
            stkZdfView.setTextColor(quoteColors[2]);
            stkZdfView.setText(quoteTexts[2]);
        }
        
        // tv_chance always shows AppConfig.strokeContent, even when it is empty.
        TextView tvChance = (TextView) findViewById(R.id.tv_chance);
        tvChance.setTextSize(AppConfig.titleTextSize);
        tvChance.setText(AppConfig.strokeContent);

        if (infoLayout != null)
            infoLayout.invalidate();

        if (stockDetailLayout != null)
            stockDetailLayout.invalidate();
    }

    /**
     * Opens MDianJingQuote on a one-stock list: index 0, the id, the name and the code text from
     * formatPriceText, plus the back label.
     */
    static void openQuote(MDianJingShake shake, int goodsId, String goodsName) {
        Bundle bundle = new Bundle();
        ArrayList<Integer> goodsIds = new ArrayList<Integer>();
        ArrayList<String> goodsNames = new ArrayList<String>();
        ArrayList<String> goodsCodes = new ArrayList<String>();
        goodsIds.add(Integer.valueOf(goodsId));
        goodsNames.add(goodsName);
        goodsCodes.add(formatPriceText(goodsId));
        bundle.putString("key_backbtn_lbl", shake.getResources().getString(R.string.txt_back));
        bundle.putInt("key_listindex", 0);
        bundle.putIntegerArrayList("key_goodsids", goodsIds);
        bundle.putStringArrayList("key_goodsnames", goodsNames);
        bundle.putStringArrayList("key_goodscodes", goodsCodes);
        Intent intent = new Intent(shake, MDianJingQuote.class);
        intent.putExtras(bundle);
        shake.startActivity(intent);
    }

    /**
     * Opens MNewsDetail with the given Vector as a Serializable extra, a fixed title and the int
     * 20 under info_of_diangjing_shake_key.
     */
    static void openNewsDetail(MDianJingShake shake, Vector newsList) {
        Bundle bundle = new Bundle();
        bundle.putString("key_title", "\u70b9\u775b\u805a\u7126");
        bundle.putString("key_backbtn_lbl", shake.getResources().getString(R.string.txt_back));
        bundle.putInt("info_of_diangjing_shake_key", 20);
        bundle.putSerializable("key_newslist", newsList);
        Intent intent = new Intent(shake, MNewsDetail.class);
        intent.putExtras(bundle);
        shake.startActivity(intent);
    }

    /**
     * Turns a reply that carries a stock code into the stock view. It looks up the name locally,
     * stores the code and name, requests the live quote, then either shows the failure text or
     * slides in the stock panel.
     */
    private void handleStockCode(JSONObject jsonObj) {
        String code = "";
        // A reply whose "s" cannot be read leaves code as "", which later leads to the failure
        // branch.
        try { code = jsonObj.getString("s"); } catch (Exception e) {}
        
        ArrayList quoteInfo = null;
        String name = "";
        // Clears any news and earlier stock first, so a stock reply always replaces what was
        // shown.
        onAfterInfo();
        
        if (searchIndex == null)
            searchIndex = new StockSearcher(this);

        if (searchIndex != null && !code.equals("")) {
            // Only the first search hit is used; its message becomes the stock name.
            quoteInfo = searchIndex.search(code, 1);
        }

        if (quoteInfo != null && quoteInfo.size() > 0) {
            name = ((CodeMessage) quoteInfo.get(0)).message;
        }
        
        // The quote texts are blanked so the panel shows no stale price until onHttpResponse fills
        // them.
        for (int k = 0; k < quoteTexts.length; k++) {
            quoteTexts[k] = "";
        }
        
        // Code and name are stored, and the shake time saved, only when both the code and a
        // matching name were found.
        if (!code.equals("") && !name.equals("")) {
            if (stockCodeAndName != null) {
                for (int i = 0; i < stockCodeAndName.length; i++) {
                    if (i == 0)
                        stockCodeAndName[i] = code;
                    else
                        stockCodeAndName[i] = name;
                }
            }
            updateShakeTime(System.currentTimeMillis());
        }

        // Set before the request is sent, so onHttpResponse accepts the quote when it arrives.
        dataReady = true;

        if (!code.equals("") && !name.equals("")) {
                // The code must be numeric; parseInt throws NumberFormatException otherwise.
                int stockCode = Integer.parseInt(code);
                if (stockCode != -1) {
                    httpRequest = new StockDetailRequest();
                    ((KlineDecoder) httpRequest.getResult()).setData(new StockQuote(stockCode, name));
                    httpRequest.setSuccessCallback(this, "onHttpResponse");
                    httpRequest.setErrorCallback(this, "onHttpResponseError");
                    httpRequest.setSessionKey(AppConfig.getSessionStatus());
                    httpRequest.setUrl(AppConfig.serverUrlBackup);
                    httpRequest.disableCache();
                    httpRequest.setRefreshInterval(AppConfig.refreshLimit);
                    if (httpQueue == null) {
                        httpQueue = new HttpRequestQueue();
                    }
                    // Drops any quote request for an earlier code before queuing this one.
                    httpQueue.cancelAll();
                    httpQueue.addRequest(httpRequest);
                }
            }
        
        // When the lookup failed, both slots are still "" from onAfterInfo and infoItems is empty,
        // so isEmpty holds. The screen then shows the failure text and stops waiting.
        if (isEmpty()) {
            // If the current loadingView is not a TextView, showLoadingView is called; with no
            // data it creates the message TextView that the next step writes to.
            if (!(loadingView instanceof TextView))
                showLoadingView();
            if (loadingView instanceof TextView) {
                ((TextView) loadingView).setText("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                ((TextView) loadingView).invalidate();
            }
            handler.removeCallbacks(timeoutTask);
            waitingResponse = false;
        } else {
            slideInLoading();
        }
    }

    /**
     * Unlike refreshChance, this only raises showTips and leaves strokeContent unchanged.
     */
    static void markShowTipsIfNewDay() {
        if (AppConfig.lastShakeTime != null && isDifferentDay(AppConfig.lastShakeTime)) {
            AppConfig.showTips = true;
        }
    }
    
    static boolean isShakeIdMissing() {
        return (YiCaiInfo.dianJingIdx == null || YiCaiInfo.dianJingIdx.equals(""));
    }

    /**
     * Returns true when the index is known. Otherwise it shows a toast, starts requestShakeId and
     * returns false, so the caller can wait for the index.
     */
    static boolean checkShakeId(MDianJingShake shake) {
        boolean idReady = true;
        if (isShakeIdMissing()) {
            Toast.makeText(shake.getApplicationContext(),
                    "\u670d\u52a1\u5668\u65e0\u54cd\u5e94\uff0c\u6b63\u5728\u52aa\u529b\u5c1d\u8bd5\u8fde\u63a5\u3002",
                    Toast.LENGTH_LONG).show();
            shake.requestShakeId();
            idReady = false;
        }
        return idReady;
    }
    
    /**
     * Copies each non-null item into a map with fixed Item_Info* keys and stores the maps in
     * listItems. A null argument returns listItems unchanged.
     */
    private List buildInfoMaps(Vector infoItems) {
        List dataList = listItems;
        if (infoItems != null) {
            if (dataList != null) {
                dataList.clear();
            }
            
            for (int i = 0; i < infoItems.size(); i++) {
                InfoItem item = (InfoItem) infoItems.get(i);
                if (item != null) {
                    Map map = new HashMap();
                    map.put("Item_InfoTitle", item.getTitle());
                    map.put("Item_InfoSubTitle", item.getSubTitle());
                    
                    String time = item.getDate();
                    
                    map.put("Item_InfoTime", time);
                    
                    map.put("Item_InfoId", item.getId());
                    map.put("Item_InfoGuid", item.getGuid());
                    map.put("Item_InfoUpdateTime", item.getLastTime());
                    
                    if (item.getBk() != null) {
                    	String tmp = item.getBk();
                    	// Keeps the text before the first comma, so "A,B" becomes "A"; a comma at
                    	// index 0 fails divide > 0, so the whole string is kept.
                    	int divide = tmp.indexOf(",");
                    	if ( divide > 0 ) {
                    		tmp = tmp.substring(0, divide);
                    	}
                    	
                        map.put("Item_InfoBK", tmp);
                    }

                    // Category 21 and top items get the top icon, and top items are labelled
                    // "TOP". All other items get icon -1 and an empty type.
                    if(item.getCategory() == 21 || item.isTop()){
                        map.put("Item_InfoIcon", R.drawable.yicai_info_icon_top);
                        if(item.isTop() ){
                           map.put("Item_InfoType", "TOP");
                        }else{
                            map.put("Item_InfoType", item.getDisplayName());
                        }
                    }else{
                        map.put("Item_InfoIcon", -1);
                        map.put("Item_InfoType", "");
                    }
                    
                    dataList.add(map);
                }
            }
        }
        return dataList;
    }
    
    /**
     * on a new day the tips flag is raised and the stroke content cleared; the layout is rebuilt
     * only when asked
     */
    private void refreshChance(boolean isUpdateView) {
        if ((AppConfig.lastShakeTime != null)
                && isDifferentDay(AppConfig.lastShakeTime)) {
            AppConfig.showTips = true;
            AppConfig.strokeContent = "";
            // initViews rebuilds the layout, but it shows the open-account panel only while
            // showTips is false, and showTips was just set true.
            if (isUpdateView)
                initViews();
        }
    }

    /**
     * Clears the waiting flag and returns false every time.
     */
    static boolean clearWaitingResponse(MDianJingShake shake) {
        shake.waitingResponse = false;
        return false;
    }
     
    /**
     * Scans every item, so when several URLs match, chanceImageKey ends up with the last one. When
     * none match it keeps its earlier value.
     */
    private boolean hasChanceItem(Vector infoItems) {
        boolean isHasChance = false;

        if (infoItems != null && infoItems.size() > 0) {
            for (int i = 0; i < infoItems.size(); i++) {
                InfoItem item = (InfoItem) infoItems.get(i);
                // getNewsUrl must not return null here; URLs containing the text "null" are not
                // counted
                if (item.getNewsUrl().contains(AppConfig.newsBaseUrl)
                        && !item.getNewsUrl().contains("null")) {
                    isHasChance = true;
                    chanceImageKey = item.getNewsUrl();
                }
            }
        }
        return isHasChance;
    }

    @Override
    public final void requestInfomation(int appId, int channelId, String callback, int itemCount, String params) {
        // The shared YiCaiInfo state is reset before the request is built.
        YiCaiInfo.reset();
        
        waitingResponse = true;
        // The 15-second timeout is posted before the request is queued, so it is pending even if
        // the request fails at once.
        handler.postDelayed(timeoutTask, 15000);
        
        // yaoNo is added to the URL only when a stroke count has been stored
        String url = AppConfig.strokeCount;
        if (url == null || url.equals("")) {
            // With no stored count the URL is host + "yyy.aspx?idx=" + index + "&session=" +
            // session; a stored count adds "&yaoNo=" + count before the session.
            url = AppConfig.hostUrl(getResources().getString(R.string.yicai_infoHost_getUrl)) + "yyy.aspx?idx=" 
            + YiCaiInfo.dianJingIdx + "&session=" + AppConfig.getSessionStatus();
        } else {
            url = AppConfig.hostUrl(getResources().getString(R.string.yicai_infoHost_getUrl)) + "yyy.aspx?idx=" 
            + YiCaiInfo.dianJingIdx + "&yaoNo=" + AppConfig.strokeCount + "&session=" + AppConfig.getSessionStatus();
        }
        UrlCachedRequest request = new UrlCachedRequest();
        request.setUrl(url);
        // Success goes to the method named by callback; errors always go to
        // onInfoStockStrokeError.
        request.setSuccessCallback(this, callback);
        request.setErrorCallback(this, "onInfoStockStrokeError");
        if (infoRequestQueue != null) {
            infoRequestQueue.cancelAll();
            infoRequestQueue.addRequest(request);
        }
    }

    @Override
    public final void handleIntent(Intent aIntent) {
    }
    
    // scales the bitmap to at least a quarter of the screen width and crops a centred square
    public final void setCroppedBitmap(ImageView image, Bitmap aBitmap) {
        if (aBitmap == null || image == null)
            return;

            float scareWidth = aBitmap.getWidth();
            float scareHeight = aBitmap.getHeight();
            float cropHeight = image.getHeight();
            // The target side is the screen width divided by 4 in integer arithmetic; a 1080 px
            // screen gives 270. With a 200x150 bitmap in a 100 px high view, scareX = 270/200 =
            // 1.35 and scareY = 100/150 ≈ 0.67, so 1.35 is kept and the bitmap becomes about
            // 270x203.
            double scareX = getScreenWidth() / 4 / scareWidth;
            double scareY = cropHeight / scareHeight;
            if (!(scareX > scareY)) {
                scareX = scareY;
            }
            
            // The factor is floored at 1, so large bitmaps are never shrunk: a 1000 px wide bitmap
            // stays 1000 px wide and only its left 270 px are kept.
            if (scareX < 1.0) {
                scareX = 1;
            }
            
            float rate = (float) (1 * scareX);
            float rate2 = (float) (scareX * 1);
            int actualWidth = getScreenWidth()/4;
            int actualHeight = actualWidth;

            Matrix matrix = new Matrix();
            matrix.postScale(rate, rate2);
            Bitmap result = Bitmap.createBitmap(aBitmap, 0, 0, 
                    (int) scareWidth, (int) scareHeight, matrix, true);
            int cropTop = Math.max(0, result.getHeight() - actualHeight);
            // the crop starts at the left edge and is shifted down by half the excess height: a
            // 400 px scaled height gives offset (400-270)/2 = 65; a scaled bitmap smaller than
            // the target is cropped to its own size
            result = Bitmap.createBitmap(result, 0, cropTop / 2, Math.min(actualWidth, result.getWidth()), Math.min(actualHeight, result.getHeight()));

            // The view is taken out of its parent and added back so the new actualWidth by
            // actualHeight LayoutParams take effect; it is re-added as the parent's last child.
            if (image != null && result != null) {
                ViewParent parent = image.getParent();
                if (parent != null) {
                    ViewGroup parentLayout = (ViewGroup) parent;
                    parentLayout.removeView(image);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            actualWidth, actualHeight);
                    image.setLayoutParams(layoutParams);
                    image.setId(image.getId());
                    image.setImageBitmap(result);
                    image.invalidate();
                    parentLayout.addView(image);
                } else {
                    image.setImageBitmap(result);
                    image.invalidate();
                }
            }
    }
    
    /**
     * the arguments are passed as (M, TN, N) lists; the first item of the first list becomes the
     * headline, and every other item is merged into infoItems without duplicates, using isSameContent,
     * before the views are refreshed
     */
    @Override
    public final void onInfoLoaded(boolean b, Vector appvalueitems, Vector nvalueitems, Vector mvalueitems) {
        if(appvalueitems != null && appvalueitems.size() > 0) {
            // The headline is a copy, so later changes to the list's item do not reach
            // currentInfo.
            currentInfo = ((InfoItem) appvalueitems.get(0)).copy();
            
            // The list stored on the previous call is merged here, except for an item with the
            // same content as the new headline; the current first list waits for the next call.
            if (infoList != null) {
                Vector others = infoList;
                InfoItem relative = currentInfo;
                if (others != null) {
                    for (int i = 0; i < others.size(); i++) {
                        InfoItem other = (InfoItem) others.get(i);
                        if (relative != null && other.isSameContent(relative)) {
                            continue;
                        }

                        // A new item is appended after seeding appendKey and refreshKey, if they
                        // are null, and updating them with the date tests. An existing match is
                        // replaced in place when the incoming date passes isDateAfterOrEqual
                        // against the stored one, so the list order does not change.
                        int temp2 = indexOfItem(other);
                        if (temp2 == -1 ) {
                            if(appendKey == null) {
                                appendKey = other.getDate();
                            }
                            if(refreshKey == null) {
                                refreshKey = other.getLastTime();
                            }
                            if(isDateBeforeOrEqual(refreshKey, other.getLastTime())) 
                                refreshKey = other.getLastTime();
                            if(isDateAfterOrEqual(appendKey,
                                    other.getDate()))
                                appendKey = other.getDate();
                            infoItems.add(other);
                        } else {
                            InfoItem temp2a = (InfoItem) infoItems.get(temp2);
                            if (isDateAfterOrEqual(other.getDate(), temp2a.getDate()))
                                infoItems.set(temp2, other);
                        }
                    }
                }
            }
            infoList = appvalueitems;
            
            if (titleView == null) {
                titleView = (TextView) findViewById(R.id.yicai_aftershake_stockinfo_title);
            }
            String title = currentInfo.getTitle();
            titleView.setText(title);
            titleView.setTextSize(19);
            
            String content = currentInfo.getSubTitle();
            if (content != null && content.length() > 0) {
                if (contentView == null) {
                    contentView = (TextView) findViewById(R.id.yicai_aftershake_stockinfo_content);
                }
                contentView.setVisibility(View.VISIBLE);
                contentView.setTextSize(15);
                TextPaint textPaint = contentView.getPaint();
                // Text wider than 2.5 view widths is cut in proportion. For a 400 px view and 60
                // characters measuring 1500 px, length = 400*2.5*60/1500 = 40, reduced to 39, then
                // "..." is added. Shorter text also gets "..." appended.
                if (textPaint.measureText(content) > contentView.getMeasuredWidth() * 2.5) {
                    int length = (int) (contentView.getMeasuredWidth() * 2.5 * content.length() / textPaint.measureText(content));
                    if (length < content.length()) {
                        length -= 1;
                        content = content.substring(0, length) + "...";
                    }
                } else {
                    content = content + "...";
                }
                contentView.setText(content);
            } else {
                if (contentView == null) {
                    contentView = (TextView) findViewById(R.id.yicai_aftershake_stockinfo_content);
                }
                if (contentView != null)
                    contentView.setVisibility(View.GONE);
            }
            
            String time = currentInfo.getDate();
            if (time != null) {
                try {
                    time = CommonUtils.formatDate(time, MBaseModule.secondDateFormat, MBaseModule.displayFormat);
                } catch (Exception e) {
                }
            }
        
            // The keys are reset to the headline's values, overriding what the merge of infoList
            // set.
            refreshKey = currentInfo.getLastTime();
            appendKey = currentInfo.getDate();
        }
        
        if (nvalueitems != null && nvalueitems.size() > 0) {
            for (int i = 0; i < nvalueitems.size(); i++) {
                InfoItem other = (InfoItem) nvalueitems.get(i);
                
                int temp2 = indexOfItem(other);
                if (temp2 == -1 ) {
                    if(appendKey == null) {
                        appendKey = other.getDate();
                    }
                    if(refreshKey == null) {
                        refreshKey = other.getLastTime();
                    }
                    if(isDateBeforeOrEqual(refreshKey,
                            other.getLastTime()))
                        refreshKey = other.getLastTime();
                    if(isDateAfterOrEqual(appendKey,
                            other.getDate()))
                        appendKey = other.getDate();
                    infoItems.add(other);
                } else {
                    InfoItem temp2a = (InfoItem) infoItems.get(temp2);
                    if (isDateAfterOrEqual(other.getDate(), temp2a.getDate()))
                        infoItems.set(temp2, other);
                }
            }
        }
        
        if (mvalueitems != null && mvalueitems.size() > 0) { 
            for (int i = 0; i<mvalueitems.size();i++) {
                InfoItem other = (InfoItem) mvalueitems.get(i);
                int temp2 = indexOfItem(other);
                if (temp2 == -1 ) {
                    if(appendKey == null) {
                        appendKey = other.getDate();
                    }
                    if(refreshKey == null) {
                        refreshKey = other.getLastTime();
                    }
                    if(isDateBeforeOrEqual(refreshKey,
                            other.getLastTime()))
                        refreshKey = other.getLastTime();
                    if(isDateAfterOrEqual(appendKey,
                            other.getDate()))
                        appendKey = other.getDate();
                    infoItems.add(other);
                } else {
                    InfoItem temp2a = (InfoItem) infoItems.get(temp2);
                    if (isDateAfterOrEqual(other.getDate(), temp2a.getDate()))
                        infoItems.set(temp2, other);
                }
            }
        }
        
        // The shake time is saved only when at least one item has been merged.
        if(infoItems.size() > 0)
            updateShakeTime(System.currentTimeMillis());

        buildInfoMaps(infoItems);
        // Cleared so updateView shows the news panel and onHttpResponse drops any late stock
        // quote.
        dataReady = false;

        if (isEmpty()) {
            if (!(loadingView instanceof TextView))
                showLoadingView();
            if (loadingView instanceof TextView) {
                ((TextView) loadingView).setText("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                ((TextView) loadingView).invalidate();
            }
            handler.removeCallbacks(timeoutTask);
            waitingResponse = false;
            
        } else {
            // hasChance must be set before slideInLoading, because updateView reads it to decide
            // whether to load the picture.
            hasChance = hasChanceItem(infoItems);
            slideInLoading();
        }
    }

    @Override
    public final void initViews() {
        // Setting the content view discards every view of the previous layout, so all listeners
        // below are attached again on each call.
        setContentView(R.layout.yicai_info_module_dianjingshake);

        shakeText = (TextView) findViewById(R.id.txt_shake);

        if (shakeText != null)
            shakeText.getPaint().setFakeBoldText(true);

        replaceContainer = (LinearLayout) findViewById(R.id.yicai_shakepage_needreplaceview);
        if (replaceContainer != null) {
            replaceContainer.setOnClickListener(new ReplaceViewClickListener(this));
        }

        shakeImage = (ImageView) findViewById(R.id.yicai_dianjingshake_shakeimage);
        if (shakeImage != null) {
            shakeImage.setOnClickListener(new ShakeImageClickListener(this));
        }
        
        industryView = findViewById(R.id.yicai_dianjingshake_hangyejujiao);
        conceptView = findViewById(R.id.yicai_dianjingshake_zhongdiangegu);
        midTermView = findViewById(R.id.yicai_dianjingshake_zhongxianjuejin);
        cycleView = findViewById(R.id.yicai_dianjingshake_zhouqigongzhen);
        
        if (industryView != null) {
            industryView.setOnClickListener(new IndustryClickListener(this));
        }

        if (conceptView != null) {
            conceptView.setOnClickListener(new ConceptClickListener(this));
        }
        
        if (midTermView != null) {
            midTermView.setOnClickListener(new MidTermClickListener(this));
        }
        
        if (cycleView != null) {
            cycleView.setOnClickListener(new CycleClickListener(this));
        }

        // Called with false so refreshChance does not call initViews again from inside initViews.
        refreshChance(false);
        if (!AppConfig.showTips) {
            showOpenAccount();
        }
        
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Rotates from 360 to 350 degrees about the view centre for 80 ms; a repeat count of 10
        // plays it 11 times, about 880 ms in all.
        shakeAnimation = new RotateAnimation(360, 350, RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        shakeAnimation.setDuration(80);
        shakeAnimation.setRepeatCount(10);
        
        // Clears the data so a rebuilt screen starts with no news and no stock.
        onAfterInfo();
    }

    public final void updateView(boolean isStockDetail) {
        LinearLayout stockdetailLayout = (LinearLayout) findViewById(R.id.yicai_aftershake_stockdetail);
        LinearLayout stockLayout = (LinearLayout) findViewById(R.id.yicai_aftershake_stockinfo);

        // With no data both panels are hidden. Otherwise false fills the news panel from infoItems
        // element 0 and true delegates to bindStockDetail.
        if (isEmpty()) { 
            if (stockdetailLayout != null)
                stockdetailLayout.setVisibility(View.GONE);
            if (stockLayout != null)
                stockLayout.setVisibility(View.GONE);
        } else {
                if (!isStockDetail) {
                    if (stockdetailLayout != null)
                        stockdetailLayout.setVisibility(View.GONE);
                    if (stockLayout != null)
                        stockLayout.setVisibility(View.VISIBLE);
                    
                	   LinearLayout linShakeImg = (LinearLayout) findViewById(R.id.lin_shake_img);
                	    if(hasChance){
                	    	if (linShakeImg != null
                                  && linShakeImg.getVisibility() == View.GONE) {
                	    		linShakeImg.setVisibility(View.VISIBLE);
                	    	}
                            ImageView img = (ImageView) findViewById(R.id.yicai_aftershake_stockinfo_image);
                            
                            if (img != null && !chanceImageKey.equals("")) {
                                Drawable bd = null;
                                String url = chanceImageKey;
                                if (img != null) {
                                    img.setTag(url);
                                    // The URL is stored as the view's tag before loading. A
                                    // drawable returned at once is cropped here; otherwise
                                    // ShakeImageCallback receives the view.
                                    bd = imageLoader.loadDrawable(this, url, new ShakeImageCallback(
                                            this, img));
                    
                                    if (bd != null) {
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) bd;
                                        Bitmap bitmap = (bd == null) ? null : bitmapDrawable
                                                .getBitmap();
                                        setCroppedBitmap(img, bitmap);
                                    }
                                }                        
                            }
                	    }else{
                	    	if (linShakeImg != null) {
                	    		linShakeImg.setVisibility(View.GONE);
                	    	}
                	    }
                	    
                    TextView contentTitleView = (TextView) findViewById(R.id.yicai_aftershake_stockinfo_title);
                    String title = ((InfoItem)infoItems.get(0)).getTitle();
                    contentTitleView.setText(title);
                    contentTitleView.setTextSize(19);

                    TextView contentTextView = (TextView) findViewById(R.id.yicai_aftershake_stockinfo_content);
                    String text = ((InfoItem)infoItems.get(0)).getSubTitle();
                    contentTextView.setTextSize(15);
                    contentTextView.setText(text);

                    TextView labelView = (TextView) findViewById(R.id.yicai_aftershake_stockinfo_label);
                    int type = ((InfoItem)infoItems.get(0)).getCategory();
                    // Concatenating with "" turns a null value into the text "null", which the
                    // check below filters out.
                    String bk = "" + ((InfoItem)infoItems.get(0)).getBk();
                    int divide = bk.indexOf(",");
                    if ( !bk.equals("") && divide > 0 ) {
                    	bk = bk.substring(0, divide);
                    }
                    
                    // Category 21 shows a fixed label on the top icon. Other categories show the
                    // text before the first comma on the item background, or hide the label when
                    // that text is empty or "null".
                    if (type == 21) {
                    	bk = "\u72ec\u5bb6";
                    	labelView.setText(bk);
                        
                        labelView.setBackgroundDrawable(getResources().getDrawable(R.drawable.yicai_info_icon_top));
                    } else {
                        if (bk != null && !bk.equals("null") && !bk.equals("")) {
                            labelView.setVisibility(View.VISIBLE);
                            labelView.setText(bk);
                            labelView.setBackgroundDrawable(getResources().
                                    getDrawable(R.drawable.yicai_info_shape_news_itembk));
                        } else {
                            labelView.setVisibility(View.GONE);
                        }
                    }
                    
                    TextView tvChance = (TextView) findViewById(R.id.tv_chance);
                    tvChance.setTextSize(AppConfig.titleTextSize);
                    tvChance.setText(AppConfig.strokeContent);
                    
                    if (stockLayout != null)
                        stockLayout.invalidate();

                    if (stockdetailLayout != null)
                        stockdetailLayout.invalidate();
                } else {
                    bindStockDetail(stockdetailLayout, stockLayout);
                }
        }
    }
    
    @Override
    public final void initData() {
    }
    
    @Override
    protected final void scheduleAutoUpdate() {
    }
    
    /**
     * Asks the parent activity to refresh; the parent must be a YiCaiInfo for the cast to succeed.
     */
    @Override
    public final void onResumeLoad() {
        ((YiCaiInfo)getParent()).refreshData();
    }
    
    /**
     * both slots become "" rather than null, which isEmpty counts as empty
     */
    @Override
    public final void onAfterInfo() {
        // handleStockCode and the news path of onInfoResponse both call this first, so one reply's
        // data never mixes with another's.
        dataReady = false;
        infoItems.clear();

        if (stockCodeAndName != null) {
            for (int i = 0; i < stockCodeAndName.length; i++) {
                stockCodeAndName[i] = "";
            }
        }
    }
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The monitor is bound to this activity and its listener; onDestroy releases it.
        shakeSessionManager = new ScreenMonitor(MDianJingShake.this);
        shakeSessionManager.setScreenListener(new ShakeSessionListener(
                MDianJingShake.this));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (shakeSessionManager != null)
            shakeSessionManager.release();
    }

    protected void onHttpResponse(StockDetailRequest httpRequest) {
        // When dataReady is false the news panel has taken over, so the reply is discarded and any
        // pending quote request is cancelled.
        if (!dataReady && (httpQueue != null)) {
            httpQueue.cancelAll();
        } else {
            KlineDecoder deHttpMinTime = (KlineDecoder) httpRequest
                    .getResult();
            if (deHttpMinTime == null)
                return;

            StockQuote quote = deHttpMinTime.getData();
            if (quote == null)
                return;

            // The nine colors are read from resources only once, on the first accepted quote.
            if (colorArray == null) {
                nameCodeColor = getResources().getColor(
                        R.color.gg_quote_pk_wd_value_NameCode_light);
                riseColor = getResources().getColor(
                        R.color.gg_quote_pk_wd_value_Rise_light);
                fallColor = getResources().getColor(
                        R.color.gg_quote_pk_wd_value_Fall_light);
                equalColor = getResources().getColor(
                        R.color.gg_quote_pk_wd_value_Equal_light);
                textColor = getResources().getColor(
                        R.color.gg_quote_pk_wd_value_Text_light);
                highlightColor = getResources().getColor(
                        R.color.gg_quote_pk_wd_value_Highlight_light);
                amountColor = getResources().getColor(
                        R.color.gg_quote_pk_wd_value_Amount_light);
                volumeColor = getResources().getColor(
                        R.color.gg_quote_pk_wd_value_Volumn_light);
                memoColor = getResources().getColor(
                        R.color.gg_quote_pk_wd_value_Memo_light);
                colorArray = new int[] { nameCodeColor, riseColor, fallColor,
                        equalColor, textColor, highlightColor, amountColor,
                        volumeColor, memoColor };
            }
            for (int s = 0; s < quoteTexts.length; s++) {
                quoteTexts[s] = "";
            }
            // market is set to the quote code and decimals to the previous close; each text below
            // is built by changing type and value, then calling buildText and resolveColor.
            QuoteValueRenderer qvr = new QuoteValueRenderer(null);
            qvr.market = quote.code;

            qvr.type = 0;
            qvr.decimals = quote.prevClose;
            
            qvr.type = 2;
            qvr.value = quote.price;
            String str = qvr.buildText();  
            quoteColors[0] = qvr.resolveColor(colorArray);
            quoteTexts[0] = str;
            
            qvr.type = 41;
            // The change is 0 when either the price or the previous close is 0, and a positive
            // change gets a leading "+".
            qvr.value = (quote.price == 0 || quote.prevClose == 0) ? 
                    0 : quote.price - quote.prevClose;
            str = qvr.buildText();
            if(qvr.value > 0)
                str = "+"+str;
            quoteColors[1] = qvr.resolveColor(colorArray);
            quoteTexts[1] = str;
            
            qvr.type = 42;
            long value = 0;
            // change ratio, rounded away from zero
            if (qvr.decimals > 0 && quote.price != 0) {
                // The value is in hundredths of a percent, and decimals holds prevClose, so a zero
                // previous close gives 0. For prevClose 1000 and price 1053: 100000*53/1000 =
                // 5300, plus 5 is 5305, and /10 gives 530, which is 5.30%. Price 947 gives
                // (-5300-5)/10 = -530.
                if ((quote.price - qvr.decimals) > 0) {
                    value = (int) (100000L * (quote.price - quote.prevClose) / quote.prevClose + 5L) / 10;
                } else if ((quote.price - qvr.decimals) < 0) {
                    value = (int) (100000L * (quote.price - quote.prevClose) / quote.prevClose - 5L) / 10;
                } else {
                    value = (int) (10000L * (quote.price - quote.prevClose) / quote.prevClose);
                }
            }

            qvr.value = value;
            str = qvr.buildText();
            quoteColors[2] = qvr.resolveColor(colorArray);
            quoteTexts[2] = str;

            LinearLayout stockDetailLayout = (LinearLayout) findViewById(R.id.yicai_aftershake_stockdetail);
            LinearLayout stockLayout = (LinearLayout) findViewById(R.id.yicai_aftershake_stockinfo);
            // The panel is refreshed as soon as all three texts and colors are set.
            bindStockDetail(stockDetailLayout, stockLayout);
        }
    }
    
    public void onHttpResponseError(StockDetailRequest request) {
        if (request != null && request.canRetry()) {
            try {
                // While the request may retry, this waits 500 ms on the calling thread, raises the
                // retry count and queues the request again. When it may not, the count is reset to
                // 0.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            request.setRetryCount(request.getRetryCount() + 1);

            if (httpQueue != null) {
                httpQueue.cancelAll();
                httpQueue.addRequest(request);
            }
        } else if (request != null) {
            request.setRetryCount(0);
        }
    }

    @Override
    public void onInfoResponse(UrlCachedRequest request) {
        ((YiCaiInfo)getParent()).refreshData();
        if (request == null || request.getResult() == null || ((CacheEntry) request.getResult()).getData() == null) {
        } else {
            if(request.isError()) {
                showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u7545\u901a\u540e\u518d\u8bd5\uff01");
            } else {
                String data = ((CacheEntry) request.getResult()).getData();
                Vector mvalueitems = null;
                Vector nvalueitems = null;
                Vector tnvalueitems = null;
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    // "m" sets strokeContent, "O" sets showTips and "yaoNo" sets strokeCount,
                    // which requestInfomation adds to the next URL.
                    if (jsonObj.has("m"))
                        AppConfig.strokeContent = jsonObj.getString("m");
    
                    if (jsonObj.has("O"))
                        AppConfig.showTips = jsonObj.getBoolean("O");
    
                    if (jsonObj.has("yaoNo"))
                        AppConfig.strokeCount = jsonObj.getString("yaoNo");
                    
                    if (jsonObj.has("option")) {
                    	optionMap.clear();
                    	// A malformed "option" object is logged and the rest of the reply is still
                    	// processed.
                    	try {
							JSONObject subObj = jsonObj.getJSONObject("option");
							if (subObj != null) {
								if (subObj.has("optionType")) {
									optionMap.put("optionType", subObj.getString("optionType"));
								}
								if (subObj.has("msgTitle")) {
									optionMap.put("msgTitle", subObj.getString("msgTitle"));
								}
								if (subObj.has("optionTypeName")) {
									optionMap.put("optionTypeName", subObj.getString("optionTypeName"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
                    }
    
                    // Settings are saved only when "m" or "yaoNo" came in; a reply with only "O"
                    // changes showTips without saving it here.
                    if (jsonObj.has("m") || jsonObj.has("yaoNo")) {
                        saveAppSettings(getApplicationContext());
                    }
                    
                    // The timeout is cancelled only after the JSON has parsed, so a reply that
                    // fails to parse before this leaves it pending.
                    handler.removeCallbacks(timeoutTask);
                    waitingResponse = false;
                    boolean isOptionLeaseSuccess = false;
                    // Only the optionType text "12" selects the gift view; any other value, or
                    // none, goes on to the next checks.
                    if (optionMap.containsKey("optionType")) {
                    	String optionType = (String) optionMap.get("optionType");
                    	isOptionLeaseSuccess = optionType.equals("12") ? true : false;
                    }
                    if (isOptionLeaseSuccess) {
                        if (replaceContainer != null) {
                            replaceContainer.removeAllViews();
                            replaceContainer.removeAllViewsInLayout();
                            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View getGiftView = inflater.inflate(R.layout.yicai_dianjingshake_getgift, null);
                            TextView getGiftText = (TextView) getGiftView.findViewById(R.id.yicai_dianjingshake_getgift_btn);
                            TextView getGiftMsg = (TextView) getGiftView.findViewById(R.id.yicai_dianjingshake_getgift_msg_title);
                            if (getGiftMsg != null && optionMap.containsKey("msgTitle")) {
                            	getGiftMsg.setText((CharSequence) optionMap.get("msgTitle"));
                            }
                            if (getGiftText != null) {
                            	if (optionMap.containsKey("optionTypeName")) {
                            		getGiftText.setText((CharSequence) optionMap.get("optionTypeName"));
                            	}
                            	getGiftText.setOnClickListener(new GiftButtonClickListener(this));
                            }
                    		replaceContainer.addView(getGiftView);
                        }
                        optionMap.clear();
                    	return;
                    }
                    // With tips off, the reply's news and stock data are never parsed; only the
                    // open-account panel is shown.
                    if (AppConfig.showTips == false) {
                        // with both slots null isEmpty treats the pair as empty, and
                        // bindStockDetail skips the code and name texts
                        stockCodeAndName = new String[2];
                        showOpenAccount();
                        return;
                    }
    
                    if (jsonObj.has("N")) {
                        nvalueitems = InfoItem.parseItems("N", jsonObj);
                    }
    
                    if (jsonObj.has("TN")) {
                        tnvalueitems = InfoItem.parseItems("TN", jsonObj);
                    }
                    
                    if (jsonObj.has("M")) {
                        mvalueitems = InfoItem.parseItems("M", jsonObj);
                    }
                                    
                    // A reply with "s" takes the stock path and returns. Without it, onAfterInfo
                    // clears the old data before the parsed lists are merged.
                    if (jsonObj.has("s")) {
                        handleStockCode(jsonObj);
                        return;
                    } else {
                        onAfterInfo();
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                
                // After a JSONException this still runs, with whatever lists were parsed before
                // it, possibly all null.
                onInfoLoaded(false, mvalueitems, tnvalueitems, nvalueitems);
            }
        }
    }

    public void onInfoStockStrokeError(UrlCachedRequest request) {
        if (request == null)
            return;
        int retryLimit = request.getMaxRetries();
        int currentCount = request.getRetryCount();

        // When the retry count equals the limit, the request is abandoned: the parent is
        // refreshed, the wait ends, a toast is shown and the layout is rebuilt.
        if (currentCount == retryLimit) {
            ((YiCaiInfo)getParent()).refreshData();
            handler.removeCallbacks(timeoutTask);
            waitingResponse = false;
            
            Toast.makeText(getApplicationContext(), 
                    "\u6570\u636e\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", Toast.LENGTH_LONG).show();
            initViews();
        }else if (request != null && request.canRetry()) {
            // Below the limit, while canRetry holds, this waits 500 ms, raises the count and
            // queues the request again; otherwise the count goes back to 0.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            request.setRetryCount(request.getRetryCount() + 1);

            if ( infoRequestQueue != null) {
                infoRequestQueue.cancelAll();
                infoRequestQueue.addRequest(request);
            }
        } else {
            request.setRetryCount(0);
        }
    }

    @Override
    protected void onPause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeListener);
        }

        handler.removeCallbacks(pollTask);
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        // The index is requested on every resume while it is missing, because requestInfomation
        // needs it in its URL.
        if (isShakeIdMissing()) {
            requestShakeId();
        }
        // The listener is registered at the fastest sensor rate and removed again in onPause.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(shakeListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_FASTEST);
        handler.post(pollTask);
        if (replaceContainer != null) {
            replaceContainer.invalidate();
        }
        // On a new day this clears strokeContent and rebuilds the layout through initViews.
        refreshChance(true);
        super.onResume();
        
        // The first child of the parent's left title area is shown as a login button with a fixed
        // label when isProductTwelve is true, and hidden otherwise.
        Activity parent = getParent();
        if (parent != null) {
         ViewGroup parentLayout  = ((ViewGroup)parent.findViewById(R.id.yicai_info_titlebar_leftcontent));
         if (parentLayout != null && parentLayout.getChildCount() > 0) {
             View v = parentLayout.getChildAt(0);
             if (v != null) {
                      if (AppConfig.isProductTwelve()) { 
                           v.setVisibility(View.VISIBLE);
                           v.setOnClickListener(new LoginClickListener(this));
                           if (v instanceof TextView) {
                                  ((TextView)v).setText("\u767b\u5f55");
                           }
                      } else {
                           v.setVisibility(View.GONE);
                      }
               }
         }
        }
    }
    
    protected void onShakeIDXRequestError(StringRequest request) {
        // At the retry limit only a toast is shown; below it the request is queued again after a
        // 500 ms wait, and otherwise its count is reset.
        if (request != null && request.getRetryCount() == request.getMaxRetries()) {
            Toast.makeText(getApplicationContext(), "\u6ce8\u518c\u8ba4\u8bc1\u5931\u8d25!", Toast.LENGTH_SHORT).show();
        } else if (request != null && request.canRetry()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            request.setRetryCount(request.getRetryCount() + 1);
            // retries go through the shared HttpRequestQueue instance, not pushRequests
            if (HttpRequestQueue.getInstance() != null) {
                HttpRequestQueue.getInstance().cancelAll();
                HttpRequestQueue.getInstance().addRequest(request);
            }
        } else if (request != null) {
            request.setRetryCount(0);
        }
    }
    
    protected void onShakeIDXRequestSuccess(StringRequest request) {
        // parseInfoIndex turns the raw reply into the index, and the static YiCaiInfo.dianJingIdx
        // keeps it for isShakeIdMissing and requestInfomation.
        String value = (String) request.getResult();
        String idx = parseInfoIndex(value);
        YiCaiInfo.dianJingIdx = idx;
        // The queue is dropped so the next requestShakeId creates a new one.
        if(pushRequests != null) {
            pushRequests.cancelAll();                     
            pushRequests = null;                    
        }
    }
}

/*
 * Shows a horizontally scrollable grid of stocks for the group named by the current quote,
 * fetching rows from the server sorted by a selectable column. Clicking a column header calls
 * sortBy, which restyles the headers and calls requestQuote. The response handler turns each
 * returned quote into a row map through fillStockRow and notifies the adapter. Changing position,
 * code or stock clears the rows and flags, and onIndexSelected keeps the header and row scroll
 * offsets in step.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvizo.cache.FileCache;
import com.galvizo.protocol.BinaryRequest;
import com.galvizo.protocol.StockListResponse;
import com.galvizo.protocol.UrlCachedRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.CodeTypeLabel;
import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MBaseModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CBlockGrid extends VPicquoteBase implements View.OnClickListener, OnIndexSelectedListener {

    private TextView zfView;
    private TextView liangbiView;
    private TextView amountView;
    private TextView volumeView;
    private TextView hsl5View;
    private TextView zdf5View;
    protected TextView hslView = null;
    protected TextView zdView = null;
    protected TextView zdfView = null;
    /**
     * Field codes for the ten columns, in the same order as headerTitles and itemKeys. Each
     * clickable header passes the code at its own index to sortBy, so reordering one array means
     * reordering all three and the header tags.
     */
    private short[] sortIds = {
            2, 42, 41, 91, 93, 92, 5, 6, 40, 46
    };
    private String[] headerTitles = {
            "最新价 ", "涨跌幅 ", "涨跌额 ", "换手率 ", "5日涨 ", "5日换 ", "成交量 ", "成交额 ", "量比 ", "震幅 "
    };
    String[] itemKeys = {
            "Item_Price", "Item_ZDF", "Item_ZD", "Item_Hsl", "Item_5Zdf", "Item_5Hsl", "Item_Volumn", "Item_Amount", "Item_LB", "Item_ZF"
    };

    protected int[] flags = null;
    protected VRefreshListView listView = null;
    protected GridAdapter adapter = null;
    protected List goodsList = null;
    protected VHorizontalScrollView headerScroll = null;
    protected TextView selectedView = null;
    /**
     * A negative value is the same field sorted the other way. The start value, 42, is the code of
     * the zdfView column, which is why that header starts highlighted.
     */
    protected short sortField = 42;
    /**
     * Set from the clicked header's tag, 1 to 9.
     */
    protected int sortOrder = 1;
    protected int scrollX = 0;
    protected Vector stockList = new Vector();
    int itemLayout;
    Handler handler = new Handler();
    private HttpRequestQueue quoteSubscription;
    /**
     * Both constructors call initColors after the field initializers run, so these starting values
     * are replaced.
     */
    protected int subtitleColor = getResources().getColor(R.color.c_subtitle_normal);
    protected int nameColor = getResources().getColor(R.color.gg_quote_name_light);
    protected int codeColor = getResources().getColor(R.color.gg_quote_pk_wd_value_NameCode_light);
    protected int headerBackground = R.drawable.yicai_info_bg_tabbar_subheader;
    protected int footerLayout = R.layout.refreshlistview_grid_footer_right_white;
    private BinaryRequest quoteRequest;

    public CBlockGrid(Context context) {
        super(context);
        initColors();
    }

    public CBlockGrid(Context context, AttributeSet attr) {
        super(context, attr);
        initColors();
    }

    /**
     * Builds one row keyed by itemKeys plus name and code entries, each a CodeTypeLabel tied to
     * the quote code. A single renderer is reused: type -2 renders the code itself, then each
     * sortIds entry sets type and value before buildText. Type 6 is drawn in nameColor instead of
     * the renderer's colour.
     */
    private Map fillStockRow(Map row, StockQuote stockQuote) {
        QuoteValueRenderer renderer = new QuoteValueRenderer(null);
        renderer.market = stockQuote.code;
        renderer.decimals = stockQuote.prevClose;
        row.put("Item_StockName", new CodeTypeLabel(stockQuote.code, stockQuote.name, nameColor));
        renderer.type = -2;
        renderer.value = stockQuote.code;
        row.put("Item_StockCode", new CodeTypeLabel(stockQuote.code, renderer.buildText(), codeColor));
        for (int i = 0; i < sortIds.length; i++) {
            renderer.type = sortIds[i];
            renderer.value = stockQuote.getFieldValue(renderer.type);
            if (renderer.type == 6) {
                row.put(itemKeys[i], new CodeTypeLabel(stockQuote.code, renderer.buildText(), nameColor));
            } else {
                row.put(itemKeys[i], new CodeTypeLabel(stockQuote.code, renderer.buildText(), renderer.getColor()));
            }

        }
        return row;
    }

    /**
     * A click on the active column flips the sign. Starting from 42, a click on the same header
     * gives -42 with the up arrow, and a second click gives 42 with the down arrow. A different
     * column starts at its positive code with the down arrow. Clearing the previous header's style
     * requires its parent to be a LinearLayout.
     */
    private void sortBy(TextView view, short field) {
        if (selectedView != null && selectedView != view) {
            selectedView.setBackgroundDrawable(null);
            selectedView.setTextColor(subtitleColor);
            selectedView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            ((LinearLayout) selectedView.getParent()).setBackgroundDrawable(null);
        }

        if (sortField == field) {
            sortField = (short) -field;
            view.setBackgroundResource(R.drawable.btn_orderup);
        } else {
            sortField = field;
            view.setBackgroundResource(R.drawable.btn_orderdown);
        }

        if (view.getTag() != null) {
            sortOrder = (Integer) (view.getTag());
        }

        // The request is issued before selectedView is updated and always uses currentQuote.
        requestQuote(sortField, this.currentQuote);
        selectedView = view;
    }

    /**
     * An earlier request has its refresh interval set to 0 and its queue cancelled before the new
     * request and queue replace them. Page size is 10 rows below a screen width of 480 and 16
     * otherwise, and the context must be an MBaseModule for that lookup. The stock must be
     * non-null, and its category is sent negated as the protocol type.
     */
    private void requestQuote(short quoteFlag, StockQuote stock) {
        if (quoteSubscription != null) {
            if (quoteRequest != null)
                quoteRequest.setRefreshInterval(0);
            quoteSubscription.cancelAll();
        }

        quoteRequest = new BinaryRequest();
        StockListResponse response = (StockListResponse) quoteRequest.getResult();
        if (((MBaseModule) getContext()).getScreenWidth() < 480) {
            response.setPageSize(10);
        } else {
            response.setPageSize(16);
        }
        response.setKind(StockListResponse.FORMAT_LEGACY);
        response.setProtocolType((short) -stock.getCategory());
        String info = "group : " + (int) response.getProtocolType();
        response.setFlag(quoteFlag);

        quoteRequest.setCacheMode(AppConfig.getCacheMode());

        FileCache fileCache = new FileCache(getContext(), quoteRequest.getClass().getSimpleName());
        quoteRequest.setCache(fileCache);
        // The handlers are bound by method name, so renaming onZXGQuoteResponse or
        // onZXGQuoteResponseError detaches them.
        quoteRequest.setSuccessCallback(this, "onZXGQuoteResponse");
        quoteRequest.setErrorCallback(this, "onZXGQuoteResponseError");

        quoteRequest.setSessionKey(AppConfig.getSessionStatus());
        // the group name is sent as the request parameter
        quoteRequest.encode((byte) 0, stock.name, null);
        info = "group name : " + stock.name;
        quoteRequest.setUrl(AppConfig.serverUrlBackup);
        quoteRequest.setRefreshInterval(AppConfig.refreshLimit);

        quoteSubscription = new HttpRequestQueue();
        quoteSubscription.addRequest(quoteRequest);
    }

    /**
     * AppConfig.lightTheme picks the layouts, colours and drawables; itemLayout is set only here.
     */
    private void initColors() {
        if (AppConfig.lightTheme) {
            itemLayout = R.layout.yicai_info_module_goods_item;
            subtitleColor = getResources().getColor(R.color.c_subtitle_normal);
            nameColor = getResources().getColor(R.color.goodsNameText_light);
            codeColor = getResources().getColor(R.color.gg_quote_pk_wd_value_NameCode_light);
            headerBackground = R.drawable.yicai_info_grid_header;
            footerLayout = R.layout.refreshlistview_grid_footer_right_white;
        } else {
            itemLayout = R.layout.yicai_info_module_goods_item_black;
            subtitleColor = getResources().getColor(R.color.c_subtitle_normal_black);
            nameColor = getResources().getColor(R.color.goodsNameText_black);
            codeColor = getResources().getColor(R.color.gg_quote_pk_wd_value_NameCode_black);
            headerBackground = R.drawable.yicai_info_bg_tabbar_subheader_black;
            footerLayout = R.layout.refreshlistview_grid_footer_right_black;
        }
    }

    private void clearGoodsList() {
        if (goodsList != null) {
            goodsList.clear();
        }
    }

    /**
     * A new 100-element array of zeros replaces the old one instead of reusing it.
     */
    private void resetFlags() {
        flags = new int[100];
        for (int i = 0; i < 100; i++) {
            flags[i] = 0;
        }
    }

    /**
     * Clearing the rows and notifying the adapter stops rows from the previous position from
     * showing until a new response arrives. setCode and setStock follow the same steps.
     */
    @Override
    public final void setPosition(int i) {
        super.setPosition(i);
        clearGoodsList();
        resetFlags();
        if (listView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setCode(int code, String name) {
        super.setCode(code, name);
        clearGoodsList();
        resetFlags();
        if (listView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setStock(StockQuote stock){
        super.setStock(stock);
        clearGoodsList();
        resetFlags();
        if (listView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests again with the current sort field for currentQuote, which must be set by then.
     */
    @Override
    public final void refresh() {
        requestQuote(sortField, this.currentQuote);
    }

    protected final void cancelRequest() {
        if (quoteSubscription != null) {
            quoteSubscription.cancelAll();
        }
    }

    /**
     * Resuming cancels queued requests; fetching starts again only through refresh or a sort
     * click.
     */
    @Override
    public final void resume() {
        super.resume();
        if (quoteSubscription != null) {
            quoteSubscription.cancelAll();
        }
    }

    /**
     * Scrolls the header and every row currently attached to the list to the same x offset and
     * keeps it in scrollX. listView and headerScroll must be non-null.
     */
    @Override
    public final void onIndexSelected(int scrollX) {
        this.scrollX = scrollX;
        for (int i = 0; i < listView.getChildCount(); i++) {
            VHorizontalScrollView vScroll = (VHorizontalScrollView) listView.getChildAt(i).findViewById(R.id.zixuan_item_scrollview);
            if (vScroll != null) {
                vScroll.scrollTo(this.scrollX, vScroll.getScrollY());
            }
        }
        headerScroll.scrollTo(this.scrollX, headerScroll.getScrollY());
    }

    @Override
    public void onClick(View v) {
        if (v.equals(zdfView)) {
            sortBy(zdfView, (short) 42);
        } else {
            // onFinishInflate highlights zdfView without making it selectedView, so sortBy would
            // not clear it. While the sort is still the initial 42, it is cleared here.
            if (sortField == 42) {
                zdfView.setBackgroundDrawable(null);
            }
            if (v.equals(zdView)) {
                sortBy(zdView, (short) 41);
            } else if (v.equals(hslView)) {
                sortBy(hslView, (short) 91);
            } else if (v.equals(zdf5View)) {
                sortBy(zdf5View, (short) 93);
            } else if (v.equals(hsl5View)) {
                sortBy(hsl5View, (short) 92);
            } else if (v.equals(amountView)) {
                sortBy(amountView, (short) 6);
            } else if (v.equals(volumeView)) {
                sortBy(volumeView, (short) 5);
            } else if (v.equals(liangbiView)) {
                sortBy(liangbiView, (short) 40);
            } else if (v.equals(zfView)) {
                sortBy(zfView, (short) 46);
            }

        }
    }

    /**
     * Wires the list adapter, footer and load-more handler, links header scrolling to this view,
     * and gives the first child the theme's header background.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        listView = (VRefreshListView) findViewById(R.id.yicai_info_bk_grid);
        if (listView != null) {
            adapter = new GridAdapter(this, (byte) 0);
            listView.setAdapter(adapter);
            listView.setFooterView("查看板块全部个股", footerLayout);
            listView.setOnLoadMoreListener(new GridActionHandler(this));
        }
        headerScroll = (VHorizontalScrollView) findViewById(R.id.yicai_info_zixuan_scrollview);
        if (headerScroll != null) {
            headerScroll.setOnIndexSelectedListener(this);
        }

        ViewGroup backgroundContainer = (ViewGroup) this.getChildAt(0);
        if (backgroundContainer != null) {
            backgroundContainer.setBackgroundResource(headerBackground);
        }

        ViewGroup headerLayout = (ViewGroup) this.findViewById(R.id.title_area_content);
        TextView headerFirstTextView = (TextView) this.findViewById(R.id.tv_grid_name);
        if (headerFirstTextView != null) {
            headerFirstTextView.setTextColor(subtitleColor);
        }
        // Each of the header layout's first ten children must be a LinearLayout whose first child
        // is a TextView. Titles are set in headerTitles order.
        for (int i = 0; i < headerTitles.length; i++) {
            ((TextView) ((LinearLayout) headerLayout.getChildAt(i)).getChildAt(0)).setText(headerTitles[i]);
            ((TextView) ((LinearLayout) headerLayout.getChildAt(i)).getChildAt(0)).setTextColor(subtitleColor);
        }
        zdfView = (TextView) this.findViewById(R.id.zixuan_tv_zdf);
        if (zdfView != null) {
            zdfView.setOnClickListener(this);
            // Tags 1 to 9 on the sort headers equal each column's index in sortIds, headerTitles
            // and itemKeys. Index 0, the price column, gets no click handler here.
            zdfView.setTag(1);
            if (sortField == 42) {
                zdfView.setBackgroundResource(R.drawable.btn_orderdown);
            }
        }
        zdView = (TextView) this.findViewById(R.id.zixuan_tv_zd);
        if (zdView != null) {
            zdView.setOnClickListener(this);
            zdView.setTag(2);
        }
        hslView = (TextView) this.findViewById(R.id.zixuan_tv_hsl);
        if (hslView != null) {
            hslView.setOnClickListener(this);
            hslView.setTag(3);
        }
        zdf5View = (TextView) this.findViewById(R.id.zixuan_tv_5zdf);
        if (zdf5View != null) {
            zdf5View.setOnClickListener(this);
            zdf5View.setTag(4);
        }
        hsl5View = (TextView) this.findViewById(R.id.zixuan_tv_5hsl);
        if (hsl5View != null) {
            hsl5View.setOnClickListener(this);
            hsl5View.setTag(5);
        }

        volumeView = (TextView) this.findViewById(R.id.zixuan_tv_volumn);
        if (volumeView != null) {
            volumeView.setOnClickListener(this);
            volumeView.setTag(6);
        }

        amountView = (TextView) this.findViewById(R.id.zixuan_tv_amount);
        if (amountView != null) {
            amountView.setOnClickListener(this);
            amountView.setTag(7);
        }
        liangbiView = (TextView) this.findViewById(R.id.zixuan_tv_liangbi);
        if (liangbiView != null) {
            liangbiView.setOnClickListener(this);
            liangbiView.setTag(8);
        }
        zfView = (TextView) this.findViewById(R.id.zixuan_tv_zf);
        if (zfView != null) {
            zfView.setOnClickListener(this);
            zfView.setTag(9);
        }
    }

    /**
     * A non-empty response replaces all rows; an empty or missing list leaves the current rows in
     * place. Names in AppConfig.stockList are updated for codes found there, and null entries are
     * skipped. The adapter must exist, so the list view must have been inflated.
     */
    public void onZXGQuoteResponse(BinaryRequest request) {
        if (request != null && request.getResult() != null) {
            StockListResponse response = (StockListResponse) request.getResult();
            ArrayList items = response.getItems();
            if (items != null && items.size() > 0) {
                int index;

                if (goodsList != null) {
                    goodsList.clear();
                } else {
                    goodsList = new ArrayList();
                }

                for (int i = 0; i < items.size(); i++) {
                    StockQuote s = (StockQuote) items.get(i);
                    if (s != null) {
                        index = AppConfig.indexOfItemById(AppConfig.stockList, s.code);
                        if (index >= 0) {
                            ((CodeMessage) AppConfig.stockList.elementAt(index)).message = s.name;
                        }
                        Map row = new HashMap();
                        fillStockRow(row, s);
                        goodsList.add(row);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * While retries remain, the calling thread sleeps 500 ms, the retry count rises by one, and
     * the same request goes back on a freshly cancelled queue. Once retries run out, the count is
     * reset and a short toast appears if the request allows it.
     */
    public void onZXGQuoteResponseError(BinaryRequest request) {
        if (request != null && request.canRetry()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {

            }
            request.setRetryCount(request.getRetryCount() + 1);
            if (quoteSubscription != null) {
                quoteSubscription.cancelAll();
                quoteSubscription.addRequest(request);
            }
        } else {
            request.setRetryCount(0);
            if (request.shouldShowError()) {
                String error = "网络异常，请检查网络是否畅通后再试！";
                Toast.makeText(this.getContext(), error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onStockInfoResponse(UrlCachedRequest request) {

    }

    public void onStockInfoResponseError(UrlCachedRequest request) {

    }
}

/*
 * Fetches a JSON list of trading operations, merges it into a sectioned store shown in a
 * pull-to-refresh list, then requests quotes for the stock codes those operations carry. On
 * resume, requestChuJi queues a StringRequest. Its success callback runs parseOperations over the
 * "newest", "growing" and "smooth" arrays, creates the OperationPager sections on the first good
 * response, redistributes items into them, adds placeholders and posts ChuJiRefreshTask. Items
 * with numeric codes collect in operationItems, which requestZxgQuotes turns into stockCodes;
 * quote replies fill goodsById and refreshAdapter rebinds the list. initData and initViews must
 * run before requestChuJi, because parsing needs operationStore and sending needs
 * stringRequestTask.
 */
package com.galvizo.yicai.info.modules;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galvizo.cache.FileCache;
import com.galvizo.protocol.BinaryRequest;
import com.galvizo.protocol.GoodsRequest;
import com.galvizo.protocol.MinuteData;
import com.galvizo.protocol.SelfSelectListRequest;
import com.galvizo.protocol.StockListResponse;
import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.UrlCachedRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.protocol.http.RequestParams;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.FileLogger;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.operation.CJOperationListView;
import com.galvizo.yicai.info.operation.GroupLabelOprView;
import com.galvizo.yicai.info.operation.NewestNormalOprView;
import com.galvizo.yicai.info.operation.NewestTopOprView;
import com.galvizo.yicai.info.operation.NoDataOprView;
import com.galvizo.yicai.info.operation.OperationAdapter;
import com.galvizo.yicai.info.operation.OperationHistoryRenderer;
import com.galvizo.yicai.info.operation.OperationItem;
import com.galvizo.yicai.info.operation.OperationPager;
import com.galvizo.yicai.info.operation.OperationSections;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class MChuJi extends MBaseModule {

	/**
	 * Created once by initData and never replaced. parseOperations looks rows up in it by idx, so
	 * a null store makes every parse throw and return null.
	 */
	protected OperationSections operationStore = null;
	protected CJOperationListView operationListView = null;
	OperationAdapter operationAdapter = null;

	/**
	 * Created in initViews. requestChuJi and the retry path enqueue only when it is non-null.
	 */
	private HttpRequestQueue stringRequestTask = null;
	/**
	 * Set from the "updateDate" of the last parsed response and sent back as the updateDate
	 * parameter; empty or null means the parameter is omitted.
	 */
	private String lastUpdateDate;

	/**
	 * Codes kept in step with operationItems by index. The array is rebuilt only when its length
	 * differs from operationItems.size().
	 */
	protected int[] stockCodes = null;
	/**
	 * Quotes keyed by StockQuote.code. Filled by onZXGQuoteResponse and handed to the adapter; a
	 * later quote for the same code overwrites the earlier one.
	 */
	protected SparseArray goodsById = new SparseArray();
	/**
	 * Items with numeric codes from the latest responses. It is cleared only when the "growing"
	 * array is non-empty.
	 */
	protected ArrayList operationItems = new ArrayList();

	/**
	 * Static, so every instance shares it. Set from the quote's tradeCount in onHttpResponse.
	 */
	public static int remoteVersion = 0;

	/**
	 * Section pagers, each created once on the first successful response and added to
	 * operationStore in the order newest, other, growing header, growing, stable header, smooth.
	 */
	private OperationPager growingHeader;
	private OperationPager stableHeader;
	private OperationPager newestOperation, growingOperation, otherOperation,
			smoothHeaderOperation;

	private StockQuote quoteInfo;

	private HttpRequestQueue zxgQuoteTask;

	private BinaryRequest zxgQuoteRequest;

	/**
	 * Builds OperationItems from one JSON array. A stored item with the same idx is updated in
	 * place, unless its numeric signalType differs from tp; then it is removed and treated as new.
	 * type picks the window: 1 reads z60/d60 and expires at caldays >= 60, 2 reads z120/d120 and
	 * expires at 120, and 0 reads neither. Only new items with tp 0 to 3 are returned. Any
	 * exception, such as a missing key type or an unparsable cjTime, discards the partial list and
	 * returns null.
	 */
	private ArrayList parseOperations(JSONArray arr, int type)
	{
		ArrayList result = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			result = new ArrayList();
			for (int i = 0; i < arr.length(); i++)
			{
				JSONObject obj = (JSONObject) arr.get(i);
				OperationItem newOpItem = new OperationItem();
				// Without "idx" the row id is 0, so every such object matches the same stored row.
				int rowId = 0;
				if (obj.has("idx"))
					rowId = obj.getInt("idx");
				// optInt yields 0 when "tp" is absent or not a number, which makes the object a tp
				// 0 history entry.
				int tradeType = obj.optInt("tp");
				OperationItem locateDuplicate = operationStore.findItem(rowId);
				OperationItem refTradeItem;
				if (locateDuplicate != null)
				{
					// 操作类型发生变化，删掉旧记录，作为新操作重新加入。
					if (locateDuplicate.signalType != null && TextUtils.isDigitsOnly(locateDuplicate.signalType) && tradeType != Integer.valueOf(locateDuplicate.signalType))
					{
						operationStore.removeItem(locateDuplicate);
						refTradeItem = null;
					}
					else
						refTradeItem = locateDuplicate;
				}
				else
				{
					refTradeItem = null;
					// No stored match: the fresh item is filled in, and refTradeItem stays null to
					// mark it as new for the result list.
					locateDuplicate = newOpItem;
				}
				
				// Stored as a decimal string so the next parse can compare it with isDigitsOnly
				// and Integer.valueOf.
				locateDuplicate.signalType = "" + tradeType;
				locateDuplicate.rowId = rowId;
				if (obj.has("cp"))
					locateDuplicate.rating = (float) obj.getDouble("cp");
				if (obj.has("op"))
					locateDuplicate.weight = (float) obj.getDouble("op");
				if (obj.has("N"))
					locateDuplicate.name = obj.getString("N");
				if (obj.has("C"))
					locateDuplicate.extra = obj.getString("C");
				if (obj.has("bk"))
					locateDuplicate.subtitle = obj.getString("bk");
				// subtitle and note are never null after parsing, even when the key is absent and
				// there was no earlier value.
				if (locateDuplicate.subtitle == null)
					locateDuplicate.subtitle = "";
				if (obj.has("r"))
					locateDuplicate.note = obj.getString("r");
				if (locateDuplicate.note == null)
					locateDuplicate.note = "";
				if (type == 1)
				{
					if (obj.has("z60"))
						locateDuplicate.maxRise = obj.getDouble("z60");
				}
				else if (type == 2)
				{
					if (obj.has("z120"))
						locateDuplicate.maxRise = obj.getDouble("z120");
				}
				if (type == 1)
				{
					if (obj.has("d60"))
						locateDuplicate.maxDrawdown = obj.getDouble("d60");
				}
				else if (type == 2)
				{
					if (obj.has("d120"))
						locateDuplicate.maxDrawdown = obj.getDouble("d120");
				}
				// Reset on every parse and set only from caldays. For type 1 with caldays 75 the
				// item is expired; for type 2 with caldays 75 it is not.
				locateDuplicate.expired = false;
				if (obj.has("caldays"))
				{
					int calDays = obj.getInt("caldays");
					if (type == 1 && calDays >= 60)
						locateDuplicate.expired = true;
					if (type == 2 && calDays >= 120)
						locateDuplicate.expired = true;
				}
				locateDuplicate.periodType = type;
				String tradeDate = null;
				if (obj.has("cjTime"))
					tradeDate = obj.getString("cjTime");
				if (tradeDate != null)
					locateDuplicate.date = format.parse(tradeDate);
				// Both weight (as a float) and value (as a double) come from the same "op" key.
				if (obj.has("op"))
					locateDuplicate.value = obj.getDouble("op");
				// tp 0 gets the history renderer and tp 1 to 3 the normal renderer. Any other tp
				// still updates a stored item, but a new item with that tp is never returned.
				if (tradeType == 0)
				{
					// 不存在于当前操作历史中，才加入新操作事件
					if (refTradeItem == null)
						result.add(locateDuplicate);
					locateDuplicate.setExtra(OperationHistoryRenderer.class
							.getName());
				}
				else if (tradeType == 1 || tradeType == 2 || tradeType == 3)
				{
					if (refTradeItem == null)
						result.add(locateDuplicate);
					locateDuplicate.setExtra(NewestNormalOprView.class
							.getName());
				}
			}
		}
		catch (Exception e)
		{
			// Callers replace null with an empty list, so a bad array leaves its section
			// unchanged.
			result = null;
		}
		return result;
	}

	/**
	 * The first call builds the adapter over operationStore and goodsById and binds it, so
	 * operationListView must exist by then. Later calls swap in the sections and notify.
	 */
	final void refreshAdapter()
	{
		if (operationAdapter == null)
		{
			operationAdapter = new OperationAdapter(this, operationStore, goodsById);
			operationListView.setAdapter(operationAdapter);
		}
		else
		{
			operationAdapter.setSections(operationStore);
			operationAdapter.notifyDataSetChanged();
		}
	}

	// 请求出击操作数据
	protected final void requestChuJi()
	{
		// The response is cached in yicai_info_chuji.dat with a 20-second refresh interval.
		// Callbacks are bound by method-name strings, so onStringRequestSuccess and
		// onStringRequestError must keep these names.
		YiCaiInfo.reset();
		StringRequest req = new StringRequest();
		req.setUrl(AppConfig.hostUrl("http://info.service.example/new/ws/cj.aspx"));
		RequestParams reqp = new RequestParams();
		if (!TextUtils.isEmpty(lastUpdateDate))
			reqp.addParam("updateDate", lastUpdateDate);
		reqp.addParam("ver", "3.3.2");
		req.setParams(reqp);
		req.setCacheMode(AppConfig.getCacheMode());
		req.setCache(new FileCache(this, "yicai_info_chuji.dat"));
		req.setSuccessCallback(this, "onStringRequestSuccess");
		req.setErrorCallback(this, "onStringRequestError");
		req.setRefreshInterval(20);
		// Cancelling first leaves only this request queued. With no queue, nothing is sent, but
		// the URL is still logged.
		if (stringRequestTask != null)
		{
			stringRequestTask.cancelAll();
			stringRequestTask.addRequest(req);
		}
		FileLogger.log("data", req.buildUrl());
	}

	public void onStringRequestSuccess(StringRequest req)
	{
		FileLogger.log("data", (String) req.getResult());
		// Called before any checks, so the pull-to-refresh state ends even for empty or unparsable
		// replies.
		refreshData();
		String result = (String) req.getResult();
		// A body of two characters or fewer, such as "{}", counts as empty: a toast is shown and
		// no section is touched.
		if (result == null || result.length() <= 2)
		{
			Toast.makeText(this, "出击数据为空", Toast.LENGTH_LONG).show();
			return;
		}
		try
		{
			JSONObject json = new JSONObject(result);
			// getJSONArray throws if any of the three keys is missing; the empty catch then leaves
			// every section as it was and posts no refresh.
			JSONArray growingArray = json.getJSONArray("growing");
			JSONArray newestArray = json.getJSONArray("newest");
			JSONArray smoothArray = json.getJSONArray("smooth");
			if (json.has("updateDate"))
				lastUpdateDate = json.getString("updateDate");
			if (newestOperation == null) {
				OperationItem home = new OperationItem();
				home.name = "最新操作";
				// 添加页面头部标记
				home.setExtra(GroupLabelOprView.class.getName());
				newestOperation = new OperationPager(0, 1, home);
				operationStore.addSection(newestOperation);
			}
			if (otherOperation == null) {
				otherOperation = new OperationPager(1, 2, null);
				operationStore.addSection(otherOperation);
			}
			
			if (growingHeader == null)
			{
				OperationItem headTwo = new OperationItem();
				headTwo.name = "成长进取";
				headTwo.clickListener = new ChuJiOpenListOneListener(this);
				headTwo.setExtra(GroupLabelOprView.class.getName());
				growingHeader = new OperationPager(2, 1, headTwo);
				operationStore.addSection(growingHeader);
			}
			if (growingOperation == null) {
				growingOperation = new OperationPager(4, 1, null);
				operationStore.addSection(growingOperation);
			}
			if (stableHeader == null)
			{
				OperationItem head3 = new OperationItem();
				head3.name = "稳建价值";
				head3.clickListener = new ChuJiOpenListTwoListener(this);
				head3.setExtra(GroupLabelOprView.class.getName());
				stableHeader = new OperationPager(5, 1, head3);
				operationStore.addSection(stableHeader);
			}
			if (smoothHeaderOperation == null) {
				smoothHeaderOperation = new OperationPager(6, 1, null);
				operationStore.addSection(smoothHeaderOperation);
			}
			
			// When "growing" is empty, operationItems is not cleared, so new numeric items are
			// appended and its size, which drives stockCodes rebuilding, can grow across
			// refreshes.
			if(growingArray.length()>0){
				if(operationItems!=null){
					operationItems.clear();
				}else{
					operationItems = new ArrayList(); 
				}
			}
			// All three arrays are parsed before any item enters a pager, so findItem only sees
			// rows kept from earlier responses.
			ArrayList newestList = parseOperations(newestArray, 0);
			List growingList = (List)parseOperations(growingArray, 1);
			ArrayList smoothList = parseOperations(smoothArray, 2);
			if (newestList == null)
				newestList = new ArrayList();
			if (growingList == null)
				growingList = new ArrayList();
			if (smoothList == null)
				smoothList = new ArrayList();
			
			// New growing and smooth items are put in front of the kept items. Reused items are
			// not in these lists, so they stay where they were, updated in place.
			if (growingList != null)
			{
				if (growingList.size() > 0)
					growingOperation.removePlaceholder();
				growingOperation.getItems().addAll(0, growingList);
			}
			if (smoothList != null)
			{
				if (smoothList.size() > 0)
					smoothHeaderOperation.removePlaceholder();
				smoothHeaderOperation.getItems().addAll(0, smoothList);
			}
			if (newestList != null && newestList.size() > 0) {
				newestOperation.removePlaceholder();
			}
			// 合并原有数据到新列表，并清空原数据
			if(newestOperation!=null){
				newestList.addAll(newestOperation.getItems());
				newestOperation.getItems().clear();
			}
			if(otherOperation!=null){
				newestList.addAll(otherOperation.getItems());
				otherOperation.getItems().clear();
			}
			// Pooled old items are collected again here, so codes from earlier responses stay in
			// operationItems.
			for (OperationItem item : (ArrayList<OperationItem>)newestList){
				if(item!=null&&item.hasNumericCode()){
					operationItems.add(item);
				}
			}
			for (OperationItem item : (List<OperationItem>)growingList){
				if(item!=null&&item.hasNumericCode()){
					operationItems.add(item);
				}
			}
			for (OperationItem item : (ArrayList<OperationItem>)smoothList){
				if(item!=null&&item.hasNumericCode()){
					operationItems.add(item);
				}
			}
			
			// The first pooled item always goes to the newest pager, and the second too only when
			// the pool size is even. With 4 items, items 0 and 1 go there and 2 and 3 go to the
			// other pager; with 5 items, only item 0 goes there. rowId -1 marks a placeholder and
			// gets NoDataOprView.
			int filledNewest = 0;// 填充过的最新数据数量，此部分数据需要从新数据列表中移除
			
			int newestCount = newestList.size();
			if (newestCount > 0) {
				if (newestCount > 0) {
					if(newestList.get(0) != null && ((OperationItem) newestList.get(0)).rowId != -1){
						((OperationItem) newestList.get(0)).setExtra(NewestTopOprView.class.getName());
						newestOperation.getItems().add(newestList.get(0));
					}else{
						((OperationItem) newestList.get(0)).setExtra(NoDataOprView.class.getName());
						newestOperation.getItems().add(newestList.get(0));
					}
					filledNewest++;
				}
				if (newestCount % 2 == 0 && newestCount > 1) {
					if(newestList.get(1) != null && ((OperationItem) newestList.get(1)).rowId != -1){
						((OperationItem) newestList.get(1)).setExtra(NewestTopOprView.class.getName());
						newestOperation.getItems().add(newestList.get(1));
					}else{
						((OperationItem) newestList.get(1)).setExtra(NoDataOprView.class.getName());
						newestOperation.getItems().add(newestList.get(1));
					}
					filledNewest++;
				}
			}
			// Drops exactly the items just moved, from the front, so none appears in two pagers.
			for (int i = 0; i < filledNewest; i++)
				newestList.remove(0);
			otherOperation.getItems().addAll(newestList);
			// With only one item in the other pager, it keeps whatever renderer it already had.
			if (otherOperation.getItems().size() > 1) {
				((OperationItem) otherOperation.getItems().get(0))
						.setExtra(NewestNormalOprView.class.getName());
				((OperationItem) otherOperation.getItems().get(1))
						.setExtra(NewestNormalOprView.class.getName());
			}
			// Placeholder items use rowId -1, which the top-slot logic above checks on the next
			// response.
			if (newestOperation.getPageCount() < 2) {
				OperationItem item = new OperationItem();
				item.name = "无最新操作";
				item.rowId = -1;
				item.setExtra(NoDataOprView.class.getName());
				newestOperation.getItems().add(item);
			}
			if (growingOperation.getPageCount() <= 0) {
				OperationItem item = new OperationItem();
				item.rowId = -1;
				item.name = "无成长进取数据";
				item.setExtra(NoDataOprView.class.getName());
				growingOperation.getItems().add(item);
			}
			if (smoothHeaderOperation.getPageCount() <= 0) {
				OperationItem item = new OperationItem();
				item.rowId = -1;
				item.name = "无稳健价值数据";
				item.setExtra(NoDataOprView.class.getName());
				smoothHeaderOperation.getItems().add(item);
			}
			// The list update is posted through uiHandler instead of being done inside the
			// callback.
			uiHandler.post(new ChuJiRefreshTask(this));
		}
		catch (Exception e)
		{
		}
	}

	public void onStringRequestError(StringRequest req)
	{
		// Each retry waits 500 ms on the calling thread, raises the retry count and resubmits
		// through stringRequestTask.
		if (req != null && req.canRetry())
		{
			try
			{
				Thread.sleep(500L);
			}
			catch (InterruptedException e){}
			req.setRetryCount(req.getRetryCount() + 1);
			if (stringRequestTask != null)
			{
				stringRequestTask.cancelAll();
				stringRequestTask.addRequest(req);
			}
		}
		else if (req != null)
		{
			// After retries run out, the count is reset to 0. Unlike the other error handlers, no
			// toast is shown.
			req.setRetryCount(0);
		}
	}

	@Override
	public void onOperZXGResponse(SelfSelectListRequest req)
	{
		super.onOperZXGResponse(req);
		// The adapter refresh is posted through uiHandler after the base class handles the list
		// response.
		uiHandler.post(new ChuJiAdapterRefreshTask(this));
	}

	@Override
	public final void onStocksLoaded(Vector goodslist)
	{
		if (goodslist == null)
			return;
		CodeMessage stock;
		for (int i = 0; i < goodslist.size(); i++){
			stock = (CodeMessage) goodslist.get(i);
			// Each loaded code is removed from AppConfig.stockList; onStocksRemoved adds the whole
			// vector back.
			int index = AppConfig.indexOfItemById(AppConfig.stockList, stock.code);
			if (index >= 0)
				AppConfig.stockList.removeElementAt(index);
		}
	}

	@Override
	public final void onStocksRemoved(Vector goodslist)
	{
		if (goodslist == null)
			return;
		// No duplicate check: a stock already in the list gets added again.
		AppConfig.stockList.addAll(goodslist);
	}

	@Override
	public final void requestInfo(int arg1)
	{
		super.requestInfo(arg1);
	}

	@Override
	protected final void scheduleAutoUpdate()
	{
	}

	@Override
	public final void initData()
	{
		// Kept across calls, so stored rows survive for duplicate matching in parseOperations.
		if (operationStore == null) {
			operationStore = new OperationSections();
		}
	}

	@Override
	public final void refreshData()
	{
		if (operationListView != null)
			operationListView.onRefreshComplete();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		lastUpdateDate = null;
	}

	@Override
	public final void initViews()
	{
		setContentView(R.layout.yicai_info_module_chuji);
		operationListView = (CJOperationListView) findViewById(R.id.lst_view_operation);
		if (operationListView != null)
		{
			// Both listeners are given this activity.
			operationListView.setOnRefreshListener(new ChuJiActionListener(this));
			operationListView.setItemClickListener(new ChuJiGoodsClickListener(this));
		}
		if (stringRequestTask == null)
			stringRequestTask = new HttpRequestQueue();
	}

	@Override
	public void onInfoResponse(UrlCachedRequest req)
	{
		super.onInfoResponse(req);
	}

	@Override
	public final void handleIntent(Intent arg1)
	{
	}

	@Override
	public final void onResumeLoad()
	{
		if (operationListView != null)
			operationListView.refresh();
	}

	public void onHttpResponse(GoodsRequest req)
	{
		if (httpTask != null)
		{
			// Reads the result from the httpTask field, not from req; it is present only if
			// onResume built that request.
			MinuteData result = (MinuteData) httpTask.getResult();
			if (result != null)
			{
				// refreshAdapter runs only once the list view exists, since it binds the adapter
				// to it.
				remoteVersion = ((MinuteData) result).getQuote().tradeCount;
				if (operationListView != null)
					refreshAdapter();
			}
		}
	}

	public void onHttpResponseError(GoodsRequest req)
	{
		if (req != null && req.canRetry())
		{
			try
			{
				Thread.sleep(500L);
			}
			catch (InterruptedException e){}
			req.setRetryCount(req.getRetryCount() + 1);
			// Resubmits on mainRequests after a 500 ms sleep. When retries run out, a
			// network-error toast is shown only if the request asks for it.
			if (mainRequests != null)
			{
				mainRequests.cancelAll();
				mainRequests.addRequest(req);
			}
		}
		else if (req != null)
		{
			req.setRetryCount(0);
			if (req.shouldShowError())
				showToast("网络异常，请检查网络是否畅通后再试！");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled;
		switch (keyCode)
		{
		// The back key is always consumed and handed to the parent's handleBack.
		case KeyEvent.KEYCODE_BACK:
			YiCaiInfo.sInstance.handleBack();
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Pausing cancels the quote and operation queues. mainRequests is left running here.
		if (zxgQuoteTask != null)
			zxgQuoteTask.cancelAll();
		if (stringRequestTask != null)
			stringRequestTask.cancelAll();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Activity parent = getParent();
		if (parent != null)
		{
			ViewGroup leftCont = (ViewGroup) parent.findViewById(R.id.yicai_info_titlebar_leftcontent);
			if (leftCont != null && leftCont.getChildCount() > 0)
			{
				View leftBtn = leftCont.getChildAt(0);
				if (leftBtn != null)
				{
					// The parent's first left title-bar view is shown with the text "登录" and a
					// reload listener only when isProductTwelve; otherwise it is hidden.
					if (AppConfig.isProductTwelve())
					{
						leftBtn.setVisibility(View.VISIBLE);
						leftBtn.setOnClickListener(new ChuJiReloadClickListener(this));
						if (leftBtn instanceof TextView)
							((TextView)leftBtn).setText("登录");
					}
					else
						leftBtn.setVisibility(View.GONE);
				}
			}
		}
		// Runs on every resume, so coming back to the screen always re-requests, with
		// lastUpdateDate if one is known.
		requestChuJi();
		quoteInfo = new StockQuote(1, "");
		// The minute-data request below is built only when quoteInfo.code is non-zero.
		if (quoteInfo == null || quoteInfo.code == 0)
			return;

		httpTask = new GoodsRequest();
		// The request's result object already exists; setting the quote on it tells the request
		// which stock to fetch. The cache file is named after the request class.
		MinuteData minuteData = (MinuteData) httpTask.getResult();
		minuteData.setQuote(quoteInfo);
		httpTask.setCacheMode(AppConfig.getCacheMode());
		FileCache cache = new FileCache(getApplicationContext(), httpTask.getClass().getSimpleName());
		httpTask.setCache(cache);
		httpTask.setSuccessCallback(this, "onHttpResponse");
		httpTask.setErrorCallback(this, "onHttpResponseError");
		httpTask.setSessionKey(AppConfig.getSessionStatus());
		httpTask.setUrl(AppConfig.serverUrlBackup);
		httpTask.writeStockFields();
		// Each resume replaces mainRequests with a new queue holding only this request.
		mainRequests = new HttpRequestQueue();
		mainRequests.addRequest(httpTask);
	}

	public void onZXGQuoteResponse(BinaryRequest request){
		// When embedded, the parent's refreshData runs instead of this module's own.
		if(getParent()!= null){
			((YiCaiInfo)getParent()).refreshData();
		}else{
			refreshData();
		}
		if (request != null && request.getResult() != null){
			StockListResponse response = (StockListResponse) request.getResult();
			if (request != null){
				// Each quote is stored under its code. refreshAdapter runs only when a result
				// arrived.
				for (StockQuote item : (ArrayList<StockQuote>) response.getItems()){
					goodsById.put(item.code, item);
				}
				refreshAdapter();
				return;
			}
		}
	}

	public void onZXGQuoteResponseError(BinaryRequest request){
		if (request != null && request.canRetry())
		{
			try
			{
				Thread.sleep(500L);
			}
			catch (InterruptedException e)
			{
			}
			// Adds one to the retry count, as the other error handlers do, then resubmits after a
			// 500 ms sleep.
			request.setRetryCount(0x1 + request.getRetryCount());
			if (zxgQuoteTask != null)
			{
				zxgQuoteTask.cancelAll();
				zxgQuoteTask.addRequest(request);
			}
		}
		else if (request != null){
			request.setRetryCount(0);
			// On final failure the count resets, and the parent's refreshData runs if the request
			// asks for error display.
			if(request.shouldShowError())
				((YiCaiInfo)getParent()).refreshData();
		}
	}
	
	// 请求自选股行情；代码未变化时复用上次的请求
	public void requestZxgQuotes(){
		// There are two paths. If stockCodes is missing or its length differs from operationItems,
		// the codes are rebuilt and a new BinaryRequest is sent. Otherwise the existing request is
		// resubmitted on a new queue, if one exists. Going from 3 items to 5 rebuilds; 5 items
		// with different codes reuse the old array.
		if (stockCodes == null || stockCodes.length != operationItems.size()){
			if (this.operationStore == null)
				return;
			if (this.stockCodes == null || this.stockCodes.length != this.operationItems.size()){
				ArrayList itemList = this.operationItems;
				int itemCount = itemList.size();
				if (itemCount == 0)
					return;
				this.stockCodes = new int[itemCount];
				int i = 0;
				for (OperationItem item : (ArrayList<OperationItem>) itemList){
					// Null or non-numeric items leave 0 in their slot, so indexes stay aligned
					// with operationItems. For example, "600000" followed by "abc" gives [600000,
					// 0].
					if (item != null && item.hasNumericCode())
						this.stockCodes[i] = Integer.valueOf(item.extra).intValue();
					i++;
				}
			}
			int[] code = this.stockCodes;
			if (code == null)
				return;
			// The previous request's refresh interval is zeroed before its queue is cancelled; the
			// new request gets 6.
			if (this.zxgQuoteTask != null){
				if (this.zxgQuoteRequest != null)
					this.zxgQuoteRequest.setRefreshInterval(0);
				this.zxgQuoteTask.cancelAll();
			}
			zxgQuoteRequest = new BinaryRequest();
			// The response object is pre-created by the request and configured here, with format,
			// protocol type 12 and flag 0, before encode runs.
			StockListResponse zxgQuoteResponse = (StockListResponse) this.zxgQuoteRequest.getResult();
			zxgQuoteResponse.setKind(StockListResponse.FORMAT_LEGACY);
			zxgQuoteResponse.setProtocolType((short) 12);
			zxgQuoteResponse.setFlag((short) 0);
			this.zxgQuoteRequest.setSuccessCallback(this, "onZXGQuoteResponse");
			this.zxgQuoteRequest.setErrorCallback(this, "onZXGQuoteResponseError");
			this.zxgQuoteRequest.setSessionKey(AppConfig.getSessionStatus());
			this.zxgQuoteRequest.encode((byte) 0, "自选股", code);
			this.zxgQuoteRequest.setUrl(AppConfig.serverUrlBackup);
			this.zxgQuoteRequest.setRefreshInterval(6);
			this.zxgQuoteTask = new HttpRequestQueue();
			this.zxgQuoteTask.addRequest(this.zxgQuoteRequest);
		}else{
			
			// The reuse path also cancels mainRequests, stopping the minute-data request started
			// in onResume.
			if (this.zxgQuoteTask != null && this.zxgQuoteRequest != null){
				if (this.zxgQuoteTask != null){
					if (this.zxgQuoteRequest != null)
						this.zxgQuoteRequest.setRefreshInterval(0);
					this.zxgQuoteTask.cancelAll();
				}
				if (this.mainRequests != null)
					this.mainRequests.cancelAll();
				zxgQuoteTask = new HttpRequestQueue();
				this.zxgQuoteTask.addRequest(zxgQuoteRequest);
			}
		}
	}
}

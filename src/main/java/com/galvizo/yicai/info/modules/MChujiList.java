/*
 * Shows a pull-to-refresh list of stock operation entries for one of two period types, loaded as
 * JSON from a web service, with live quotes added for entries that have numeric codes. initViews
 * creates the title bar, list and request queue; initData then sends the list request, whose reply
 * reaches onStringRequestSuccess. That method merges rows through parseItems into one
 * OperationPager section inside operationManager and posts a UI refresh. requestZxgQuotes turns
 * the codes collected in items into a repeating binary quote request whose results fill itemMap,
 * which the adapter shares through updateAdapter.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galvizo.cache.FileCache;
import com.galvizo.protocol.BinaryRequest;
import com.galvizo.protocol.StockListResponse;
import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.protocol.http.RequestParams;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.operation.CJOperationListView;
import com.galvizo.yicai.info.operation.NoDataOprView;
import com.galvizo.yicai.info.operation.OperationAdapter;
import com.galvizo.yicai.info.operation.OperationHistoryRenderer;
import com.galvizo.yicai.info.operation.OperationItem;
import com.galvizo.yicai.info.operation.OperationPager;
import com.galvizo.yicai.info.operation.OperationSections;
import com.galvizo.yicai.info.views.VTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MChujiList extends MBaseModule{

	protected CJOperationListView listView = null;
	protected OperationSections operationManager = null;
	private HttpRequestQueue updateRequest = null;
	OperationAdapter adapter = null;

	/**
	 * Built from items by requestZxgQuotes and kept while non-null; a slot stays 0 when its item
	 * is null or has no numeric code.
	 */
	protected int[] stockIds = null;
	/**
	 * Quotes keyed by stock code, filled by onZXGQuoteResponse; the adapter is given this same
	 * instance, so new entries show after notifyDataSetChanged.
	 */
	protected SparseArray itemMap = new SparseArray();
	/**
	 * Holds only the numeric-code entries from the latest non-empty response and is the source for
	 * stockIds.
	 */
	protected ArrayList items = new ArrayList();
	private HttpRequestQueue quoteQueue;
	
	protected VTitleBar titleBar = null;
	
	
	/**
	 * Taken from the previous response and sent back as the updateDate parameter on the next
	 * initData.
	 */
	private String updateDate;
	/**
	 * The single section that every parsed row goes into, created on the first successful
	 * response.
	 */
	private OperationPager chujiData;
	/**
	 * 1 or 2: selects the title, the type parameter, and whether parseItems reads the 60-day or
	 * 120-day fields.
	 */
	private int requestType;
	private BinaryRequest zxgqRequest;
	
	/**
	 * On the first useful call, this builds stockIds and a new repeating quote request on a fresh
	 * queue. Once stockIds exists, later calls only re-queue the existing request on a new queue.
	 * They do not rebuild ids from items.
	 */
	public final void requestZxgQuotes() {
		if (this.stockIds == null) {
			if (this.operationManager != null) {
				if (this.stockIds == null) {
					ArrayList list = this.items;
					int size = list.size();
					// With no items this returns early and leaves stockIds null, so a later call
					// tries again.
					if (size == 0) {
						return;
					}
					this.stockIds = new int[size];
					Iterator iterator = list.iterator();
					int index = 0;
					while (iterator.hasNext()) {
						OperationItem item = (OperationItem) iterator.next();
						if (item != null && item.hasNumericCode()) {
							this.stockIds[index] = Integer.valueOf(item.extra).intValue();
						}
						// The index advances for skipped items too, so each slot lines up with its
						// position in items; for example, three items with the middle one lacking
						// a numeric code give {code, 0, code}.
						++index;
					}
				}
				if (this.stockIds != null) {
					if (this.quoteQueue != null) {
						if (this.zxgqRequest != null) {
							// Setting the old request's interval to 0 before cancelling keeps it
							// from being scheduled again alongside the new one.
							this.zxgqRequest.setRefreshInterval(0);
						}
						this.quoteQueue.cancelAll();
					}
					this.zxgqRequest = new BinaryRequest();
					StockListResponse response = (StockListResponse) this.zxgqRequest.getResult();
					response.setKind(StockListResponse.FORMAT_LEGACY);
					response.setProtocolType((short) 12);
					response.setFlag((short) 0);
					this.zxgqRequest.setSuccessCallback(this, "onZXGQuoteResponse");
					this.zxgqRequest.setErrorCallback(this, "onZXGQuoteResponseError");
					this.zxgqRequest.setSessionKey(AppConfig.getSessionStatus());
					this.zxgqRequest.encode((byte) 0, "自选股", this.stockIds);
					this.zxgqRequest.setUrl(AppConfig.serverUrlBackup);
					// A non-zero refresh interval keeps the queue re-sending this request; both
					// cancel paths first set it back to 0.
					this.zxgqRequest.setRefreshInterval(6);
					this.quoteQueue = new HttpRequestQueue();
					this.quoteQueue.addRequest(this.zxgqRequest);
				}
			}
		} else if (this.quoteQueue != null && this.zxgqRequest != null) {
			// This path runs only after stockIds has been built. It stops the current quote cycle
			// and the inherited main requests, then restarts the same request on a new queue.
			if (this.quoteQueue != null) {
				if (this.zxgqRequest != null) {
					this.zxgqRequest.setRefreshInterval(0);
				}
				this.quoteQueue.cancelAll();
			}
			if (mainRequests != null) {
				mainRequests.cancelAll();
			}
			this.quoteQueue = new HttpRequestQueue();
			this.quoteQueue.addRequest(this.zxgqRequest);
		}
	}
	
	/**
	 * Merges the JSON rows into operationManager. A row whose "idx" matches an existing item
	 * updates that item in place and is left out of the result. If the stored signal type is
	 * numeric and differs from "tp", the item is removed from its section and returned for
	 * re-adding. Rows with no match become new items in the result. Any exception returns null for
	 * the whole batch, but items already updated in place keep their changes.
	 */
	private ArrayList parseItems(JSONArray data, int type) {
    	
    	ArrayList listResult = null;
    	
    	try{
    		SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd");

	    	int size = data.length();
	    	listResult = new ArrayList();
	    	for(int i = 0; i < size; i++ ){
	    		
	    		JSONObject obj = (JSONObject)data.get(i);
	    		OperationItem item = new OperationItem();
	    		
	    		// A missing "idx" gives rowId 0, so such rows all match the same existing item.
	    		int rowId = obj.has("idx") ? obj.getInt("idx") : 0 ;
	    		int tp = obj.optInt("tp");
	    		boolean needAdd = false;
	    		
	    		OperationItem optraItem = operationManager.findItem(rowId);
	    		
	    		if (optraItem != null) {
	    			boolean b_rebuild = false;
	    			if (optraItem.signalType != null && TextUtils.isDigitsOnly(optraItem.signalType) 
	    					&& tp != Integer.valueOf(optraItem.signalType)) {
	    				b_rebuild = true;
	    			}
	    			if (b_rebuild) {
	    				// the existing item is taken out of its section and added again as a new entry
	    				operationManager.removeItem(optraItem);
	    				needAdd = true;
	    				item = optraItem;
	    			}
	    			else {
	    				item = optraItem;
	    			}
	    		}
	    		else {
	    			needAdd = true;
	    		}
	    		
	    		item.signalType = String.valueOf(tp);
	    		item.rowId = rowId;
	    		
	    		// Absent keys leave earlier values on a reused item; subtitle and note are forced
	    		// non-null.
	    		if(obj.has("cp")) item.rating = (float)obj.getDouble("cp");
	    		if(obj.has("op")) item.weight = (float)obj.getDouble("op");
	    		if(obj.has("N")) item.name = obj.getString("N");
	    		if(obj.has("C")) item.extra = obj.getString("C");
	    		if(obj.has("bk")) item.subtitle = obj.getString("bk");
	    		if (item.subtitle == null) item.subtitle = "";
	    		if(obj.has("r")) item.note = obj.getString("r");
	    		if (item.note == null) item.note = "";
	    		
	    		// Type 1 reads z60/d60 and type 2 reads z120/d120; any other type leaves maxRise
	    		// and maxDrawdown untouched.
	    		if (type == 1){
	    			if(obj.has("z60")) item.maxRise = (double) obj.getDouble("z60");
	    		}
	    		else if (type == 2) {
					if (obj.has("z120")) item.maxRise = (double)obj.getDouble("z120");
				}
	    		
				if (type == 1) {
					if (obj.has("d60"))	item.maxDrawdown = (double) obj.getDouble("d60");
				} 
				else if (type == 2) {
					if(obj.has("d120")) item.maxDrawdown = (double) obj.getDouble("d120");
				}
	    		
	    		String date = null;
	    		
	    		if(obj.has("cjTime")) date = obj.getString("cjTime");
	    		if(date != null) item.date = dateParser.parse(date);
	    		
	    		if (needAdd) {
	    			// The item is added before its remaining fields are set; the list holds the
	    			// same reference, so later assignments still apply.
	    			listResult.add(item);
	    		}
	    		
	    		item.expired = false;
	    		// For example, type 1 with caldays 75 marks the item expired (75 ≥ 60), while type
	    		// 2 with the same value does not (75 < 120).
	    		if (obj.has("caldays")) {
					int caldays = obj.getInt("caldays");
					if(type == 1) {
						if (caldays >= 60) {
							item.expired = true;
						}
					}
					if(type == 2) {
						if (caldays >= 120) {
							item.expired = true;
						}
					}
				}
	    		
	    		item.periodType = type;
	    		
	    		item.setExtra(OperationHistoryRenderer.class.getName());
	    	}
    	}catch (Exception e) {
			listResult = null;
		}
    	
    	return listResult;
    }
	
	/**
	 * The first call creates the adapter over operationManager and itemMap and attaches it; later
	 * calls rebind the sections and redraw.
	 */
	void updateAdapter() {
		if (adapter == null) {
			adapter = new OperationAdapter(this, operationManager, itemMap);
			listView.setAdapter(adapter);
		} else {
			adapter.setSections(operationManager);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public final void handleIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		requestType = bundle.getInt("requestType");
		// Any value other than 1 selects the second title.
		titleBar.setTitle(requestType == 1 ? "成长进取" : "稳建价值");
	}
	
	@Override
	public final void initViews() {
		this.setContentView(R.layout.yicai_info_module_chuji_list);
		//初始化标题栏
        titleBar = (VTitleBar)findViewById(R.id.yicai_info_titlebar);
        if(titleBar != null)
        {
        	titleBar.addLeftItem("返回", R.drawable.yicai_info_btn_back, new ChuJiListCloseListener(this));
        	titleBar.addRightItem(null, R.drawable.yicai_info_btn_search, new ChuJiListSearchListener(this));
        }
        
        
        listView = (CJOperationListView) this.findViewById(R.id.lst_view_operation);
        listView.setItemClickListener(new ChuJiListGoodsClickListener(this));
		// The queue is created once and reused, so initData can cancel whatever it sent before.
		if(this.updateRequest == null)
		{
			HttpRequestQueue handler = new HttpRequestQueue();
			this.updateRequest = handler;
		}
	}
	
	@Override
	public final void initData(){
		// The sections object survives repeated initData calls, so rows merge across reloads
		// instead of being replaced.
		if(this.operationManager == null)
		{
			OperationSections sections = new OperationSections();
			this.operationManager = sections;
		}
		
        StringRequest stringrequest = new StringRequest();
        stringrequest.setUrl(AppConfig.hostUrl("http://quotes.example/new/ws/cj.aspx"));

        RequestParams requestparams = new RequestParams();
        // updateDate is sent only after a response has supplied one.
        if(!TextUtils.isEmpty(this.updateDate))
        {
        	String date = this.updateDate;
        	requestparams.addParam("updateDate", date);
        }
        String version = "3.3.2";
        requestparams.addParam("ver", version);
        Integer typeValue = Integer.valueOf(this.requestType);
        String typeText = typeValue.toString();
        requestparams.addParam("type", typeText);
        stringrequest.setParams(requestparams);
        stringrequest.setCacheMode(AppConfig.getCacheMode());
        FileCache fileCache = new FileCache(this, "yicai_info_chuji_list.dat");
        stringrequest.setCache(fileCache);
        stringrequest.setSuccessCallback(this, "onStringRequestSuccess");
        stringrequest.setErrorCallback(this, "onStringRequestError");
        // Cancelling first leaves at most one list request outstanding on this queue.
        if(this.updateRequest != null)
        {
        	this.updateRequest.cancelAll();
        	this.updateRequest.addRequest(stringrequest);
        }
	}
	
	public void onStringRequestSuccess(StringRequest request) {
		// The refresh indicator is stopped before parsing, so it ends even when the body is short
		// or malformed.
		refreshData();
		
		String content = (String) request.getResult();
    	// Bodies of two characters or fewer, such as "{}", are ignored.
    	if(content != null && content.length() > 2){
    		try {
        		JSONObject object = new JSONObject(content);
        		JSONArray data = object.getJSONArray("data");
        		if (object.has("updateDate")) {
					updateDate = object.getString("updateDate");
				}
        		
        		if (chujiData == null) {
        			chujiData = new OperationPager(4, 1, null);
        			operationManager.addSection(chujiData);
        		}
        		
        		// items is cleared only when the response has rows, so an empty "data" array keeps
        		// the previous entries.
        		if (data.length() > 0) {
					if (items != null) {
						items.clear();
					}
					else {
						items = new ArrayList();
					}
				}
        		
        		// l holds only new or rebuilt items; rows updated in place are not re-added to
        		// items or to the pager.
        		ArrayList<OperationItem> l = parseItems(data, requestType);
        		
        		if (l != null) for (OperationItem optraItem : l) {
        			if (optraItem == null) continue;
        			// Only numeric-code items go into items, because requestZxgQuotes parses their
        			// codes as integers.
        			if (optraItem.hasNumericCode() == true) {
        				items.add(optraItem);
					}
				}
        		
        		if (l != null) {
        			if (l.size() > 0) {
        				chujiData.removePlaceholder();
        			}
        			
        			// New rows are inserted at index 0, ahead of rows already in the section.
        			chujiData.getItems().addAll(0, l);
				}
        		
        		// When the section has no pages, a no-data row with rowId -1 is added so the list
        		// shows a message.
        		if (chujiData.getPageCount() <= 0) {
        			OperationItem item = new OperationItem();
        			
        			item.rowId = -1;
        			item.name = "无成长进取数据";
        			item.setExtra(NoDataOprView.class.getName());
        			chujiData.getItems().add(item);
				}
        		
        		uiHandler.post(new ChuJiListRefreshTask(this));
		} catch (Exception e) {
		}
		}
    	
	}
	
	/**
	 * Only stops the refresh indicator; the list keeps its current rows.
	 */
	public void onStringRequestError(StringRequest request) {
		refreshData();
	}

	// 自选股行情返回: 按代码存入 itemMap 后刷新列表
	public void onZXGQuoteResponse(BinaryRequest request) {
		if (request != null && request.getResult() != null) {
			StockListResponse response = (StockListResponse) request.getResult();
			for (StockQuote item : (ArrayList<StockQuote>) response.getItems()) {
				itemMap.put(item.code, item);
			}
			updateAdapter();
		}
	}

	/**
	 * When the request can retry, this waits 500 ms on the calling thread, bumps the retry count
	 * and re-queues the same request on the existing queue. Otherwise it resets the count so a
	 * later cycle starts fresh.
	 */
	public void onZXGQuoteResponseError(BinaryRequest request) {
		if (request != null && request.canRetry()) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
			}
			request.setRetryCount(request.getRetryCount() + 1);
			if (quoteQueue != null) {
				quoteQueue.cancelAll();
				quoteQueue.addRequest(request);
			}
		} else if (request != null) {
			request.setRetryCount(0);
		}
	}
	
	@Override
	public final void refreshData() {
		if (listView != null) {
			listView.onRefreshComplete();	
		}
	}

	@Override
	public final void onResumeLoad() {
		if (listView != null) {
			listView.refresh();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (quoteQueue != null) {
			quoteQueue.cancelAll();
		}
		
		if (updateRequest != null) {
			updateRequest.cancelAll();
		}
	}
}

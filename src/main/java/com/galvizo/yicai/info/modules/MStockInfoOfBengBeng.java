/*
 * Shows a pull-to-refresh list of stock news and keeps it merged as pages arrive.
 * requestInfomation queues one cached request, either to a fixed JSON path or to the saved
 * moreInfoUrl when loadingMore is set. The request's success callback is onInfoResponse,
 * onRefreshResponse or onAppendInfoResponse. Each parses the "tips" table, records any more_info
 * link and hands the item Vector to the matching *Loaded method. Those methods merge into the
 * shared items Vector, rebuild displayList in place and notify the adapter. initViews must have
 * created listView and adapter before any *Loaded method runs, because those methods use both
 * without null checks.
 */
package com.galvizo.yicai.info.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galvizo.cache.FileCache;
import com.galvizo.protocol.CacheEntry;
import com.galvizo.protocol.StringRequest;
import com.galvizo.protocol.UrlCachedRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.adapter.ItemAdapter;
import com.galvizo.yicai.data.minute.InfoItem;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.views.VRefreshListView;
import com.galvizo.yicai.info.views.VTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/*
 * 股市直击
 * */
public class MStockInfoOfBengBeng extends MBaseModule {

	public static String title = "股市直击";
	private ItemAdapter adapter;
	protected VTitleBar titleBar = null;
	private VRefreshListView listView = null;
	/**
	 * Merged InfoItem list, shared with the adapter as its extras. displayList is rebuilt from it
	 * after every merge, and null entries are skipped there.
	 */
	Vector items = new Vector();// 记录列表的内容
	private List records = null;
	private HttpRequestQueue requestQueue = new HttpRequestQueue();

	/**
	 * Backing list of row maps for the adapter. It is cleared and refilled rather than replaced,
	 * so the adapter keeps seeing the same list object.
	 */
	private List displayList = new ArrayList();

	private Vector cache = null;
	/**
	 * Last non-empty more_info link seen in any response. An empty or missing link leaves it
	 * unchanged, and the next request made while loadingMore is set uses it.
	 */
	private String moreInfoUrl = "";
	private TreeMap extras = null;
	protected boolean loadingMore = false;

	/**
	 * Returns the position of the first entry that isSameContent reports as matching, or -1 for a
	 * null item or no match.
	 */
	private int indexOfItem(InfoItem item) {
		if (item == null || items == null) {
			return -1;
		}
		for (int i = 0; i < items.size(); i++) {
			InfoItem o = (InfoItem) items.get(i);

			if (o != null) {
				if (o.isSameContent(item)) {
					return i;
				}
			}
		}
		return -1;

	}

	/**
	 * Turns each non-null InfoItem into a map keyed by the row field names. itemsList is cleared
	 * and refilled, then returned as the same object; a null items Vector returns it untouched.
	 */
	private static List buildListItems(Vector items, List itemsList) {
		if (items == null)
			return itemsList;
		if (itemsList != null) {
			itemsList.clear();
		}
		for (int i = 0; i < items.size(); i++) {
			InfoItem o = (InfoItem) items.get(i);
			if (o == null) {
				continue;
			}

			Map map = new HashMap();
			map.put("Item_InfoTitle", o.getTitle());
			map.put("Item_InfoSubTitle", o.getSubTitle());
			map.put("Item_InfoTime", o.getDate());
			map.put("Item_InfoId", o.getId());
			map.put("Item_InfoGuid", o.getGuid());
			map.put("Item_InfoUpdateTime", o.getLastTime());
			//set the bk
			if (o.getBk() != null) {
				String bk = o.getBk();
				// Keeps only the text before the first comma, so "A,B" becomes "A". A comma at
				// position 0 fails the index > 0 test, so ",B" is stored whole.
				int index = bk.indexOf(",");
				if (index > 0) {
					map.put("Item_InfoBK", bk.substring(0, index));
				} else {
					map.put("Item_InfoBK", bk);
				}
			}
			// Category 21 and top items get the top icon. Top items are typed "TOP" and
			// category-21 items use their display name. All other rows get icon -1 and an empty
			// type.
			if (o.getCategory() == 21 || o.isTop()) {
				map.put("Item_InfoIcon",
						R.drawable.yicai_info_icon_top);
				if (o.isTop()) {
					map.put("Item_InfoType", "TOP");
				} else {
					map.put("Item_InfoType", o.getDisplayName());
				}
			} else {
				map.put("Item_InfoIcon", -1);
				map.put("Item_InfoType", "");
			}

			itemsList.add(map);
		}
		return itemsList;
	}

	@Override
	public void onAppendInfoResponse(UrlCachedRequest request) {
		if (request == null) {
			return;
		}
		if (request.getResult() == null)
			return;
		if (((CacheEntry) request.getResult()).getData() == null)
			return;
		// Runs only after the request, its result and the data have all been checked for null. The
		// finally block below still calls onAppendLoaded when parsing throws: then vItems is null
		// and more is false, so the footer is hidden and load-more is ended.
		if (!request.isError()) {
			String data = ((CacheEntry) request.getResult()).getData();
			Vector vItems = null;
			boolean more = false;
			try {
				TreeMap tree = InfoItem.parseTable("tips", data);
				vItems = (Vector) tree.get("content");
				// A missing more_info becomes "", which leaves more false and keeps the previous
				// moreInfoUrl.
				String url = tree.get("more_info") != null ? "" + tree.get("more_info") : "";
				if (url != null && !url.equals("")) {
					more = true;
					moreInfoUrl = url;
				}
			} catch (Exception ex) {
				System.out.println("股市直击点击更多后刷新数据出错!");
			} finally {
				onAppendLoaded(more, null, null, vItems);
			}
		} else {
			showToast("网络异常，请检查网络是否畅通后再试！");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestInfo(1);
	}

	@Override
	public void onInfoResponse(UrlCachedRequest request) {
		if (request == null) {
			return;
		}
		if (request.getResult() == null)
			return;
		if (((CacheEntry) request.getResult()).getData() == null)
			return;
		if (!request.isError()) {
			String data = ((CacheEntry) request.getResult()).getData();
			Vector vItems = null;
			boolean more = false;
			try {
				TreeMap tree = InfoItem.parseTable("tips", data);
				vItems = (Vector) tree.get("content");
				String url = tree.get("more_info") != null ? "" + tree.get("more_info") : "";
				if (url != null && !url.equals("")) {
					more = true;
					moreInfoUrl = url;
				}
			} catch (Exception ex) {
				System.out.println("股市直击第一次刷新数据出错!");
			} finally {
				onInfoLoaded(more, null, null, vItems);
			}
		} else {
			showToast("网络异常，请检查网络是否畅通后再试！");
		}

	}

	/**
	 * Error callback named in requestInfomation. While canRetry allows, it sleeps 500 ms on the
	 * calling thread, raises the retry count, cancels everything queued and re-queues the same
	 * request. Once retries are exhausted it resets the count to 0 and gives up silently.
	 */
	public void onInfoStockStrokeError(UrlCachedRequest request) {
		if (request != null) {
			if (request.canRetry()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException ex) {
				}
				request.setRetryCount(request.getRetryCount() + 1);
				if (requestQueue != null) {
					requestQueue.cancelAll();
					requestQueue.addRequest(request);
				}
			} else {
				request.setRetryCount(0);
				return;
			}
		}
	}

	@Override
	public void onRefreshInfoResponse(UrlCachedRequest request) {
		if (request == null) {
			return;
		}
		if (request.getResult() == null)
			return;
		if (((CacheEntry) request.getResult()).getData() == null)
			return;
		if (!request.isError()) {
			String data = ((CacheEntry) request.getResult()).getData();
			Vector vItems = null;
			boolean more = false;
			try {
				TreeMap tree = InfoItem.parseTable("tips", data);
				vItems = (Vector) tree.get("content");
				String url = tree.get("more_info") != null ? "" + tree.get("more_info") : "";
				if (url != null && !url.equals("")) {
					more = true;
					moreInfoUrl = url;
				}
			} catch (Exception ex) {
				System.out.println("股市直击下拉后刷新数据出错!");
			} finally {
				onRefreshLoaded(more, null, null, vItems);
			}
		} else {
			showToast("网络异常，请检查网络是否畅通后再试！");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back either finishes this activity or returns to the info home when YiCaiInfo.sInstance
		// is null. In both cases the event is still passed to super below.
		case KeyEvent.KEYCODE_BACK:
			if (YiCaiInfo.sInstance == null) {
				backToInfoHome();
			} else {
				finish();
			}
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void requestInfomation(int order, int lenth, String guid,
			int style, String type) {
		AppConfig.checkNetworkAvailable(getParent());
		UrlCachedRequest request = new UrlCachedRequest();
		// loadingMore is one-shot: it is cleared here, so only this single request goes to
		// moreInfoUrl and later requests go back to the fixed path.
		if (loadingMore) {
			loadingMore = false;
			request.setUrl(moreInfoUrl);
		} else {
			request.setUrl(AppConfig.hostUrl(getResources().getString(R.string.yicai_infoHost_getUrl))
					+ "yxjson/0.json");
		}
		// The lenth argument is used as the cache mode, and responses are cached under the
		// "stockstroke" file.
		request.setCacheMode(lenth);
		request.setCache(new FileCache(this, "stockstroke"));
		// guid carries the name of the success callback
		request.setSuccessCallback(this, guid);
		request.setErrorCallback(this, "onInfoStockStrokeError");
		if (requestQueue != null) {
			// cancelAll before adding keeps only the newest request queued, so a pending refresh
			// is dropped when another load starts.
			requestQueue.cancelAll();
			requestQueue.addRequest(request);
		}

	}

	@Override
	public final void handleIntent(Intent intent) {

	}

	@Override
	public final void onInfoLoaded(boolean hasMore, Vector vHotPoint,
			Vector vTopInfo, Vector vItems) {
		if (hasMore) {
			listView.showLoadMore();
		} else {
			listView.hideLoadMore();
		}

		// Unknown items go to the end. A known item is replaced in place only when
		// isDateAfterOrEqual accepts the new date against the old one, so an older copy never
		// overwrites a newer one.
		if (vItems != null && vItems.size() > 0) {
			for (int i = 0; i < vItems.size(); i++) {
				InfoItem o = (InfoItem) vItems.get(i);
				int index = indexOfItem(o);
				if (index == -1) {
					items.add(o);
				} else {
					InfoItem old = (InfoItem) items.get(index);
					if (isDateAfterOrEqual(o.getDate(), old.getDate())) {
						items.set(index, o);
					}
				}
			}

		}
		buildListItems(items, displayList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onRefreshLoaded(boolean hasMore, Vector vHotPoint,
			Vector vTopInfo, Vector vItems) {
		// count is taken before the loop, so new items go in at the former end in arrival order.
		// With 5 existing items and two new ones they land at 5 and 6.
		int count = items != null ? items.size() : 0;

		if (vItems != null && vItems.size() > 0) {
			int newCount = 0;
			for (int i = 0; i < vItems.size(); i++) {
				InfoItem o = (InfoItem) vItems.get(i);
				int index = indexOfItem(o);
				if (index == -1) {
					items.add(count + newCount, o);
					newCount++;
				} else {
					InfoItem old = (InfoItem) items.get(index);
					if (isDateAfterOrEqual(o.getDate(), old.getDate())) {
						items.set(index, o);
					}
				}
			}

		}
		buildListItems(items, displayList);
		adapter.notifyDataSetChanged();
		// Ends the pull-to-refresh state after the list is redrawn; the load-more footer is not
		// touched on refresh.
		listView.onRefreshComplete();
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.yicai_stockinfoofbengbeng);

		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
			titleBar.setTitle(title);
			titleBar.addLeftItem("返回", R.drawable.yicai_info_btn_back,
					new BengBengCloseListener(this));
		}

		listView = (VRefreshListView) findViewById(R.id.yicai_infobengbeng_list);
		VRefreshListView lv = listView;
		if (lv != null) {
			// The adapter is built only once, bound to displayList and given items as extras. A
			// later call still re-attaches the three listeners.
			if (adapter == null) {
				adapter = new ItemAdapter(this, displayList, (byte) 0);
				adapter.setExtras(items);
				lv.setAdapter(adapter);
			}

			lv.setOnItemClickListener(new BengBengItemClickListener(this));
			lv.setOnRefreshListener(new BengBengClearListener(this));
			lv.setOnLoadMoreListener(new BengBengLoadMoreListener(this));
		}

	}

	@Override
	public final void onAppendLoaded(boolean hasMore, Vector vHotPoint,
			Vector vTopInfo, Vector vItems) {
		if (hasMore) {
			listView.showLoadMore();
		} else {
			listView.hideLoadMore();
		}
		// setSelection(-1) runs only when the list already holds more than one item, before the
		// new page is merged in.
		if (items.size() > 1) {
			listView.setSelection(-1);
		}
		if (vItems != null && vItems.size() > 0) {
			if (vItems != null && vItems.size() > 0) {
				for (int i = 0; i < vItems.size(); i++) {
					InfoItem o = (InfoItem) vItems.get(i);
					int index = indexOfItem(o);
					if (index == -1) {
						items.add(o);
					} else {
						InfoItem old = (InfoItem) items.get(index);
						if (isDateAfterOrEqual(o.getDate(), old.getDate())) {
							// Removing and re-adding at the same index replaces the old entry,
							// keeping its position.
							items.remove(index);
							items.add(index, o);
						}
					}
				}

			}

		}
		buildListItems(items, displayList);
		adapter.notifyDataSetChanged();
		// Passes hasMore so the list knows whether another page can be requested.
		listView.onLoadMoreComplete(hasMore);
	}

	@Override
	public final void initData() {

	}

	@Override
	public final void onResumeLoad() {

	}

}

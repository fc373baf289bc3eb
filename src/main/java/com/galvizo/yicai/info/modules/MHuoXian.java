/*
 * Shows four news tabs, each a refreshable list inside a ViewFlipper, and merges loaded items into
 * the visible tab's list. Each request method first binds listView, listAdapter, items and
 * tabItems to the flipper's current child. It then copies that tab's saved keys, looked up by the
 * selected tab view, into refreshKey and appendKey before it defers to the base module. The load
 * callbacks merge the returned items into tabItems, record the tab's new keys and count, rebuild
 * the rows with toListMaps and notify the adapter. A tab switch must therefore change both the
 * flipper child and selectedTab before any request.
 */
package com.galvizo.yicai.info.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.protocol.UrlCachedRequest;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.adapter.ItemAdapter;
import com.galvizo.yicai.data.minute.InfoItem;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.views.VAccessPanel;
import com.galvizo.yicai.info.views.VRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MHuoXian extends MBaseModule implements View.OnClickListener
{

	protected ViewFlipper flipper = null;
	protected TextView tabXxhz = null;
	protected TextView tabSjqd = null;
	protected TextView tabZcch = null;
	protected TextView tabGgjd = null;
	protected TextView selectedTab = null;

	protected VRefreshListView listView = null;
	protected ItemAdapter listAdapter = null;
	/**
	 * Display rows for the current tab, one map per item, rebound on every request.
	 */
	protected List items = null;
	private VAccessPanel pastDuePanel;
	/**
	 * Request type passed to requestInfo: 0, 10, 11 or 12, depending on the tab chosen in onClick.
	 */
	protected int currentTab = 0;

	protected Vector pushedItems = new Vector();
	protected Vector latestItems = new Vector();
	protected Vector allItems = new Vector();

	/**
	 * Per-tab state keyed by the tab TextView: nextPageTokens feeds refreshKey, latestTimes feeds
	 * appendKey, and itemCounts holds the tab's item count. initViews seeds all three for every
	 * tab it finds.
	 */
	protected Map nextPageTokens = new HashMap();
	protected Map latestTimes = new HashMap();
	protected Map itemCounts = new HashMap();

	protected boolean firstLoad = true;

	/**
	 * Item Vector of the current tab, read back from its adapter on each request; only this Vector
	 * drives the rows.
	 */
	protected Vector tabItems = new Vector();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Clears mapList and adds one map per non-null item; a null itemList leaves mapList untouched.
	 * The bk value keeps only the text before its first comma, so "A,B" becomes "A", while ",B"
	 * has its comma at index 0 and is kept whole. Items that are top or in category 21 get the top
	 * icon, typed "TOP" when top and by display name otherwise. All other items get icon -1 and an
	 * empty type.
	 */
	static private List toListMaps(Vector itemList, List mapList)
	{
		if (itemList != null)
		{
			if (mapList != null)
			{
				mapList.clear();
			}

			for (int i = 0; i < itemList.size(); i++)
			{
				InfoItem item = (InfoItem) itemList.get(i);
				if (item != null)
				{
					Map itemMap = new HashMap();
					itemMap.put("Item_InfoTitle", item.getTitle());
					itemMap.put("Item_InfoSubTitle", item.getSubTitle());
					itemMap.put("Item_InfoTime", item.getDate());
					itemMap.put("Item_InfoId", item.getId());
					itemMap.put("Item_InfoGuid", item.getGuid());
					itemMap.put("Item_InfoUpdateTime", item.getLastTime());

					if (item.getBk() != null)
					{
						String bkString = item.getBk();
						int dotIndex = bkString.indexOf(",");
						if (dotIndex > 0)
						{
							itemMap.put("Item_InfoBK",
									bkString.substring(0, dotIndex));
						} 
						else
						{
							itemMap.put("Item_InfoBK", bkString);
						}
					}

					if (item.getCategory() == 21 || item.isTop())
					{
						itemMap.put("Item_InfoIcon",
								R.drawable.yicai_info_icon_top);

						if (item.isTop()) {
							itemMap.put("Item_InfoType", "TOP");
						} 
						else
						{
							itemMap.put("Item_InfoType", item.getDisplayName());
						}
					}
					else
					{
						itemMap.put("Item_InfoIcon", -1);
						itemMap.put("Item_InfoType", "");
					}

					mapList.add(itemMap);
				}
			}
		}

		return mapList;
	}

	/**
	 * Clears the previous tab's highlight and highlights tab, which must not be null.
	 */
	private void setSelectedTab(TextView tab)
	{
		if (selectedTab != null)
		{
			selectedTab.setBackgroundDrawable(null);
			selectedTab.setTextColor(getResources().getColor(
					R.color.c_subtitle_normal));
		}
		selectedTab = tab;
		selectedTab.setBackgroundResource(R.drawable.yicai_info_bg_subtitle);
		selectedTab.setTextColor(getResources().getColor(
				R.color.c_subtitle_selected));
	}

	/**
	 * Gives the list an adapter over an empty row list, with an empty Vector as extras, plus its
	 * own click, refresh and load-more listeners.
	 */
	private void setupListView(VRefreshListView theListView)
	{
		if (theListView != null)
		{
			ArrayList data = new ArrayList();
			Vector items = new Vector();
			toListMaps(items, data);

			ItemAdapter adapter = new ItemAdapter(this, data, (byte) 0);
			adapter.setExtras(items);

			theListView.setAdapter(adapter);
			theListView
					.setOnItemClickListener(new HuoXianItemClickListener(this));
			theListView.setOnRefreshListener(new HuoXianReloadListener(this));
			theListView.setOnLoadMoreListener(new HuoXianLoadMoreListener(this));
		}
	}

	/**
	 * Keeps items in descending id order. A same-content entry met first is replaced in place;
	 * otherwise newItem goes before the first item with a smaller id, or at the end. With ids [9,
	 * 5, 2], inserting 6 gives [9, 6, 5, 2].
	 */
	private static void insertSorted(Vector items, InfoItem newItem)
	{
		boolean done = false;

		for (int i = 0; i < items.size(); ++i)
		{
			InfoItem item = (InfoItem) items.get(i);
			if (item != null && item.isSameContent(newItem))
			{
				items.remove(i);
				items.add(i, newItem);
				done = true;
				break;
			}

			if (((InfoItem) items.get(i)).getId() < newItem.getId())
			{
				items.add(i, newItem);
				done = true;
				break;
			}
		}

		if (!done)
		{
			items.add(newItem);
		}
	}

	/**
	 * Linear search by isSameContent; returns -1 for a null argument or when nothing matches.
	 */
	private static int indexOfItem(Vector items, InfoItem toFind)
	{
		if (toFind != null && items != null)
		{
			for (int i = 0; i < items.size(); ++i)
			{
				InfoItem item = (InfoItem) items.get(i);
				if (item != null && item.isSameContent(toFind))
				{
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * For a VIP user it calls setVisibility(8) and then still reaches readCpuInfo. For a null
	 * platformConfigA it calls setVisibility(8) and returns. In every other case it binds and
	 * refreshes the panel.
	 */
	private void registerNetworkReceiver() {
		// 如果是愿意的用户，过期提示不出现
		if (AppConfig.isVipUser()) {
			this.pastDuePanel.setVisibility(8);
		} else if (AppConfig.platformConfigA == null) {
			this.pastDuePanel.setVisibility(8);
			return;
		}
		readCpuInfo();
	}

	public final void readCpuInfo() {
		this.pastDuePanel.bind(1);
		this.pastDuePanel.refresh();
	}

	// 处理Intent
	@Override
	public final void handleIntent(Intent intent)
	{
	}

	@Override
	public final void initData()
	{
	}

	@Override
	public final void refreshData() {
		if (this.listView != null)
			this.listView.onRefreshComplete();
	}

	@Override
	public final void initViews()
	{
		setContentView(R.layout.yicai_info_module_huoxian);

		// The panel is looked up before registerNetworkReceiver, which dereferences it.
		pastDuePanel = ((VAccessPanel) findViewById(R.id.yicai_huoxian_pastdue));

		registerNetworkReceiver();

		flipper = ((ViewFlipper) findViewById(R.id.yicai_info_huoxian_flipper));

		if (flipper != null)
		{
			// Child order fixes the mapping used by onClick: 0 tabXxhz, 1 tabSjqd, 2 tabZcch, 3
			// tabGgjd.
			setupListView((VRefreshListView) flipper.getChildAt(0));
			setupListView((VRefreshListView) flipper.getChildAt(1));
			setupListView((VRefreshListView) flipper.getChildAt(2));
			setupListView((VRefreshListView) flipper.getChildAt(3));
		}

		tabXxhz = ((TextView) findViewById(R.id.yicai_info_huoxian_btn_xxhz));
		if (tabXxhz != null)
		{
			tabXxhz.setOnClickListener(this);
			// Each tab starts with no keys and a count of 0. onRefreshLoaded unboxes the count, so
			// the entry must exist before that tab is refreshed.
			latestTimes.put(tabXxhz, null);
			nextPageTokens.put(tabXxhz, null);
			itemCounts.put(tabXxhz, Integer.valueOf(0));
		}

		tabSjqd = ((TextView) findViewById(R.id.yicai_info_huoxian_btn_sjqd));
		if (tabSjqd != null)
		{
			tabSjqd.setOnClickListener(this);
			latestTimes.put(tabSjqd, null);
			nextPageTokens.put(tabSjqd, null);
			itemCounts.put(tabSjqd, Integer.valueOf(0));
		}

		tabZcch = ((TextView) findViewById(R.id.yicai_info_huoxian_btn_zcch));
		if (tabZcch != null)
		{
			tabZcch.setOnClickListener(this);
			latestTimes.put(tabZcch, null);
			nextPageTokens.put(tabZcch, null);
			itemCounts.put(tabZcch, Integer.valueOf(0));
		}

		tabGgjd = ((TextView) findViewById(R.id.yicai_info_huoxian_btn_ggjd));
		if (tabGgjd != null)
		{
			tabGgjd.setOnClickListener(this);
			latestTimes.put(tabGgjd, null);
			nextPageTokens.put(tabGgjd, null);
			itemCounts.put(tabGgjd, Integer.valueOf(0));
		}

		// Starts on child 0 with tabXxhz selected, which matches currentTab 0.
		flipper.setDisplayedChild(0);
		setSelectedTab(tabXxhz);
	}

	@Override
	protected final void scheduleAutoUpdate()
	{
	}

	// 首次显示时请求数据，之后只刷新当前列表
	@Override
	public final void onResumeLoad()
	{
		// The first call makes a full request, which also binds listView; later calls only refresh
		// that list.
		if (firstLoad)
		{
			requestInfo(currentTab);
			firstLoad = false;
		}
		else if (listView != null)
		{
			listView.refresh();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		registerNetworkReceiver();

		Activity parent = getParent();
		if (parent != null) {
			ViewGroup leftGroup = (ViewGroup) parent
					.findViewById(R.id.yicai_info_titlebar_leftcontent);
			if (leftGroup != null && leftGroup.getChildCount() > 0) {
				// The first view in the parent's left title-bar area serves as a login button.
				// When isProductTwelve() is true it is shown with the text "登录" and a click
				// listener; otherwise it is set to GONE.
				View loginButton = leftGroup.getChildAt(0);
				if (loginButton != null) {
					if (AppConfig.isProductTwelve()) {
						loginButton.setVisibility(View.VISIBLE);
						loginButton
								.setOnClickListener(new HuoXianClickListener(this));

						if (loginButton instanceof TextView) {
							((TextView) loginButton).setText("登录");
						}
					} else {
						loginButton.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Called at the start of a full load, so the tab's rows and items are rebuilt from the
	 * response alone.
	 */
	@Override
	public final void onAfterInfo()
	{
		if (items != null)
		{
			items.clear();
		}

		if (tabItems != null)
		{
			tabItems.clear();
		}
	}

	@Override
	public void onAppendInfoResponse(UrlCachedRequest response)
	{
		super.onAppendInfoResponse(response);
		registerNetworkReceiver();
	}

	@Override
	public final void onAppendLoaded(boolean resultOK, Vector allItems,
			Vector latestItems, Vector pushedItems)
	{
		// On append only pushedItems are merged; allItems and latestItems are just stored.
		this.allItems = allItems;
		this.latestItems = latestItems;
		this.pushedItems = pushedItems;

		if (resultOK)
		{
			listView.onRefreshComplete();
		} 
		else
		{
			listView.onRefreshComplete();
		}

		// appendKey starts from the tab's stored latest time, or from the first new item's date
		// when none is stored. It then moves to each new item's date for which
		// isDateAfterOrEqual(appendKey, thatDate) holds. An item already present is replaced only
		// when isDateAfterOrEqual(newDate, oldDate) holds.
		String appendKey = (String) latestTimes.get(selectedTab);
		if (pushedItems != null)
		{
			for (int i = 0; i < pushedItems.size(); ++i)
			{
				InfoItem item = (InfoItem) pushedItems.get(i);
				int index = indexOfItem(tabItems, item);

				if (index == -1)
				{
					insertSorted(tabItems, item);
					if (appendKey == null)
					{
						appendKey = item.getDate();
					}

					if (isDateAfterOrEqual(appendKey, item.getDate()))
					{
						appendKey = item.getDate();
					}

				}
				else
				{
					InfoItem existingItem = (InfoItem) tabItems.get(index);
					if (isDateAfterOrEqual(item.getDate(), existingItem.getDate()))
					{
						tabItems.set(index, item);
					}
				}
			}
		}

		latestTimes.put(selectedTab, appendKey);

		toListMaps(tabItems, items);
		listAdapter.notifyDataSetChanged();

		listView.onLoadMoreComplete(resultOK);
	}

	@Override
	public void onClick(View view)
	{

		// Each branch switches the flipper child and selectedTab before requestInfo, because
		// requestInfo reads the current view and the selected tab's keys.
		if (view.equals(tabGgjd))
		{
			flipper.setDisplayedChild(3);
			setSelectedTab(tabGgjd);
			currentTab = 10;
			requestInfo(currentTab);
		} 
		else if (view.equals(tabSjqd))
		{
			flipper.setDisplayedChild(1);
			setSelectedTab(tabSjqd);
			currentTab = 11;
			requestInfo(currentTab);
		} 
		else if (view.equals(tabXxhz))
		{
			flipper.setDisplayedChild(0);
			currentTab = 0;
			setSelectedTab(tabXxhz);
			requestInfo(currentTab);
		} 
		else if (view.equals(tabZcch))
		{
			flipper.setDisplayedChild(2);
			setSelectedTab(tabZcch);
			currentTab = 12;
			requestInfo(currentTab);
		}
	}

	@Override
	public final void onInfoLoaded(boolean resultOK, Vector allItems,
			Vector latestItems, Vector pushedItems)
	{
		this.allItems = allItems;
		this.latestItems = latestItems;
		this.pushedItems = pushedItems;

		// tabItems is cleared here, so the already-present branches below only catch duplicates
		// within this response.
		onAfterInfo();

		if (resultOK)
		{
			listView.onRefreshComplete();
		} 
		else
		{
			listView.onRefreshComplete();
		}

		String latestTime = null;
		String nextPage = null;

		if (latestItems != null && latestItems.size() > 0)
		{
			itemCounts.put(selectedTab, Integer.valueOf(latestItems.size()));

			// Latest items are marked new and appended in response order, and the count above
			// includes duplicates. nextPage starts at the first new item's lastTime and moves
			// whenever isDateBeforeOrEqual(nextPage, thatLastTime) holds. latestTime starts at
			// that item's date and moves whenever isDateAfterOrEqual(latestTime, thatDate) holds.
			// If the helpers compare as named, lastTimes 09:00 then 09:30 leave nextPage at 09:30.
			for (int i = 0; i < latestItems.size(); ++i)
			{
				InfoItem item = (InfoItem) latestItems.get(i);

				if (item != null)
				{
					item.markNew();
				}

				int index = indexOfItem(tabItems, item);
				if (index == -1)
				{
					if (nextPage == null)
					{
						nextPage = item.getLastTime();
					}

					if (latestTime == null)
					{
						latestTime = item.getDate();
					}

					nextPage = isDateBeforeOrEqual(nextPage, item.getLastTime()) ? item
							.getLastTime() : nextPage;

					if (isDateAfterOrEqual(latestTime, item.getDate()))
					{
						latestTime = item.getDate();
					}

					tabItems.add(item);
				}
				else
				{
					InfoItem existingItem = (InfoItem) tabItems.get(index);
					if (isDateAfterOrEqual(item.getDate(), existingItem.getDate()))
					{
						tabItems.set(index, item);
					}
				}

			}
		}

		// Pushed items follow the same rules but are appended after the latest ones rather than
		// sorted.
		if (pushedItems != null)
		{
			for (int i = 0; i < pushedItems.size(); ++i)
			{
				InfoItem item = (InfoItem) pushedItems.get(i);
				int index = indexOfItem(tabItems, item);

				if (index == -1)
				{
					if (nextPage == null)
					{
						nextPage = item.getLastTime();
					}
					
					if (latestTime == null)
					{
						latestTime = item.getDate();
					}

					if (isDateBeforeOrEqual(nextPage, item.getLastTime()))
					{
						nextPage = item.getLastTime();
					}

					if (isDateAfterOrEqual(latestTime, item.getDate()))
					{
						latestTime = item.getDate();
					}

					tabItems.add(item);
				}
				else
				{
					InfoItem existingItem = (InfoItem) tabItems.get(index);
					if (isDateAfterOrEqual(item.getDate(), existingItem.getDate()))
					{
						tabItems.set(index, item);
					}
				}
			}
		}

		// Both keys stay null when no item was new, which clears the tab's keys for its next
		// request.
		nextPageTokens.put(selectedTab, nextPage);
		latestTimes.put(selectedTab, latestTime);

		toListMaps(tabItems, items);

		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onInfoResponse(UrlCachedRequest response)
	{
		super.onInfoResponse(response);
		registerNetworkReceiver();
	}

	@Override
	public void onLoginResponse(SessionInitRequest response)
	{
		super.onLoginResponse(response);
	}

	@Override
	public void onRefreshInfoResponse(UrlCachedRequest response)
	{
		super.onRefreshInfoResponse(response);
		registerNetworkReceiver();
	}

	@Override
	public final void onRefreshLoaded(boolean resultOK, Vector allItems,
			Vector latestItems, Vector pushedItems)
	{
		if (resultOK)
		{
			listView.onRefreshComplete();
		} 
		else
		{
			listView.onRefreshComplete();
		}

		this.allItems = allItems;
		this.latestItems = latestItems;
		this.pushedItems = pushedItems;

		// A refresh builds on the tab's stored token and count instead of clearing the list.
		String nextPage = (String) nextPageTokens.get(selectedTab);
		int itemCount = (Integer) itemCounts.get(selectedTab);

		if (latestItems != null && latestItems.size() > 0)
		{
			int newItems = 0;
			for (int i = 0; i < latestItems.size(); ++i)
			{
				InfoItem item = (InfoItem) latestItems.get(i);

				if (item != null)
				{
					item.markNew();
				}

				int index = indexOfItem(tabItems, item);
				if (index == -1)
				{
					// New latest items go to the front in response order: with [A, B] held and X,
					// Y new, the list becomes [X, Y, A, B].
					tabItems.add(newItems, item);
					++newItems;

					if (nextPage == null)
					{
						nextPage = item.getLastTime();
					}

					if (isDateBeforeOrEqual(nextPage, item.getLastTime()))
					{
						nextPage = item.getLastTime();
					}
				}
				else
				{
					InfoItem existingItem = (InfoItem) tabItems.get(index);
					if (isDateAfterOrEqual(item.getDate(), existingItem.getDate()))
					{
						tabItems.set(index, item);
					}
				}
			}

			itemCount += newItems;
		}

		if (pushedItems != null)
		{
			for (int i = 0; i < pushedItems.size(); ++i)
			{
				InfoItem item = (InfoItem) pushedItems.get(i);
				int index = indexOfItem(tabItems, item);

				if (index == -1)
				{
					// New pushed items are placed by id. latestTimes is not changed on refresh.
					insertSorted(tabItems, item);

					if (nextPage == null)
					{
						nextPage = item.getLastTime();
					}

					if (isDateBeforeOrEqual(nextPage, item.getLastTime()))
					{
						nextPage = item.getLastTime();
					}
				}
				else
				{
					InfoItem existingItem = (InfoItem) tabItems.get(index);
					if (isDateAfterOrEqual(item.getDate(), existingItem.getDate()))
					{
						tabItems.set(index, item);
					}
				}
			}
		}

		nextPageTokens.put(selectedTab, nextPage);
		itemCounts.put(selectedTab, itemCount);

		toListMaps(tabItems, items);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public final void requestAppendInfo(int appendType)
	{
		// getAdapter returns the header wrapper, so the ItemAdapter is unwrapped from it before
		// the tab's rows and Vector are taken.
		listView = ((VRefreshListView) flipper.getCurrentView());
		listAdapter = ((ItemAdapter) ((HeaderViewListAdapter) listView.getAdapter())
				.getWrappedAdapter());
		items = listAdapter.getItemList();
		tabItems = listAdapter.getExtrasVector();

		refreshKey = ((String) nextPageTokens.get(selectedTab));
		appendKey = ((String) latestTimes.get(selectedTab));

		super.requestAppendInfo(appendType);
	}

	@Override
	public final void requestInfo(int requestType)
	{
		AppConfig.checkNetworkAvailable(getParent());

		listView = ((VRefreshListView) flipper.getCurrentView());
		listAdapter = ((ItemAdapter) ((HeaderViewListAdapter) listView.getAdapter())
				.getWrappedAdapter());
		items = listAdapter.getItemList();
		tabItems = listAdapter.getExtrasVector();

		refreshKey = ((String) nextPageTokens.get(selectedTab));
		appendKey = ((String) latestTimes.get(selectedTab));

		// A tab that already holds items is not fetched again.
		if(tabItems.size() == 0){
			super.requestInfo(requestType);
		}
	}

	// 刷新列表
	@Override
	public final void requestRefreshInfo(int requestType)
	{
		listView = ((VRefreshListView) flipper.getCurrentView());
		listAdapter = ((ItemAdapter) ((HeaderViewListAdapter) listView.getAdapter())
				.getWrappedAdapter());
		items = listAdapter.getItemList();
		tabItems = listAdapter.getExtrasVector();

		refreshKey = ((String) nextPageTokens.get(selectedTab));
		appendKey = ((String) latestTimes.get(selectedTab));

		super.requestRefreshInfo(requestType);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		switch (keyCode)
		{
		// Back is handed to YiCaiInfo.sInstance.handleBack() and consumed by returning true.
		case KeyEvent.KEYCODE_BACK:
			YiCaiInfo.sInstance.handleBack();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}

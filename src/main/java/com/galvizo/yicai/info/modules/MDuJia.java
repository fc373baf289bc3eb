/*
 * Drives a pager screen of up to two pages: page 0 is a pull-to-refresh news list headed by a
 * banner item, and page 1, built only when AppConfig.isVipUser() holds in initViews, is a sortable
 * stock table. News batches arrive through onInfoLoaded, onRefreshLoaded and onAppendLoaded. Each
 * merges items into the shared allInfos vector by content match through indexOfInfo, moves the
 * appendKey and refreshKey paging bounds, and posts a redraw task to uiHandler. The stock page is
 * filled by requestLevelInfo, whose response onLevelInfoResponse parses JSON into a
 * StockDetailCache and passes it to loadStockList. onResume, updateAccessPanel and the loaders
 * dereference views that initViews assigns, so initViews must run first.
 */
package com.galvizo.yicai.info.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvizo.cache.FileCache;
import com.galvizo.protocol.MinLengthStringRequest;
import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.protocol.UrlCachedRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.net.protocol.http.ImageLoader;
import com.galvizo.protocol.http.RequestParams;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.adapter.ItemAdapter;
import com.galvizo.yicai.adapter.StockListAdapter;
import com.galvizo.yicai.ctrl.CirclePageIndicator;
import com.galvizo.yicai.ctrl.ymViewPager;
import com.galvizo.yicai.data.StockDetail;
import com.galvizo.yicai.data.StockDetailCache;
import com.galvizo.yicai.data.minute.InfoItem;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.util.CommonUtils;
import com.galvizo.yicai.info.views.VAccessPanel;
import com.galvizo.yicai.info.views.VRefreshListView;
import com.galvizo.yicai.info.views.VTitleBar;
import com.galvizo.yicai.service.YiCaiPush;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stays a subclass of MBaseModule, which supplies the keys, date formats, uiHandler and request
 * callbacks used here.
 */
public class MDuJia extends MBaseModule {

	private TextView leftTitleView;
	private VTitleBar titleBar;

	// 相当于翻页个数
	static int pageCount = 2;

	/**
	 * 指示条
	 */
	private CirclePageIndicator pageIndicator;
	/**
	 * 滑动监听器
	 * */
	private android.support.v4.view.ViewPager.OnPageChangeListener pageListener;

	protected VRefreshListView mainListView = null;
	protected ItemAdapter newsAdapter = null;
	protected ImageLoader imageLoader = new ImageLoader();

	// 独家新闻
	protected View topNewsView = null;
	protected ImageView topNewsImage = null;

	protected TextView topNewsTitle = null;
	protected TextView topNewsSubtitle = null;
	protected TextView topNewsTime = null;
	protected TextView topNewsIcon = null;

	// 分别存储已显示和新到消息
	protected Vector olderInfos = null;
	/**
	 * Each loader refills these batch vectors differently. onInfoLoaded replaces them with the
	 * incoming vectors, onRefreshLoaded prepends only the items it newly added, and onAppendLoaded
	 * appends the whole older batch.
	 */
	protected Vector newerInfos = null;
	/**
	 * The previous banner batch. updateTopNews merges its entries into allInfos before replacing
	 * it, so items that drop out of the banner batch still stay in the list.
	 */
	protected Vector topInfos = null;
	protected InfoItem topNews = null;
	protected boolean loaded = true;

	/**
	 * The master news list for page 0. Entries are matched by content (indexOfInfo) or by id
	 * (insertSorted), never by reference.
	 */
	Vector allInfos = new Vector();
	/**
	 * The single row list that buildListItems clears and refills and that initViews hands to
	 * ItemAdapter. Reusing it changes what the adapter shows without creating a new adapter.
	 */
	private List listItems = new ArrayList();

	private ArrayList pageViews = new ArrayList();

	/**
	 * Holds the list view of each page, at the same index as its layout in pageViews. refreshData,
	 * onResumeLoad and onLevelInfoResponse index it with currentItem % pageCount.
	 */
	ArrayList listViews = new ArrayList();

	protected BannerPagerAdapter pagerAdapter = null;
	protected ymViewPager viewPager = null;

	/**
	 * 新闻访问权限
	 */
	private VAccessPanel accessPanel;

	/**
	 * For VIP users the page indicator is shown and the panel hidden. For others the indicator is
	 * hidden, and when platformConfigB is null the panel is hidden too and readCpuInfo is skipped.
	 * In every other case readCpuInfo rebinds the panel, whose visibility is then left as it was.
	 */
	private void updateAccessPanel() {

		if (AppConfig.isVipUser()) {
			pageIndicator.setVisibility(View.VISIBLE);
			accessPanel.setVisibility(View.GONE);
		} else {
			pageIndicator.setVisibility(View.GONE);
			if (AppConfig.platformConfigB == null) {
				accessPanel.setVisibility(View.GONE);
				return;
			}
		}

		readCpuInfo();
	}

	/**
	 * A linear scan that returns the first entry isSameContent matches. A null item gives -1, and null
	 * entries are skipped.
	 */
	private int indexOfInfo(InfoItem info) {
		if (info == null || allInfos == null)
			return -1;

		for (int i = 0; i < allInfos.size(); ++i) {
			InfoItem infoItem = (InfoItem) allInfos.get(i);
			if (infoItem == null)
				continue;

			if (infoItem.isSameContent(info))
				return i;
		}

		return -1;
	}

	/**
	 * Expects the list ordered by descending id. An entry with the same id is replaced in place.
	 * Otherwise the value goes before the first entry with a smaller id, or at the end. For ids
	 * [9,7,4], inserting 5 gives [9,7,5,4], and inserting another 7 replaces the 7.
	 */
	private static void insertSorted(Vector list, InfoItem value) {
		int i;
		for (i = 0; i < list.size(); ++i) {
			InfoItem info = (InfoItem) list.get(i);

			if (info != null && info.isSameId(value)) {
				list.remove(i);
				list.add(i, value);
				return;
			}

			if (((InfoItem) list.get(i)).getId() < value.getId()) {
				list.add(i, value);
				return;
			}
		}

		list.add(value);
	}

	/**
	 * Turns news items into the key/value rows that ItemAdapter reads, writing them into the
	 * shared listItems. A null vector returns that list with its old rows untouched, and null
	 * items are skipped.
	 */
	List buildListItems(Vector infoNews) {

		List listItem = listItems;
		if (null == infoNews)
			return listItem;

		if (null != listItem)
			listItem.clear();

		for (int i = 0; i < infoNews.size(); ++i) {
			InfoItem infoItem = (InfoItem) infoNews.get(i);
			if (null == infoItem)
				continue;

			Map map = new HashMap();
			map.put("Item_InfoTitle", infoItem.getTitle());
			map.put("Item_InfoSubTitle", infoItem.getSubTitle());
			map.put("Item_InfoTime", infoItem.getDate());
			map.put("Item_InfoId", infoItem.getId());
			map.put("Item_InfoGuid", infoItem.getGuid());
			map.put("Item_InfoUpdateTime", infoItem.getLastTime());

			if (infoItem.getBk() != null) {
				String text = infoItem.getBk();
				// The list shows only the text before the first comma. For example, "a,b" becomes
				// "a". A comma at index 0 gives p == 0, so the text is kept whole.
				int p = text.indexOf(",");
				if (p > 0)
					text = text.substring(0, p);

				map.put("Item_InfoBK", text);
			}

			// Category 21 or a top flag gets the top icon. The type is "TOP" for top items and the
			// display name for category 21. Every other item gets icon -1 and an empty type.
			if (infoItem.getCategory() == 21 || infoItem.isTop()) {
				map.put("Item_InfoIcon", R.drawable.yicai_info_icon_top);
				if (infoItem.isTop()) {
					map.put("Item_InfoType", "TOP");
				} else {
					map.put("Item_InfoType", infoItem.getDisplayName());
				}
			} else {
				map.put("Item_InfoIcon", -1);
				map.put("Item_InfoType", "");
			}

			listItem.add(map);
		}

		return listItem;
	}

	/**
	 * Precondition: topInfo is non-empty, which both callers check. The first item becomes the
	 * banner, and the previous banner is kept in top to decide whether the image must be reloaded.
	 */
	private void updateTopNews(Vector topInfo) {
		InfoItem top = topNews;

		topNews = ((InfoItem) topInfo.get(0)).copy();
		InfoItem next = topNews;

		if (topInfos != null) {
			Vector topInfosTmp = topInfos;

			InfoItem last = topNews;
			if (topInfosTmp != null) {
				for (int i = 0; i < topInfosTmp.size(); ++i) {
					InfoItem info = (InfoItem) topInfosTmp.get(i);
					// Skips the entry that matches the new banner, so it is not also listed below
					// it.
					if ((last != null) && (info.isSameContent(last)))
						continue;
					int index = indexOfInfo(info);
					if (index == -1) {
						// 添加新条目
						if (appendKey == null)
							appendKey = info.getDate();
						if (refreshKey == null)
							refreshKey = info.getLastTime();

						// refreshKey is replaced whenever isDateBeforeOrEqual(refreshKey, item)
						// holds, so it climbs to the latest update time seen. appendKey falls to
						// the earliest date through isDateAfterOrEqual.
						if (isDateBeforeOrEqual(refreshKey, info.getLastTime()))
							refreshKey = info.getLastTime();

						if (isDateAfterOrEqual(appendKey, info.getDate()))
							appendKey = info.getDate();

						allInfos.add(info);
					} else {
						// 修改信息的内容
						InfoItem oinfo = (InfoItem) allInfos.get(index);
						// A known item is overwritten only when the incoming date is the same as
						// or later than the stored one, so an older copy never replaces a newer
						// one.
						if (isDateAfterOrEqual(info.getDate(), oinfo.getDate())) {
							allInfos.set(index, info);
						}
					}
				}
			}
		}
		topInfos = topInfo;

		// The image is fetched only when there was no banner before or its news URL changed. This
		// avoids reloading and re-cropping the same picture on every refresh.
		if ((top == null)
				|| ((next != null) && (!top.getNewsUrl().equals(next.getNewsUrl())))) {
			// 设置图片
			ImageView imageView = topNewsImage;

			String uri = next.getNewsUrl();
			if (null != imageView) {
				// The view is tagged with the URI before loading. A drawable returned at once is
				// cropped immediately; otherwise the image is delivered later through
				// ImageLoadCallback.
				imageView.setTag(uri);
				Drawable drawable = imageLoader.loadDrawable(this, uri,
						new ImageLoadCallback(this, imageView));
				if (drawable != null) {
					setCroppedImage(imageView,
							drawable == null ? null : ((BitmapDrawable) drawable)
									.getBitmap());
				}
			}
		}

		topNewsTitle.setText(next.getTitle());

		String subtitle = next.getSubTitle();
		// An empty or null subtitle leaves the previous banner's subtitle text in place.
		if ((subtitle != null) && (subtitle.length() > 0))
			topNewsSubtitle.setText(subtitle);

		String time = next.getDate();
		if (time != null) {
			try {
				// Converts the date from secondDateFormat to displayFormat. Any failure blanks the
				// time instead of showing the raw string.
				time = CommonUtils.formatDate(time, secondDateFormat,
						displayFormat);
				topNewsTime.setText(time);
			} catch (Exception e) {
				topNewsTime.setText("");
			}
		}

		// Picks the badge with the same rule as buildListItems. The top badge gets fixed text, a
		// Bk value shows its text before the first comma, and otherwise the badge is hidden.
		if ((next.getCategory() == 21) || (next.isTop())) {
			topNewsIcon.setVisibility(View.VISIBLE);
			topNewsIcon.setBackgroundResource(R.drawable.yicai_info_icon_top);
			topNewsIcon.setText("独家");
		} else if (next.getBk() != null) {
			String text = next.getBk();
			int p = text.indexOf(",");
			if (p > 0)
				text = text.substring(0, p);

			topNewsIcon.setVisibility(View.VISIBLE);
			topNewsIcon
					.setBackgroundResource(R.drawable.yicai_info_shape_news_itembk);
			topNewsIcon.setText(text);
		} else {
			topNewsIcon.setVisibility(View.GONE);
		}
		// The newer-page key follows the banner item; the older-page key keeps the earliest item time.
		refreshKey = next.getLastTime();
	}

	/**
	 * Binds the access panel with 0 and refreshes it. onResume calls this directly and again
	 * through updateAccessPanel.
	 */
	public final void readCpuInfo() {
		accessPanel.bind(0);
		accessPanel.refresh();
	}

	ViewGroup cpxHeader, bDateHeader, reportDateHeader;

	/**
	 * Builds a cached request for news of the given type and page type, dated by index ("0" when
	 * null) and stored in the "yicaiinfo" file cache. Success and error both call the method named
	 * by callback, so that handler must tell them apart.
	 */
	@Override
	public final void requestInfomation(int type, int priority, String callback,
			int pageType, String index) {
		AppConfig.checkNetworkAvailable(this.getParent());

		if (null == index)
			index = "0";

		YiCaiInfo.reset();

		UrlCachedRequest request = new UrlCachedRequest();

		request.setUrl(AppConfig.infoHostUrl + "Infomation.aspx");
		request.setCacheMode(priority);

		RequestParams params = new RequestParams();
		params.addParam("type", type);
		params.addParam("pageType", pageType);
		params.addParam("date", index);

		params.addParam("deadline", getDeadlineText());
		params.addParam("session", AppConfig.getSessionStatus());

		FileCache infoCache = new FileCache(this, "yicaiinfo");

		request.setParams(params);
		request.setCache(infoCache);

		request.setSuccessCallback(this, callback);
		request.setErrorCallback(this, callback);

		HttpRequestQueue.getInstance().addRequest(request);
	}

	@Override
	public final void handleIntent(Intent intent) {

	}

	/**
	 * Scales the bitmap by one factor large enough that its width reaches a third of the screen
	 * and its height reaches the view's height, never shrinking it, then cuts out a square a third
	 * of the screen wide. Example with a 1080 screen, a 240x480 bitmap and a 300 view height:
	 * sx=1.5 and sy=0.625, so both become 1.5. The bitmap scales to 360x720, top=(720-360)/2=180,
	 * and a 360x360 middle square is kept.
	 */
	public final void setCroppedImage(ImageView img, Bitmap bmp) {
		Bitmap roundedBitmap = bmp;
		if ((bmp == null) || (img == null))
			return;

		float w = bmp.getWidth();
		float h = bmp.getHeight();

		float ih = img.getHeight();
		float sx = (float) (getScreenWidth() / 3 / w);
		float sy = (float) (ih / h);

		if (sx > sy) {
			sy = sx;
		} else {
			sx = sy;
		}

		// Factors below 1 are raised to 1, so images are only enlarged, never reduced.
		if (sx < 1.0D)
			sx = 1.0F;
		if (sy < 1.0D)
			sy = 1.0F;

		sx = (float) (1.0D * sx);
		sy = (float) (1.0D * sy);

		int w1 = getScreenWidth() / 3;
		int h1 = w1;
		int sw = (int) w;
		int sh = (int) h;
		int dh = (int) (h * sy);

		try {
			Matrix matrix = new Matrix();
			matrix.postScale(sx, sy);
			roundedBitmap = Bitmap.createBitmap(bmp, 0, 0, sw, sh, matrix, true);

			// 裁剪出中间的正方形
			int top = Math.abs((dh - h1) / 2);
			roundedBitmap = Bitmap.createBitmap(roundedBitmap, 0, top, w1, h1);
		} catch (Exception e) {
			// If either createBitmap call throws, roundedBitmap keeps the last bitmap that was
			// built, either the source or the scaled copy, and that one is displayed.
			e.printStackTrace();
		}

		if (img == null || roundedBitmap == null) {
			return;
		}

		// When the view has a parent, it is detached, given square LinearLayout params of a third
		// of the screen width, and added back. The parent is cast to ViewGroup for this.
		ViewParent p = img.getParent();
		if (p != null) {
			ViewGroup parent = (ViewGroup) p;

			parent.removeView(img);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					getScreenWidth() / 3, getScreenWidth() / 3);
			img.setLayoutParams(layoutParams);

			int id = img.getId();
			img.setId(id);
			img.setImageBitmap(roundedBitmap);
			img.invalidate();

			parent.addView(img);
		} else {
			img.setImageBitmap(roundedBitmap);
			img.invalidate();
		}
	}

	/**
	 * Stores the sort key and order in dataKey and dataPage so later reloads keep the same sort.
	 * It then rebuilds the adapter's own row list from the sorted details. A row that throws while
	 * converting is skipped, and the adapter is notified through a task posted to uiHandler.
	 */
	public final void loadStockList(StockDetailCache list, String key, int asc) {

		dataKey = key;
		dataPage = asc;
		stockList2 = list.getSorted(key, asc);
		int count = stockList2.size();
		List detailList = listAdapter.getList();
		// stockList2 is already replaced at this point, even when the adapter has no list and the
		// method returns early.
		if (detailList == null)
			return;

		detailList.clear();
		for (int i = 0; i < count; i++) {
			try {
				StockDetail item = (StockDetail) stockList2.get(i);
				Map map = new HashMap();
				map.put("type", -1);
				map.put("Item_StockCode", item.getCode());
				map.put("Item_StockName", item.getName());
				map.put("Item_ReportDate",
						CommonUtils.formatDate(item.getRemark(),
								secondDateFormat, emptyLabel));
				map.put("Item_B_Date",
						CommonUtils.formatDate(item.getBdText(),
								secondDateFormat, emptyLabel));
				map.put("Item_CPX_Num", item.getDn() + "");
				detailList.add(map);

			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
		}

		uiHandler.post(new NotifyAdapterTask(this));
	}

	/**
	 * The full-load merge. It stops whichever spinner matches isRefresh, updates the banner, and
	 * appends unmatched newer and then older items to the end of allInfos. The batch vectors are
	 * replaced by the incoming ones, and both paging keys are advanced.
	 */
	@Override
	public final void onInfoLoaded(boolean isRefresh, Vector topInfo,
			Vector newerInfo, Vector olderInfo) {
		YiCaiPush.writeLog(1, "wlw----updateData---------infoNews-"
				+ allInfos.size());
		if (isRefresh) {
			mainListView.onRefreshComplete();
		} else {
			mainListView.onLoadMoreComplete();
		}
		if ((topInfo != null) && (topInfo.size() > 0))
			updateTopNews(topInfo);
		if ((newerInfo != null) && (newerInfo.size() > 0)) {

			newerInfos = newerInfo;

			InfoItem info = null;
			for (int i = 0; i < newerInfo.size(); ++i) {
				info = (InfoItem) newerInfo.get(i);

				int index = indexOfInfo(info);
				if (index == -1) {
					// 添加新条目
					if (appendKey == null)
						appendKey = info.getDate();
					if (refreshKey == null)
						refreshKey = info.getLastTime();

					if (isDateBeforeOrEqual(refreshKey, info.getLastTime())) {
						refreshKey = info.getLastTime();
					}

					if (isDateAfterOrEqual(appendKey, info.getDate()))
						appendKey = info.getDate();

					allInfos.add(info);
				} else {
					// 修改信息的内容
					InfoItem oinfo = (InfoItem) allInfos.get(index);
					if (isDateAfterOrEqual(info.getDate(), oinfo.getDate())) {
						allInfos.set(index, info);
					}
				}
			}
		}

		if ((olderInfo != null) && (olderInfo.size() > 0)) {

			olderInfos = olderInfo;

			InfoItem info = null;
			for (int i = 0; i < olderInfo.size(); ++i) {
				info = (InfoItem) olderInfo.get(i);
				int index = indexOfInfo(info);
				if (index == -1) {
					// 添加新条目
					if (appendKey == null)
						appendKey = info.getDate();
					if (refreshKey == null)
						refreshKey = info.getLastTime();

					if (isDateBeforeOrEqual(refreshKey, info.getLastTime())) {
						refreshKey = info.getLastTime();
					}

					if (isDateAfterOrEqual(appendKey, info.getDate())) {
						appendKey = info.getDate();
					}
					allInfos.add(info);
				} else {
					// 修改信息的内容
					InfoItem oinfo = (InfoItem) allInfos.get(index);
					if (isDateAfterOrEqual(info.getDate(), oinfo.getDate())) {
						allInfos.set(index, info);
					}
				}
			}
		}

		uiHandler.post(new RefreshAdapterTask(this));
	}

	/**
	 * Requests the stock table data with type 1, using the "yicai_info_dianjing.dat" file cache
	 * and the app-wide cache mode. With a minimum length of 1, the response is checked for
	 * content, and both outcomes go to onLevelInfoResponse.
	 */
	public final void requestLevelInfo() {
		YiCaiInfo.reset();

		MinLengthStringRequest request = new MinLengthStringRequest();
		request.setMinLength(1);
		request.setUrl(AppConfig.infoHostUrl + "ws/R3.aspx");

		RequestParams params = new RequestParams();
		params.addParam("type", 1);
		params.addParam("deadline", getDeadlineText());
		params.addParam("session", AppConfig.getSessionStatus());

		request.setParams(params);

		request.setCacheMode(AppConfig.getCacheMode());

		FileCache infoCache = new FileCache(this, "yicai_info_dianjing.dat");
		request.setCache(infoCache);

		request.setSuccessCallback(this, "onLevelInfoResponse");
		request.setErrorCallback(this, "onLevelInfoResponse");

		HttpRequestQueue.getInstance().addRequest(request);
	}

	/**
	 * The pull-to-refresh merge. Unmatched newer items go to the front of allInfos, and unmatched
	 * older items are placed by id through insertSorted. Only refreshKey moves here; appendKey is
	 * left for load-more.
	 */
	@Override
	public final void onRefreshLoaded(boolean isRefresh, Vector topInfo,
			Vector newerInfo, Vector olderInfo) {
		YiCaiPush.writeLog(1, "wlw----refreshData---------infoNews-"
				+ allInfos.size());
		if (isRefresh) {
			mainListView.onRefreshComplete();
		} else {
			mainListView.onLoadMoreComplete();
		}
		if ((topInfo != null) && (topInfo.size() > 0))
			updateTopNews(topInfo);

		if ((newerInfo != null) && (newerInfo.size() > 0)) {
			Vector infoAppend = new Vector();
			InfoItem info = null;
			int pos = 0;
			for (int i = 0; i < newerInfo.size(); ++i) {
				info = (InfoItem) newerInfo.get(i);

				int index = indexOfInfo(info);
				if (index == -1) {
					// 添加新条目
					if (refreshKey == null) {
						refreshKey = info.getLastTime();
					}
					if (isDateBeforeOrEqual(refreshKey, info.getLastTime())) {
						refreshKey = info.getLastTime();
					}
					// pos keeps arrival order at the front. For example, new items A then B over
					// [X,Y] give [A,B,X,Y], not [B,A,X,Y].
					allInfos.add(pos, info);
					infoAppend.add(info);
					++pos;
				} else {
					// 修改信息的内容
					InfoItem oinfo = (InfoItem) allInfos.get(index);
					if (isDateAfterOrEqual(info.getDate(), oinfo.getDate())) {
						allInfos.set(index, info);
					}
				}
			}

			if (newerInfos == null)
				newerInfos = new Vector();

			// Only the items actually added here are placed at the front of the batch vector.
			// Items that were merely updated are not recorded.
			if (infoAppend.size() > 0)
				newerInfos.addAll(0, infoAppend);
		}

		if ((olderInfo != null) && (olderInfo.size() > 0)) {
			Vector infoAppend = new Vector();
			for (int i = 0; i < olderInfo.size(); ++i) {
				InfoItem info = (InfoItem) olderInfo.get(i);

				int index = indexOfInfo(info);
				if (index == -1) {
					// 添加新条目
					if (refreshKey == null) {
						refreshKey = info.getLastTime();
					}
					if (isDateBeforeOrEqual(refreshKey, info.getLastTime())) {
						refreshKey = info.getLastTime();
					}
					insertSorted(allInfos, info);
					infoAppend.add(info);
				} else {
					// 修改信息的内容
					InfoItem oinfo = (InfoItem) allInfos.get(index);
					if (isDateAfterOrEqual(info.getDate(), oinfo.getDate())) {
						allInfos.set(index, info);
					}
				}
			}

			if (olderInfos == null)
				olderInfos = new Vector();

			if (infoAppend.size() > 0)
				olderInfos.addAll(0, infoAppend);
		}

		uiHandler.post(new RefreshListTask(this));
	}

	@Override
	public final void initData() {
	}

	/**
	 * Stops the refresh spinner on the list of the current page. The modulo maps a pager position
	 * to a list index; for example, position 3 with two pages gives list 1.
	 */
	@Override
	public final void refreshData() {

		if (listViews == null || viewPager == null) {
			return;
		}

		VRefreshListView view = (VRefreshListView) listViews
				.get(viewPager.getCurrentItem() % pageCount);
		view.onRefreshComplete();
	}

	/**
	 * Reloads the current page first, then sets the left label and title for tab 0 or 1. Any other
	 * index only reloads.
	 */
	protected final void switchTab(int index) {
		onResumeLoad();

		if (index == 0) {
			leftTitleView.setText("个股");
			if (null != titleBar)
				setTitleBarText(titleBar, "一财独家", -1);
		} else if (index == 1) {
			leftTitleView.setText("资讯");
			if (null != titleBar)
				setTitleBarText(titleBar, "独家个股", -1);
		}
	}

	/**
	 * 重载此方法，让其不自动更新
	 */
	@Override
	protected final void scheduleAutoUpdate() {
	}

	@Override
	public final void onResumeLoad() {

		if (listViews == null || viewPager == null) {
			return;
		}

		VRefreshListView view = (VRefreshListView) listViews
				.get(viewPager.getCurrentItem() % pageCount);
		view.refresh();

	}

	/**
	 * Empties every news collection. appendKey and refreshKey are not reset here.
	 */
	@Override
	public final void onAfterInfo() {
		allInfos.clear();

		if (topInfos != null) {
			topInfos.clear();
		}

		if (olderInfos != null) {
			olderInfos.clear();
		}

		if (newerInfos != null) {
			newerInfos.clear();
		}
	}

	/**
	 * pageCount is static, so the value set here from VIP status is shared by every instance.
	 * pageViews and listViews are cleared first so that a repeated call does not duplicate pages.
	 */
	@Override
	public final void initViews() {
		setContentView(R.layout.yicai_info_module_dujia);

		pageViews.clear();
		listViews.clear();
		if (!AppConfig.isVipUser()) {
			pageCount = 1;
		} else {
			pageCount = 2;
		}
		for (int i = 0; i < pageCount; i++) {
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.yicai_info_module_dujia_item, null);

			VRefreshListView listView = (VRefreshListView) layout
					.findViewById(R.id.yicai_info_dujiao_list);

			// Only page 1 gets the stock column headers and the StockListAdapter. The adapter is
			// created once and reused across calls.
			if (i == 1) {

				LinearLayout header = (LinearLayout) layout
						.findViewById(R.id.dujia_list_header);
				header.removeAllViews();

				ViewGroup inflate = (ViewGroup) getLayoutInflater().inflate(
						R.layout.yicai_info_module_dianjing_ycdjheader, header);

				reportDateHeader = (ViewGroup) inflate
						.findViewById(R.id.info_jujiao_title_reportdate_ll);
				bDateHeader = (ViewGroup) inflate
						.findViewById(R.id.info_jujiao_title_b_date_ll);
				cpxHeader = (ViewGroup) inflate
						.findViewById(R.id.info_jujiao_title_cpx_ll);

				if (null != reportDateHeader) {
					// The first child of each sortable header starts tagged with Integer 0, and
					// each header gets its own order-toggle listener.
					reportDateHeader.getChildAt(0).setTag(Integer.valueOf(0));
					reportDateHeader.setOnClickListener(new RdOrderToggleListener(
							this));
				}

				if (null != bDateHeader) {
					bDateHeader.getChildAt(0).setTag(Integer.valueOf(0));
					bDateHeader.setOnClickListener(new BdOrderToggleListener(this));
				}

				if (null != cpxHeader) {
					cpxHeader.getChildAt(0).setTag(Integer.valueOf(0));
					cpxHeader.setOnClickListener(new DnOrderToggleListener(this));
				}

				if (null == listAdapter) {
					ArrayList list = new ArrayList();
					listAdapter = new StockListAdapter(this, list,
							new Vector());
					listAdapter.resetIndex();
					listAdapter.resetView();
					listAdapter.resetIndex();
					listAdapter.setBackLabel("独家");
				}
				listView.setAdapter(listAdapter);
				listView.setOnRefreshListener(new JiaReloadListener(this));

			}

			pageViews.add(layout);

			if (i == 0)
				listView.setSelector(R.drawable.listview_header_bg);

			listViews.add(listView);
		}

		accessPanel = (VAccessPanel) findViewById(R.id.yicai_dujia_pastdue);

		viewPager = (ymViewPager) findViewById(R.id.yicai_info_dujia_gallery);
		if (viewPager != null) {

			pagerAdapter = new BannerPagerAdapter(this, pageViews);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setScrollListener(new PageBackInterceptor(this));

			pageListener = new PageChangeListener(this);

			pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
			if (null != pageIndicator) {
				pageIndicator.setViewPager(viewPager);
				pageIndicator.setPageChangeListener(pageListener);
			}
		}

		topNewsView = getLayoutInflater().inflate(
				R.layout.yicai_info_module_dujia_topnews, null);
		if (topNewsView != null) {
			topNewsImage = (ImageView) topNewsView
					.findViewById(R.id.dujia_iv_topnews_img);
			topNewsTitle = (TextView) topNewsView
					.findViewById(R.id.dujia_tv_topnews_title);
			topNewsSubtitle = (TextView) topNewsView
					.findViewById(R.id.dujia_tv_topnews_subtitle);
			topNewsTime = (TextView) topNewsView
					.findViewById(R.id.dujia_tv_topnews_item_time);
			topNewsIcon = (TextView) topNewsView
					.findViewById(R.id.dujia_tv_topnews_item_icon);

		}

		// Page 0's list becomes mainListView. Its adapter wraps the shared listItems built from
		// allInfos, with the banner view as header.
		mainListView = (VRefreshListView) listViews.get(0);

		if (mainListView != null) {
			List adapterList = buildListItems(allInfos);
			newsAdapter = new ItemAdapter(this, adapterList, (byte) 0);

			mainListView.addHeaderView(topNewsView);
			mainListView.setAdapter(newsAdapter);
			mainListView.setOnItemClickListener(new NewsItemClickListener(this));
			mainListView.setOnRefreshListener(new ToggleBackListener(this));
			mainListView.setOnLoadMoreListener(new AddMoreNewsListener(this));
		}
	}

	/**
	 * The current sort key and order for the stock table. loadStockList overwrites them, and
	 * onLevelInfoResponse passes them back so a reload keeps the chosen sort.
	 */
	private String dataKey = "_DEFAULT";
	private int dataPage = 1;

	/**
	 * The most recently parsed stock cache from onLevelInfoResponse.
	 */
	StockDetailCache infoData;
	private List stockList2;
	StockListAdapter listAdapter;

	/**
	 * The load-more merge. Only olderInfo is used; topInfo and newerInfo are ignored. Unmatched
	 * items are placed by id and lower appendKey, while refreshKey is untouched.
	 */
	@Override
	public final void onAppendLoaded(boolean isRefresh, Vector topInfo,
			Vector newerInfo, Vector olderInfo) {
		YiCaiPush.writeLog(1, "wlw----appendData---------infoNews-"
				+ allInfos.size());
		if (isRefresh) {
			mainListView.onRefreshComplete();
		} else {
			mainListView.onLoadMoreComplete();
		}
		if ((olderInfo != null) && (olderInfo.size() > 0)) {

			for (int i = 0; i < olderInfo.size(); ++i) {
				InfoItem info = (InfoItem) olderInfo.get(i);

				int index = indexOfInfo(info);
				if (index == -1) {
					// 添加新条目
					if (appendKey == null)
						appendKey = info.getDate();
					if (isDateAfterOrEqual(appendKey, info.getDate()))
						appendKey = info.getDate();
					insertSorted(allInfos, info);
				} else {
					// 修改信息的内容
					InfoItem oinfo = (InfoItem) allInfos.get(index);
					if (isDateAfterOrEqual(info.getDate(), oinfo.getDate())) {
						// Removing and then adding at the same index replaces the entry without
						// moving it.
						allInfos.remove(index);
						allInfos.add(index, info);
					}
				}
			}
			// olderInfos is created here if no earlier load or refresh has set it.
			if (olderInfos == null)
				olderInfos = new Vector();
			// Every item of the batch is appended, including ones that only updated existing
			// entries.
			olderInfos.addAll(olderInfo);
		}
		uiHandler.post(new RefreshWithFlagTask(this, isRefresh));
	}

	/**
	 * Runs readCpuInfo and updateAccessPanel first, then sets up the parent's title bar. For
	 * product twelve the first left child becomes a login label. VIP users get a page-toggle label
	 * matching the current page. For everyone else it is hidden. viewPager is used without a null
	 * check, so the pager must have been found by initViews.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		readCpuInfo();

		updateAccessPanel();

		// 修改标题栏
		Activity parent = getParent();
		if (parent != null) {
			titleBar = (VTitleBar) parent
					.findViewById(R.id.yicai_info_titlebar);
			ViewGroup left = (ViewGroup) parent
					.findViewById(R.id.yicai_info_titlebar_leftcontent);
			if (left != null) {
				View view = left.getChildAt(0);
				if (view instanceof TextView) {
					leftTitleView = ((TextView) view);
					leftTitleView.setVisibility(View.VISIBLE);

					if (AppConfig.isProductTwelve()) {
						leftTitleView.setText("登录");
						view.setOnClickListener(new JiaClickListener(this));
					} else {
						if (AppConfig.isVipUser()) {
							view.setOnClickListener(new NextPageClickListener(
									this));
							if (viewPager.getCurrentItem() == 0) {
								leftTitleView.setText("个股");
								if (null != titleBar)
									setTitleBarText(titleBar, "一财独家", -1);
							} else if (viewPager.getCurrentItem() == 1) {
								leftTitleView.setText("资讯");
								if (null != titleBar)
									setTitleBarText(titleBar, "独家个股", -1);
							}
						} else {
							view.setVisibility(View.GONE);
						}
					}

				}
			}
		}

	}

	/**
	 * After the base class handles the response, the access panel is re-evaluated, because the
	 * user's access may have changed.
	 */
	@Override
	public void onAppendInfoResponse(UrlCachedRequest request) {
		super.onAppendInfoResponse(request);

		updateAccessPanel();
	}

	@Override
	public void onInfoResponse(UrlCachedRequest request) {
		super.onInfoResponse(request);

		updateAccessPanel();
	}

	/**
	 * A completed login reloads the current page so it shows data for the new session.
	 */
	@Override
	public void onLoginResponse(SessionInitRequest response) {
		super.onLoginResponse(response);

		onResumeLoad();
	}

	@Override
	public void onRefreshInfoResponse(UrlCachedRequest request) {
		super.onRefreshInfoResponse(request);

		updateAccessPanel();
	}


	/**
	 * 按键点击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;

		switch (keyCode) {
		// Back is always consumed and handed to the parent's handleBack instead of closing this
		// screen.
		case KeyEvent.KEYCODE_BACK:
			YiCaiInfo.sInstance.handleBack();
			isConsumed = true;
			break;
		default:
			isConsumed = super.onKeyDown(keyCode, event);
			break;
		}
		return isConsumed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The parent's refreshData runs first, whatever the outcome. A null response or result, or an
	 * empty body, stops here, and an error shows a toast. A body without a non-empty "N" array
	 * returns without touching the table. Otherwise the JSON becomes a StockDetailCache and is
	 * shown with the current sort.
	 */
	public void onLevelInfoResponse(MinLengthStringRequest response) {

		((YiCaiInfo) getParent()).refreshData();

		if (response == null || response.getResult() == null) {
			return;
		}

		if (response.isError()) {
			showToast("网络异常，请检查网络是否畅通后再试！");
		} else {

			String json = (String) response.getResult();
			if (json == null || json.length() == 0) {
				return;
			}

			try {
				JSONObject levelArray = new JSONObject(json);
				if (!levelArray.has("N")
						|| levelArray.getJSONArray("N").length() == 0) {

					// Only a server response changes page visibility: the free product flags hide
					// the current page's list and all other products show it. A cached reply
					// leaves visibility unchanged.
					if (response.isFromServer()) {
						View view = (View) listViews.get(viewPager
								.getCurrentItem() % pageCount);
						if (AppConfig.isProductEightFree()
								|| AppConfig.isProductTwelveFree()) {
							if (view != null
									&& view.getVisibility() != View.GONE) {
								view.setVisibility(View.GONE);
							}
						} else if (AppConfig.isProductFourFree()) {
							if (view != null
									&& view.getVisibility() != View.GONE) {
								view.setVisibility(View.GONE);
							}
						} else {
							if (view != null
									&& view.getVisibility() != View.VISIBLE) {
								view.setVisibility(View.VISIBLE);
							}
						}
					}

					return;
				}

			} catch (JSONException e1) {
				// When this first parse fails, control falls through to the second parse below
				// instead of returning.
				e1.printStackTrace();
			}

			try {

				JSONObject jsonObject = new JSONObject(json);
				infoData = new StockDetailCache(jsonObject);

				loadStockList(infoData, dataKey, dataPage);

			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
	}

}

/*
 * Shows a horizontally scrollable, sortable grid of quotes for the codes in AppConfig.stockList,
 * and lets one row at a time expand into a detail panel with a minute chart. Every request goes
 * through sendPendingParams, which calls back into getRequestParams; pendingRequestCode decides
 * whether that builds a grid request (21425) for goodsIds with sortOrder and requestOffset, or a
 * minute request (21315) for minuteGoods. onParamResult handles both replies: grid items rebuild
 * rowData and goodsList, while minute data is turned into a GoodsRequest and drawn by
 * onHttpResponse into the row at tabIndex. onResume rebuilds goodsIds through initData, and
 * onPause cancels outstanding requests.
 */
package com.galvizo.yicai.info.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.CGoodsMinuteData;
import com.galvizo.http.data.quote.CGridData;
import com.galvizo.http.data.quote.StockMarketType;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.pack.param.quote.YMGoodsMinuteParam;
import com.galvizo.http.pack.param.quote.YMGridDataParam;
import com.galvizo.protocol.BinaryRequest;
import com.galvizo.protocol.GoodsRequest;
import com.galvizo.protocol.SessionInitRequest;
import com.galvizo.protocol.UrlCachedRequest;
import com.galvizo.protocol.http.HttpRequestQueue;
import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.data.CodeTypeLabel;
import com.galvizo.yicai.data.QuoteValueRenderer;
import com.galvizo.yicai.data.minute.InfoItem;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.YiCaiInfo;
import com.galvizo.yicai.info.animation.ExpandAnimation;
import com.galvizo.yicai.info.util.CommonUtils;
import com.galvizo.yicai.info.util.DensityUtil;
import com.galvizo.yicai.info.util.GoodsInfoConverter;
import com.galvizo.yicai.info.views.CBlockCurChart;
import com.galvizo.yicai.info.views.OnIndexSelectedListener;
import com.galvizo.yicai.info.views.OnActionListener;
import com.galvizo.yicai.info.views.VHorizontalScrollView;
import com.galvizo.yicai.info.views.VRefreshListView;
import com.galvizo.yicai.info.views.VTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Handles the clicks on the sortable column headers itself, and listens to the header scroll view
 * so that one horizontal offset is applied to every row.
 */
public class MZiXuan extends MBaseModule implements View.OnClickListener,
		OnIndexSelectedListener {

	private TextView tvZdf5;
	private TextView tvHsl5;
	private TextView tvVolume;
	private TextView tvAmount;
	private TextView tvVolumeRatio;
	private TextView tvAmplitude;

	/**
	 * Codes sent as the values of the grid request. initData rebuilds them from
	 * AppConfig.stockList, and their count decides in onParamResult whether more pages can be
	 * loaded.
	 */
	protected int[] goodsIds = null;
	protected VRefreshListView listView = null;
	protected ZiXuanAdapter listAdapter = null;
	/**
	 * One Map per shown row, keyed by the Item_ names. Element i matches goodsList element i
	 * because onParamResult appends to both together.
	 */
	protected List rowData = null;
	protected VHorizontalScrollView headerScroll = null;
	protected TextView tvZdf = null;
	protected TextView tvZd = null;
	protected TextView tvHsl = null;
	protected TextView selectedSortView = null;
	/**
	 * A positive value is a key from sortKeys and its negation is the reverse direction. Every key
	 * fits in a byte, so the cast in getRequestParams keeps it, e.g. -91 stays -91.
	 */
	protected short sortOrder = 0; // 0表示无任何排序
	/**
	 * Tag of the last sorted header, 1 to 9 as set in initViews.
	 */
	protected int selectedTag = 1;
	/**
	 * Horizontal offset shared by the header and all row scroll views, last set by
	 * onIndexSelected.
	 */
	protected int scrollOffset = 0;
	
	/**
	 * Set by handleIntent only when the intent carries both a non-zero id and a name. It changes
	 * the title, leaves row clicks unwired and changes the path taken in onResumeLoad.
	 */
	CGoods initialGoods = null;
	private int layoutId = R.layout.yicai_info_module_zixuan;
	private final int baseCount = 100; // 客户端控制基础增量
	/**
	 * Offset sent with the next grid request. It is reset to 0 on a new sort or a reload, and set
	 * to valueH + baseCount after each grid result.
	 */
	private int requestOffset = 0;

	HttpRequestQueue dataRequest;
	BinaryRequest sessionHolder;

	private VTitleBar titleBar;
	private TextView backButton;
	private TextView searchButton;
	private TextView refreshButton;

	private ProgressBar progressBar;

	/**
	 * getRequestParams reads this to choose which param to build, so it must be set before each
	 * sendPendingParams call.
	 */
	private int pendingRequestCode;
	/**
	 * Goods of the row that was expanded last; minute replies for any other code are dropped.
	 */
	private CGoods minuteGoods;
	/**
	 * Goods behind each row, in the same order as rowData; toggleDetail takes minuteGoods from it
	 * by row index.
	 */
	Vector goodsList;
	// 服务器支持排序方式的10个请求参数
	private short[] sortKeys = { 2, 42, 41, 91, 93, 92, 5, 6, 40, 46 };
	/**
	 * Header texts, set in order on the first child of each of the first ten children of
	 * title_area_content.
	 */
	private String[] columnLabels = { "最新价 ", "涨跌幅 ", "涨跌额 ", "换手率 ",
			"5日涨 ", "5日换 ", "成交量 ", "成交额 ", "量比 ", "震幅 " };
	/**
	 * Map keys parallel to sortKeys: entry i holds the rendered value of field sortKeys[i].
	 */
	String[] columnKeys = { "Item_Price", "Item_ZDF", "Item_ZD", "Item_Hsl",
			"Item_5Zdf", "Item_5Hsl", "Item_Volumn", "Item_Amount", "Item_LB",
			"Item_ZF" };

	/**
	 * 把股票的各项行情值填入列表行数据
	 */
	private Map fillGoodsRow(Map map, CGoods goods) {
		// One renderer is reused; market, type and value are changed before each buildText and
		// getColor call.
		QuoteValueRenderer renderer = new QuoteValueRenderer(null);
		renderer.market = goods.code;
		map.put("Item_StockName", new CodeTypeLabel(goods.code, goods.name,
				AppConfig.textColor));
		// -2 表示显示股票代码
		renderer.type = -2;
		renderer.value = goods.code;
		map.put("Item_StockCode", new CodeTypeLabel(goods.code,
				renderer.buildText(), renderer.getColor()));
		// Type is the field key and value is read from goods with that same key, so columnKeys and
		// sortKeys must keep the same length and order.
		for (int i = 0; i < sortKeys.length; i++) {
			renderer.type = sortKeys[i];
			renderer.value = goods.getValue(renderer.type);
			map.put(columnKeys[i], new CodeTypeLabel(goods.code,
					renderer.buildText(), renderer.getColor()));
		}
		return map;
	}

	/**
	 * 按指定字段排序，同一列再次点击时反转排序方向
	 */
	private void applySort(TextView view, short sortKey) {
		// Clearing tabIndex and detailView drops the expanded row, since the list is rebuilt in
		// the new order.
		tabIndex = -1;
		detailView = null;
		// Only a different header is cleared; clicking the same header again keeps its styling and
		// just flips the arrow.
		if (selectedSortView != null && selectedSortView != view) {
			selectedSortView.setBackgroundDrawable(null);
			selectedSortView.setTextColor(getResources().getColor(
					R.color.c_subtitle_normal));
			selectedSortView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, null);
			((LinearLayout) selectedSortView.getParent())
					.setBackgroundDrawable(null);
		}
		// The same key again flips the direction: 42 becomes -42. A further click finds -42 != 42
		// and sets 42 again, so the order toggles.
		if (sortOrder == sortKey) {
			sortOrder = (short) -sortKey;
			view.setBackgroundResource(R.drawable.btn_orderup);
		} else {
			sortOrder = sortKey;
			view.setBackgroundResource(R.drawable.btn_orderdown);
		}
		if (view.getTag() != null) {
			selectedTag = (Integer) view.getTag();
		}
		// Paging restarts at the first row for the new order.
		requestOffset = 0;
		refreshGrid();
		selectedSortView = view;
	}

	/**
	 * Returns one param for the pending code. The list is empty for the minute request when no
	 * goods is selected or its code is 0.
	 */
	@Override
	public final List getRequestParams() {
		List params = new ArrayList();
		// 21425: 自选股列表数据, 21315: 分时数据
		if (pendingRequestCode == 21425) {
			YMGridDataParam param = new YMGridDataParam();
			param.resetGroup();
			param.setGroupName("自选股");
			param.setDirection((byte) sortOrder);
			// 使用默认模式
			param.resetMode();
			param.setValues(goodsIds);
			// The offset is cast to short, so it is sent as a 16-bit value.
			param.setOffset((short) requestOffset);
			param.expandCount();
			params.add(param);
		} else if (pendingRequestCode == 21315
				&& minuteGoods != null && minuteGoods.code != 0) {
			params.add(new YMGoodsMinuteParam(minuteGoods.code));
		}
		return params;
	}

	public final void refreshGrid() {
		pendingRequestCode = 21425;
		sendPendingParams();
	}

	/**
	 * Swaps the refresh button for a small spinner of the same minimum size; the spinner is
	 * created once and reused. Does nothing when the layout has no title bar.
	 */
	public final void showRefreshProgress() {
		if (titleBar == null) {
			return;
		}

		if (progressBar == null) {
			progressBar = new ProgressBar(this, null,
					android.R.attr.progressBarStyleSmall);
		}

		int width = refreshButton.getBackground().getMinimumWidth();
		int height = refreshButton.getBackground().getMinimumHeight();
		titleBar.replaceView(refreshButton, progressBar, width, height);
	}

	/**
	 * Copies the first three info items at most into the row at viewIndex as Item_NewsTitle1..3
	 * and Item_NewsTime1..3. A viewIndex of -1 changes nothing.
	 */
	@Override
	public final void onStockInfoLoaded(int viewIndex, Vector data) {
		if (viewIndex != -1) {
			Map rowMap = (Map) rowData.get(viewIndex);
			for (int i = 0; i < data.size() && i < 3; i++) {
				InfoItem item = (InfoItem) data.get(i);
				// Dates arrive in secondDateFormat and are stored in displayFormat.
				String date = CommonUtils.formatDate(item.getDate(),
						secondDateFormat, displayFormat);
				rowMap.put("Item_NewsTitle" + (i + 1), item.getTitle());
				rowMap.put("Item_NewsTime" + (i + 1), date);
			}
		}
	}

	/**
	 * Reads an optional layout id, plus a goods id and name, from the extras. Only with a non-zero
	 * id and a non-null name does it create initialGoods and preset sortOrder to 42, the key that
	 * onClick uses for tvZdf.
	 */
	@Override
	public final void handleIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			if (bundle.containsKey("key_layout_id")) {
				layoutId = bundle.getInt("key_layout_id");
			}
			int id = 0;
			String name = null;
			if (bundle.containsKey("key_goods_id")) {
				id = bundle.getInt("key_goods_id");
			}
			if (bundle.containsKey("key_goods_name")) {
				name = bundle.getString("key_goods_name");
			}
			if (id != 0 && name != null) {
				initialGoods = new CGoods(id, name);
				sortOrder = 42;
			}
		}
	}
	
	

	/**
	 * 重置排序选择
	 */
	private void resetSelection() {
		if (selectedSortView != null) {
			selectedSortView.setBackgroundDrawable(null);
			selectedSortView.setTextColor(getResources().getColor(
					R.color.c_subtitle_normal));
			selectedSortView.setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, null);
			((LinearLayout) selectedSortView.getParent())
					.setBackgroundDrawable(null);
		}
		selectedSortView = null;
		tabIndex = -1;
		// Clearing sortOrder makes the next grid request unsorted.
		sortOrder = 0;
	}

	/**
	 * 自选股列表扩展模式下股票信息展开详情
	 * 
	 * @param view
	 *            点击的列表视图
	 * @param viewRow
	 *            股票信息展示的列表对应的行
	 */
	public final void toggleDetail(View view, int viewRow) {
		if (view == null)
			return;
		View detailInfo = view.findViewById(R.id.zixuan_item_detail);
		TextView vExpand = (TextView) view.findViewById(R.id.zixuan_item_expand);
		// Kept so that an open row can be collapsed first; at most one row is expanded.
		View lastDetailView = detailView;
		Map rowMap = ((Map) rowData.get(viewRow));
		// Set before any request so the minute reply can be matched to this row.
		minuteGoods = (CGoods) goodsList.get(viewRow);
		CodeTypeLabel ctl = (CodeTypeLabel) rowMap.get("Item_StockName");
		int code = ctl.getCode();
		boolean isSpecialFail = isSpecialStatus(code);
		// Special-status codes get a taller panel: 225dp instead of 120dp, converted to pixels.
		int expandHeight = isSpecialFail ? DensityUtil.dipToPx(this, 225.0F) : DensityUtil
				.dipToPx(this, 120.0F);
		if (lastDetailView != null) {
			View lastDetailInfo = lastDetailView
					.findViewById(R.id.zixuan_item_detail);
			TextView lastVExpand = ((TextView) lastDetailView
					.findViewById(R.id.zixuan_item_expand));
			if (lastDetailInfo.getVisibility() == View.VISIBLE) {
				lastDetailInfo.setVisibility(View.GONE);
				lastVExpand.setText(getResources().getString(
						R.string.plus));

				// Clicking the open row again only collapses it and cancels its requests.
				if (lastDetailView == view) {
					// 如果是当前展示的股票信息则隐藏
					tabIndex = -1;
					detailView = null;
					if (mainRequests != null) {
						mainRequests.cancelAll();
					}
					return;
				}
			}
		}
		if (detailInfo.getVisibility() == View.GONE) {
			tabIndex = viewRow;
			detailView = view;
			((LinearLayout.LayoutParams) detailInfo.getLayoutParams()).bottomMargin = -expandHeight;
			Map data = (Map) rowData.get(viewRow);
			CodeTypeLabel ctli = (CodeTypeLabel) data.get("Item_StockCode");
			int mark = ctli.getCode();
			isSpecialFail = isSpecialStatus(mark);
			// Stock info is requested only for special-status codes. Market types 14, 15 and 16
			// pass the raw code as text; other types pass the text from formatPriceText.
			if(isSpecialFail){
				if(StockMarketType.getMarketType(mark) == 14 || 
						StockMarketType.getMarketType(mark) == 15 || 
						StockMarketType.getMarketType(mark) == 16){
					requestStockInfo("" + mark);
				}else
				requestStockInfo(MBaseModule.formatPriceText(mark));
			}
			// The minute request for minuteGoods is sent for every expanded row, special or not.
			pendingRequestCode = 21315;
			sendPendingParams();
			ExpandAnimation animation = new ExpandAnimation(detailInfo);
			detailInfo.startAnimation(animation);
			animation.setAnimationListener(new ZiXuanAnimationListener(this,detailInfo,vExpand,viewRow));
			
			
		} else {
			// Reached when this panel is not GONE: state is cleared and the margin reset without
			// animation.
			tabIndex = -1;
			detailView = null;
			if (mainRequests != null) {
				mainRequests.cancelAll();
			}
			((LinearLayout.LayoutParams) detailInfo.getLayoutParams()).bottomMargin = 0;
		}
	}

	

	/**
	 * Dispatches on the reply's data type. Each early return also skips the super call at the end.
	 */
	@Override
	public final void onParamResult(YMDataParam param, Bundle bundle) {
		if (param.getDataType() == 21425) {
			if (getParent() != null) {
				((YiCaiInfo) getParent()).refreshData();
			}
			byte gridType = bundle.getByte("grid_ui_type");
			// Only default-mode grid data is used; other UI types return here.
			if (gridType != YMGridDataParam.TYPE_DEFAULT) {
				return;
			}
			// The class loader must be set before getParcelable, or CGridData cannot be
			// unparcelled.
			bundle.setClassLoader(CGridData.class.getClassLoader());
			CGridData data = (CGridData) bundle
					.getParcelable("griddata");
			// Empty data, or data whose group differs from the one the param asked for, is
			// ignored.
			if (data == null || data.isEmpty()
					|| data.typeG != ((YMGridDataParam) param).getGroup()) {
				return;
			}
			Vector tmpList = data.getItems();
			goodsList = new Vector();
			if (tmpList != null && tmpList.size() > 0) {
				if (rowData != null) {
					rowData.clear();
				} else {
					rowData = new ArrayList();
				}
				
				for (int i = 0; i < tmpList.size(); i++) {
					CGoods goods = (CGoods) tmpList.get(i);
					// 只更新股票的名称
					if (goods != null && goods.name != null
							&& !goods.name.equals("")) {
						// Names from the server overwrite the stored names in AppConfig.stockList
						// for codes found there.
						int tmpIndex = AppConfig.indexOfItemById(
								AppConfig.stockList,
								goods.code);
						if(tmpIndex >= 0){
							((CodeMessage) AppConfig.stockList
									.elementAt(tmpIndex)).message = goods.name;
						}
						Map itemMap = new HashMap();
						fillGoodsRow(itemMap, goods);
						rowData.add(itemMap);
						goodsList.add(goods);
					}
				}
				
				if(rowData.size() > 0){
					listAdapter.notifyDataSetChanged();
					// For example, valueH 0 gives requestOffset 100. With 150 codes the load-more
					// footer stays on; with 80 it is hidden and its listener removed.
					requestOffset = data.valueH + baseCount;
					if (listView != null && requestOffset <= goodsIds.length) {
						listView.showLoadMore();
						listView.setOnLoadMoreListener(new ZiXuanReloadListener(this));
					} else {
						listView.hideLoadMore();
						listView.setOnLoadMoreListener((OnActionListener) null);
					}
				}
				
			}
		} else if (param.getDataType() == 21315) {
			bundle.setClassLoader(CGoods.class.getClassLoader());
			CGoods goods = (CGoods) bundle.getParcelable("goods");
			// Minute replies for a goods other than minuteGoods, such as one for a row no longer
			// selected, are dropped.
			if (goods == null || minuteGoods == null || goods.code != minuteGoods.code) {
				return;
			}
			bundle.setClassLoader(CGoodsMinuteData.class.getClassLoader());
			CGoodsMinuteData minuteData = (CGoodsMinuteData) bundle
					.getParcelable("minutedata");
			if (minuteData != null) {
				// Ranges are computed against the goods before the data is attached to it.
				minuteData.computeRanges(goods);
			}
			if (minuteData != null && minuteData.minutes != null
					&& minuteData.minutes.size() > 0) {
				// Non-empty minute data is converted into a GoodsRequest and handed to
				// onHttpResponse, which stores it and draws it into the open row.
				GoodsRequest goodsRequest = new GoodsRequest();
				minuteData.setGoods(goods);
				GoodsInfoConverter.fillMinuteData(goodsRequest, minuteData);
				onHttpResponse(goodsRequest);
			}
		}
		super.onParamResult(param, bundle);
	}

	@Override
	public final boolean shouldHandleParam(YMDataParam param, String secondInfo) {
		return super.shouldHandleParam(param, secondInfo);
	}

	/**
	 * Restarts paging at zero. When both the request queue and the task exist, it also sets the
	 * auto-refresh interval from AppConfig.refreshLimit.
	 */
	protected final void reloadGrid() {
		requestOffset = 0;
		refreshGrid();
		// 自动刷新
		if (mainRequests != null && httpTask != null) {
			httpTask.setRefreshInterval(AppConfig.refreshLimit);
		}
	}

	@Override
	public final void initViews() {
		// 处理传入动态布局和标题
		handleIntent(getIntent());

		// Uses layoutId, which handleIntent may just have replaced.
		setContentView(layoutId);
		listView = (VRefreshListView) findViewById(R.id.yicai_info_zixuan_grid);

		titleBar = (VTitleBar) findViewById(R.id.yicai_info_titlebar);
		if (titleBar != null) {
			String label = initialGoods == null ? "自选股" : initialGoods.name;
			setTitleBarText(titleBar, label, -1);

			backButton = titleBar.addLeftItem("返回",
					R.drawable.yicai_info_btn_back,
					new ZiXuanCloseListener(this));
			searchButton = titleBar.addRightItem(null,
					R.drawable.yicai_info_btn_search,
					new ZiXuanSearchListener(this));
			refreshButton = titleBar.addRightItem(null,
					R.drawable.yicai_info_btn_refresh,
					new ZiXuanRefreshListener(this));
		}
		if (listView != null) {
			listAdapter = new ZiXuanAdapter(this);
			listView.setAdapter(listAdapter);
			// Row clicks are wired only when the module was opened without initialGoods.
			if (initialGoods == null) {
				listView.setOnItemClickListener(new ZiXuanItemClickListener(this));
			}
			listView.setOnRefreshListener(new ZiXuanRefreshCallback(this));
		}
		headerScroll = (VHorizontalScrollView) findViewById(R.id.yicai_info_zixuan_scrollview);
		if (headerScroll != null) {
			headerScroll.setOnIndexSelectedListener(this);
		}
		ViewGroup contentView = (ViewGroup) findViewById(R.id.title_area_content);
		// title_area_content needs at least ten LinearLayout children, each with a TextView as its
		// first child.
		for (int i = 0; i < columnLabels.length; i++) {
			LinearLayout layout = (LinearLayout) contentView.getChildAt(i);
			((TextView) layout.getChildAt(0)).setText(columnLabels[i]);
		}
		tvZdf = (TextView) findViewById(R.id.zixuan_tv_zdf);
		if (tvZdf != null) {
			tvZdf.setOnClickListener(this);
			// Tags 1 to 9 number the sortable headers; applySort copies the clicked header's tag
			// into selectedTag.
			tvZdf.setTag(Integer.valueOf(1));
			// Shows the down arrow when handleIntent preset sortOrder to 42.
			if (sortOrder == 42) {
				tvZdf.setBackgroundResource(R.drawable.btn_orderdown);
			}
		}
		tvZd = (TextView) findViewById(R.id.zixuan_tv_zd);
		if (tvZd != null) {
			tvZd.setOnClickListener(this);
			tvZd.setTag(Integer.valueOf(2));
		}
		tvHsl = (TextView) findViewById(R.id.zixuan_tv_hsl);
		if (tvHsl != null) {
			tvHsl.setOnClickListener(this);
			tvHsl.setTag(Integer.valueOf(3));
		}
		tvZdf5 = (TextView) findViewById(R.id.zixuan_tv_5zdf);
		if (tvZdf5 != null) {
			tvZdf5.setOnClickListener(this);
			tvZdf5.setTag(Integer.valueOf(4));
		}
		tvHsl5 = (TextView) findViewById(R.id.zixuan_tv_5hsl);
		if (tvHsl5 != null) {
			tvHsl5.setOnClickListener(this);
			tvHsl5.setTag(Integer.valueOf(5));
		}
		tvVolume = (TextView) findViewById(R.id.zixuan_tv_volumn);
		if (tvVolume != null) {
			tvVolume.setOnClickListener(this);
			tvVolume.setTag(Integer.valueOf(6));
		}
		tvAmount = (TextView) findViewById(R.id.zixuan_tv_amount);
		if (tvAmount != null) {
			tvAmount.setOnClickListener(this);
			tvAmount.setTag(Integer.valueOf(7));
		}
		tvVolumeRatio = (TextView) findViewById(R.id.zixuan_tv_liangbi);
		if (tvVolumeRatio != null) {
			tvVolumeRatio.setOnClickListener(this);
			tvVolumeRatio.setTag(Integer.valueOf(8));
		}
		tvAmplitude = (TextView) findViewById(R.id.zixuan_tv_zf);
		if (tvAmplitude != null) {
			tvAmplitude.setOnClickListener(this);
			tvAmplitude.setTag(Integer.valueOf(9));
		}
	}

	/**
	 * Seeds AppConfig.stockList with two index codes when it is empty.
	 */
	@Override
	public final void initData() {
		if (AppConfig.stockList.size() == 0) {
			AppConfig.stockList
					.add(new CodeMessage(1, "上证指数"));
			AppConfig.stockList.add(new CodeMessage(1399001,
					"深证指数"));
		}
		// If the old goodsIds differs in length, or in any code at the same position, the sort
		// selection is reset, so a changed list is requested unsorted.
		if (goodsIds != null) {
			if (goodsIds.length == AppConfig.stockList.size()) {
				for (int i = 0; i < goodsIds.length; i++) {
					if (goodsIds[i] != ((CodeMessage) AppConfig.stockList.get(i)).code) {
						resetSelection();
						break;
					}
				}
			} else {
				resetSelection();
			}
		}

		// Rebuilt on every call, in the same order as AppConfig.stockList.
		goodsIds = new int[AppConfig.stockList.size()];
		for (int i = 0; i < AppConfig.stockList.size(); i++) {
			goodsIds[i] = ((CodeMessage) AppConfig.stockList.get(i)).code;
		}
	}

	/**
	 * Stops the auto-refresh of sessionHolder and cancels both queues. onPause calls this, and so
	 * does onResumeLoad before it builds a new queue.
	 */
	protected final void releaseRequests() {
		if (dataRequest != null) {
			if (sessionHolder != null) {
				sessionHolder.setRefreshInterval(0);
			}
			dataRequest.cancelAll();
		}
		if(mainRequests != null){
			mainRequests.cancelAll();
		}
	}

	@Override
	public final void refreshData() {
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * Scrolls each visible row's inner scroll view and the header to the same x offset, so the
	 * columns stay lined up.
	 */
	@Override
	public final void onIndexSelected(int index) {
		scrollOffset = index;
		for (int i = 0; i < listView.getChildCount(); i++) {
			VHorizontalScrollView itemScroll = (VHorizontalScrollView) listView
					.getChildAt(i).findViewById(R.id.zixuan_item_scrollview);
			if (itemScroll != null) {
				itemScroll.scrollTo(scrollOffset, itemScroll.getScrollY());
			}
		}
		headerScroll.scrollTo(scrollOffset, headerScroll.getScrollY());
	}

	/**
	 * Empty override: this module adds no scheduled update of its own.
	 */
	@Override
	protected final void scheduleAutoUpdate() {
	}

	@Override
	public final void onResumeLoad() {
		// With initialGoods and both request objects present, old requests are cancelled and a
		// fresh queue is built around the existing sessionHolder. Otherwise the grid reloads from
		// offset 0.
		if (initialGoods != null && dataRequest != null && sessionHolder != null) {
			releaseRequests();
			if (getParent() != null) {
				// Inside a parent activity YiCaiInfo is reset; standalone, the refresh spinner is
				// shown instead.
				YiCaiInfo.reset();
			} else {
				showRefreshProgress();
			}

			dataRequest = new HttpRequestQueue();
			dataRequest.addRequest(sessionHolder);
		} else {
			reloadGrid();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(this.tvZdf)) {
			applySort(tvZdf, (short) 42);
		} else {
			// handleIntent's preset 42 highlights tvZdf without setting selectedSortView, so
			// applySort would not clear it; it is cleared here by hand.
			if (sortOrder == 42) {
				tvZdf.setBackgroundDrawable(null);
			}
			if (view.equals(this.tvZd)) {
				applySort(tvZd, (short) 41);
			} else if (view.equals(this.tvHsl)) {
				applySort(tvHsl, (short) 91);
			} else if (view.equals(tvZdf5)) {
				applySort(tvZdf5, (short) 93);
			} else if (view.equals(tvHsl5)) {
				applySort(tvHsl5, (short) 92);
			} else if (view.equals(tvAmount)) {
				// Amount uses key 6 and volume key 5, matching their positions in sortKeys.
				applySort(tvAmount, (short) 6);
			} else if (view.equals(tvVolume)) {
				applySort(tvVolume, (short) 5);
			} else if (view.equals(tvVolumeRatio)) {
				applySort(tvVolumeRatio, (short) 40);
			} else if (view.equals(tvAmplitude)) {
				applySort(tvAmplitude, (short) 46);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dataRequest != null) {
			dataRequest.cancelAll();
		}
	}

	/**
	 * Stores the chart data in the row map under Item_Piccur and, when a detail view is open,
	 * draws it. A tabIndex outside rowData means no row is open, and nothing is stored.
	 */
	public void onHttpResponse(GoodsRequest request) {
		if (tabIndex >= 0 && tabIndex < rowData.size()) {
			Map itemMap = (Map) rowData.get(tabIndex);
			itemMap.put("Item_Piccur", request);
			if (detailView != null) {
				CBlockCurChart chart = (CBlockCurChart) detailView
						.findViewById(R.id.flipper_cur_chart);
				if (chart != null) {
					chart.setData(request);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean handled;
		if (getParent() != null) {
			switch (keyCode) {
			// Inside a parent activity, Back is consumed and handed to the parent's handleBack.
			case KeyEvent.KEYCODE_BACK:
				YiCaiInfo.sInstance.handleBack();
				handled = true;
				break;
			default:
				handled = super.onKeyDown(keyCode, keyEvent);
				break;
			}
		} else {
			handled = super.onKeyDown(keyCode, keyEvent);
		}
		return handled;
	}

	@Override
	public void onLoginResponse(SessionInitRequest request) {
		super.onLoginResponse(request);
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseRequests();
	}

	/**
	 * Rebuilds goodsIds first. Inside a parent, the parent's first left title item is sent to
	 * ZiXuanManageListener and, when it is a TextView, labelled "编辑".
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
		Activity parent = getParent();
		if (parent != null) {
			ViewGroup groupView = (ViewGroup) parent
					.findViewById(R.id.yicai_info_titlebar_leftcontent);
			if (groupView != null) {
				View view = groupView.getChildAt(0);
				if (view != null) {
					view.setOnClickListener(new ZiXuanManageListener(this));
				}
				if (view instanceof TextView) {
					((TextView) view).setText("编辑");
				}
			}
		}
	}

	@Override
	public void onStockInfoResponse(UrlCachedRequest request) {
		super.onStockInfoResponse(request);
	}

	@Override
	public void onStockInfoResponseError(UrlCachedRequest request) {
		super.onStockInfoResponseError(request);
	}
}

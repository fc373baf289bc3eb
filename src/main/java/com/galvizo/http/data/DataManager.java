/*
 * Keeps one process-wide instance that holds in-memory quote caches (goods objects by id, stored
 * grid-page params, capital, synthetic and grid-and-minute data, one-shot result objects)
 * alongside the current user info and optional stock list. Network-side code fills these through
 * the put methods, and buildBundle is the read path: it picks a branch by the request param's
 * type, assembles cached data, falls back to a FileCache under "home" for some types, marks the
 * param as cached when the stored data is complete enough, and returns a Bundle keyed per type, or
 * null when nothing usable exists. refreshCache, clearAll and trackGoodsParam reset or trim the
 * cached state.
 */
package com.galvizo.http.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import com.galvizo.cache.FileCache;
import com.galvizo.cache.codec.ObjectCodec;
import com.galvizo.http.data.json.AppDataHolder;
import com.galvizo.http.data.quote.CCapitalData;
import com.galvizo.http.data.quote.CDayData;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.CGoodsBarData;
import com.galvizo.http.data.quote.CGoodsDPTJData;
import com.galvizo.http.data.quote.CGoodsFinancialData;
import com.galvizo.http.data.quote.CGoodsInfoData;
import com.galvizo.http.data.quote.CGoodsKLineData;
import com.galvizo.http.data.quote.CGoodsMinuteData;
import com.galvizo.http.data.quote.CGoodsTipData;
import com.galvizo.http.data.quote.CGridAndMinuteData;
import com.galvizo.http.data.quote.CGridBigAmtData;
import com.galvizo.http.data.quote.CGridData;
import com.galvizo.http.data.quote.CSyntheticData;
import com.galvizo.http.data.quote.StockMarketType;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.data.user.CUserOptionalStockInfo;
import com.galvizo.http.pack.DataPackage;
import com.galvizo.http.pack.param.YMBrokerDataParam;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.pack.param.YMLoginDataParam;
import com.galvizo.http.pack.param.YMMemoInfoParam;
import com.galvizo.http.pack.param.quote.YMCapitalDataParam;
import com.galvizo.http.pack.param.quote.YMGoodsBargainParam;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;
import com.galvizo.http.pack.param.quote.YMGoodsInfoTextParam;
import com.galvizo.http.pack.param.quote.YMGoodsInfoTitleParam;
import com.galvizo.http.pack.param.quote.YMGoodsPicHisParam;
import com.galvizo.http.pack.param.quote.YMGoodsTipParam;
import com.galvizo.http.pack.param.quote.YMGridBigAmtDataParam;
import com.galvizo.http.pack.param.quote.YMGridDataParam;
import com.galvizo.http.pack.param.quote.YMSyntheticDataParam;
import com.galvizo.http.pack.param.quote.YMUpdateZXGParam;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

public class DataManager {
	private static final String TAG = DataManager.class.getSimpleName();
	/**
	 * Created eagerly at class load; the static buildGridData reaches the goods cache through this
	 * field.
	 */
	private static DataManager instance = new DataManager();

	/**
	 * Replaced wholesale by setUserInfo; the login and points branches of buildBundle read their
	 * results from whichever object is current.
	 */
	private CUserInfo userInfo = new CUserInfo();
	private CUserOptionalStockInfo optionalStockInfo = new CUserOptionalStockInfo();

	/**
	 * Maps goods id to its CGoods, so grid pages, big-amount lists and single-goods requests read
	 * and update one shared object per id; id 0 is never stored.
	 */
	private SparseArray goodsCache = new SparseArray();
	/**
	 * One-shot results keyed by request param hashCode; takeObject removes an entry as it returns
	 * it, so each stored result is handed out once.
	 */
	private SparseArray objectCache = new SparseArray();
	/**
	 * Keyed by param hashCode; getGridAndMinuteData inserts an empty entry on a miss, so a lookup
	 * can add to this cache.
	 */
	private SparseArray gridAndMinuteCache = new SparseArray();

	@SuppressWarnings("unused")
	private AppDataHolder jsonHelper = new AppDataHolder();

	/**
	 * 最近请求的个股参数
	 */
	private LinkedList recentGoodsParams = new LinkedList();

	/**
	 * Maps computeKey of a grid param to the last param stored under that key; its id lists are
	 * what later pages are built from.
	 */
	private SparseArray gridParamCache = new SparseArray();
	/**
	 * Both keyed by param hashCode, as buildBundle reads them; getCapitalData returns a new empty
	 * object on a miss while getSyntheticData returns null.
	 */
	private SparseArray capitalCache = new SparseArray();
	private SparseArray syntheticCache = new SparseArray();

	public static DataManager getInstance() {
		return instance;
	}

	/**
	 * 根据参数和股票代码列表封装行情分页数据
	 * 
	 * @param param
	 *            参数
	 * @param goodsIdList
	 *            股票代码列表，为空时从参数中取
	 */
	private static CGridData buildGridData(YMGridDataParam param,
			int[] goodsIdList, int pageStart, int pageCount, short sort) {

		// 行情分页数据
		CGridData gridData = new CGridData();
		// A null param yields an empty CGridData with none of its counts set.
		if (param != null) {
			// The stored page is keyed by the column, not by its order: the other order is the
			// stored one reversed.
			param.reverseDirection(sort);
			// When the caller passes no ids, getExtra is tried first and getSecondary second as
			// the source to slice a page from.
			int[] mGoodIds1 = param.getExtra();
			int[] requestArray = param.getSecondary();
			// 行情股票代码列表为空，而缓存不为空
			if (isEmptyArray(goodsIdList) && !isEmptyArray(mGoodIds1)) {
				// Copies pageCount ids starting at pageStart, a negative start being treated as 0.
				// For example, extra [10,20,30,40,50] with pageStart 3 and pageCount 4 gives
				// [40,50,0,0]: slots past the end of the source stay 0. A pageCount of 0 or less
				// leaves the list empty.
				if (pageCount > 0) {
					goodsIdList = new int[pageCount];
					int startIndex = pageStart < 0 ? 0 : pageStart;
					for (int i = 0; i < goodsIdList.length
							&& (i + startIndex) < mGoodIds1.length; i++) {
						goodsIdList[i] = mGoodIds1[i + startIndex];
					}
				}
			} else if (isEmptyArray(goodsIdList) && !isEmptyArray(requestArray)) {
				// Unlike the branch above, the slice is as long as the whole secondary list, not
				// pageCount; secondary [1,2,3] with pageStart 1 gives [2,3,0].
				goodsIdList = new int[requestArray.length];
				int startIndex = pageStart < 0 ? 0 : pageStart;
				for (int i = 0; i < goodsIdList.length
						&& (i + startIndex) < requestArray.length; i++) {
					goodsIdList[i] = requestArray[i + startIndex];
				}
			}
			// With still no ids, no items are built and only the counts and codes below are
			// filled.
			if (!isEmptyArray(goodsIdList)) {
				// Paged mode merges one received page into the full cached list. Start from
				// the cached ids (mGoodIds1). If param.getValues() holds ids not in that list,
				// those new ids replace it. Then drop the ids just received, and the received page is
				// inserted at pageStart. For example, cached [1,2,3,4], sent the same, received
				// [3,4] at pageStart 2 gives leftover [1,2] and then [1,2,3,4]. This path expects
				// mGoodIds1 and param.getValues() to be non-null.
				if (param.isPaged()) {
					ArrayList stockCodeArrayList = new ArrayList();
					for (int i = 0; i < mGoodIds1.length; i++) {
						stockCodeArrayList.add(mGoodIds1[i]);
					}
					ArrayList sendStockCodeArrayList = new ArrayList();
					for (int i = 0; i < param.getValues().length; i++) {
						sendStockCodeArrayList.add(param.getValues()[i]);
					}
					ArrayList receiveStockCodeArrayList = new ArrayList();
					for (int i = 0; i < goodsIdList.length; i++) {
						receiveStockCodeArrayList.add(goodsIdList[i]);
					}
					sendStockCodeArrayList.removeAll(stockCodeArrayList);
					if (sendStockCodeArrayList.size() != 0) {
						stockCodeArrayList.clear();
						stockCodeArrayList.addAll(sendStockCodeArrayList);
					}
					stockCodeArrayList.removeAll(receiveStockCodeArrayList);
					for (int i = 0; i < stockCodeArrayList.size(); i++) {
						Integer goodsId = (Integer) stockCodeArrayList.get(i);
						if (goodsId != null) {
							// Leftover ids missing from goodsCache get a blank CGoods that is
							// added to the page but not stored in the cache.
							CGoods goods = instance.getCachedGoods(goodsId);
							if (goods == null) {
								goods = new CGoods(goodsId,"");
								gridData.items.add(goods);
							} else {
								gridData.items.add(goods);
							}
						}
					}
					// Counts received goods whose cached object is non-empty; the page is marked
					// cached when at least pageCount of them hold data, so blank placeholders
					// never count.
					int realCount = 0;
					CGridData gridDataTemp = new CGridData();
					for (int i = 0; i < receiveStockCodeArrayList.size(); i++) {
						Integer goodsId = (Integer) receiveStockCodeArrayList
								.get(i);
						CGoods goods = null;
						if (goodsId != null) {
							goods = instance.getCachedGoods(goodsId);
							if (goods == null) {
								goods = new CGoods(goodsId,"");
								gridDataTemp.items.add(goods);
							} else {
								if (!goods.isEmpty()) {
									realCount++;
								}
								gridDataTemp.items.add(goods);
							}
						}
					}
					param.setCached(realCount >= pageCount);
					// When nothing is left over, the page goes in at index 0. If pageStart is
					// larger than the leftover count, the page is appended after the leftover.
					int startNum = stockCodeArrayList.size() != 0 ? Math.min(pageStart,
							gridData.items.size()) : 0;
					// A negative pageStart makes startNum negative when there are leftovers, and
					// addAll then throws; the catch only logs, and the grid keeps just the
					// leftover items.
					try {
						gridData.items.addAll(startNum, gridDataTemp.items);
					} catch (Exception ex) {
						String.format(
								"gridData.m_rGridData size : %d, gridDataTemp.m_rGridData size : %d",
								gridData.items.size(),
								gridDataTemp.items.size());
						DebugLog.log();
						DebugLog.log();
						DebugLog.log();
						DebugLog.log();
						ex.printStackTrace();
					}
					gridData.flagB = param.isReady();
					gridData.countF = param.getTotal();
					gridData.valueH = pageStart;
					gridData.valueI = param.getSortIndex();
					// Codes are rebuilt from the merged items, so they follow the merged order
					// rather than the cached extra list.
					gridData.codes = gridData.getCodes();
					gridData.typeG = param.getGroup();
					gridData.valueJ = gridData.codes.length;
					// The merged list is written back as the param's extra only when its length
					// equals the number of ids sent, e.g. four sent and four merged.
					if (gridData.valueJ == param.getValues().length) {
						param.setExtra(gridData.codes);
					}
					return gridData;
				}

				// 行情数据封装，先从缓存中找
				int realCount = 0;
				// Non-paged path: the page is exactly goodsIdList in order, with cached objects
				// where they exist and blank ones elsewhere.
				int size = goodsIdList.length;
				for (int i = 0; i < size; i++) {
					int goodsId = goodsIdList[i];
					CGoods goods = instance.getCachedGoods(goodsId);
					if (goods == null) {
						gridData.items.add(new CGoods(goodsId,""));
					} else {
						if (!goods.isEmpty()) {
							realCount++;
						}
						gridData.items.add(goods);
					}
				}
				// Cached only if every id in the list has non-empty data; a single blank or
				// missing goods clears the flag.
				param.setCached(realCount == goodsIdList.length);
				gridData.flagB = param.isReady();
			}
			// Reached by the non-paged path and by the no-ids path; the paged path returned above.
			gridData.countF = param.getTotal();
			gridData.valueJ = param.getPageSize();
			// Non-paged bond groups fall back to the id list length for zero totals and sort
			// locally. For example, total 0 and page size 0 with 5 ids give countF 5 and valueJ 5.
			if (StockMarketType.isBondType((short) param.getGroup())
					&& !param.isPaged()) {
				if (gridData.countF == 0) {
					gridData.countF = goodsIdList == null ? 0
							: goodsIdList.length;
				}
				if (gridData.valueJ == 0) {
					gridData.valueJ = goodsIdList == null ? 0
							: goodsIdList.length;
				}
				if (sort != 0)
					gridData.sortItems(sort);
			}
			gridData.valueH = pageStart;
			gridData.valueI = param.getSortIndex();
			// Unlike the paged path, codes here is the stored full extra list, not the ids of this
			// page.
			gridData.codes = mGoodIds1;
			gridData.typeG = param.getGroup();
		}
		return gridData;
	}

	/**
	 * 缓存股票对象 比如个股 指数
	 */
	private void cacheGoods(int id, CGoods goods) {
		// Id 0 is skipped, so getCachedGoods(0) always misses and getGoods(0) returns a new object
		// on each call.
		if (id != 0)
			goodsCache.put(id, goods);
	}
	
	private void saveGridParam(YMGridDataParam param) {
		// Only params whose testCacheMode(8) check passes are kept in gridParamCache; others are
		// rebuilt from scratch on each request.
		if (param != null && param.testCacheMode(8)) {
			putGridParam(param);
		}
	}
	
	private static boolean isEmptyArray(int[] array) {
		return array == null || array.length == 0;
	}

	/**
	 * 加载缓存行情分页数据
	 */
	private CGridData loadGridData(YMDataParam param) {
		// With a stored param under the same key, the page is built from the stored lists using
		// this request's offset, count and direction, then overlaid with the request's total, sort
		// index, page size and extra list, and marked ready. Without one, the page is built from
		// the request alone, the request is stored, and the result is marked not ready.
		CGridData cache;
		YMGridDataParam realParam = (YMGridDataParam) param;
		boolean isHA = realParam.isSupported();
		// The key is built from isBondType (isSupported), as putGridParam builds it, so a
		// stored param of the same group is found.
		int gridKey = realParam.computeKey(isHA, 12 == realParam.getGroup());
		YMGridDataParam cachedParam = (YMGridDataParam) gridParamCache
				.get(gridKey);

		if (cachedParam != null) {
			int[] stockCodeList = realParam.getSecondary();
			// Only isSupported requests fall back to the stored param's secondary list when they
			// carry none.
			if (isEmptyArray(stockCodeList) && isHA) {
				stockCodeList = cachedParam.getSecondary();
			}
			cache = buildGridData(cachedParam, stockCodeList,
					realParam.getOffset(), realParam.getCount(),
					realParam.getDirection());
			// The request's cached flag mirrors whether the built page held enough data.
			realParam.setCached(cache.flagB);
			if (cache.codes != null && cache.codes.length > 0) {
				realParam.markCodesReady();
			}
			if (realParam.getTotal() > 0) {
				cache.countF = realParam.getTotal();
			}
			if (realParam.getSortIndex() > 0) {
				cache.valueI = realParam.getSortIndex();
			}
			if (cache.valueJ != realParam.getPageSize()) {
				if (realParam.getPageSize() > 0) {
					cache.valueJ = realParam.getPageSize();
				}
			}
			// A request that brings its own extra list overrides the stored one in both the result
			// and the stored param, and the request is then saved over the stored entry if its
			// cache mode allows.
			if (realParam.getExtra().length > 0) {
				cache.codes = realParam.getExtra();
				cachedParam.setExtra(realParam.getExtra());
				saveGridParam(realParam);
			}

			// Ready marks a page drawn from a stored param; the branch below marks pages built
			// only from the request as not ready.
			cache.setReady(true);

		} else if (realParam != null) {
			// 缓存中没找到就自己造一个
			cache = buildGridData(realParam, realParam.getSecondary(),
					realParam.getOffset(), realParam.getCount(),
					realParam.getDirection());
			saveGridParam(realParam);
			realParam.setCached(cache.flagB);
			cache.setReady(false);
		} else {
			cache = null;
		}

		return cache;
	}
	
	private void putGridParam(YMGridDataParam param) {
		boolean isBond = StockMarketType.isBondType((short) param.getGroup());
		boolean is12Market = 12 == param.getGroup();
		if (gridParamCache != null) {
			// A later param with the same key replaces the earlier one, so each key holds the most
			// recent request.
			gridParamCache.put(param.computeKey(isBond, is12Market),
					param);
		}
	}

	private void clearGridParams() {
		if (gridParamCache != null) {
			gridParamCache.clear();
		}
	}
	
	private void clearCapitalCache() {
		if (capitalCache != null) {
			capitalCache.clear();
		}
	}
	
	private CGoods getCachedGoods(int id) {
		return (CGoods) goodsCache.get(id);
	}
	
	private void clearSyntheticCache() {
		if (syntheticCache != null) {
			syntheticCache.clear();
		}
	}

	/**
	 * 清空 分时股性曲线缓存
	 */
	private void clearGridAndMinuteCache() {
		if (gridAndMinuteCache != null) {
			gridAndMinuteCache.clear();
		}
	}

	/**
	 * 返回一个等等更新界面的数据 包括缓存的和自己造的 对于缺少的个股数据采取落地缓存
	 */
	public final Bundle buildBundle(YMDataParam param, Context c) {
		// The instanceof checks run in order, so a param that matches an earlier type never
		// reaches a later branch, and the final YMDataParam branch takes whatever is left. A null
		// return means there is nothing to show for this request.
		Bundle bundle = new Bundle();
		if (param instanceof YMGridDataParam) {
			CGridData gridData = loadGridData(param);
			bundle.putByte("grid_ui_type",
					((YMGridDataParam) param).getMode());
			// File fallback runs only when memory gave no data and testCacheMode(1) passes.
			// Decoded goods are put into goodsCache, and the param is given its values as its
			// secondary list and stored, so the second loadGridData call below finds a stored
			// param and builds from these goods.
			if ((gridData == null || gridData.isEmpty()) && param.testCacheMode(1)) {
				// 没有内存缓存，进行落地缓存
				Object cacheGridData = new FileCache(c, "home",
						DataUtils.isSdCardMounted()).get(param.buildCacheKey(),
						ObjectCodec.getInstance());
				if (cacheGridData != null) {
					CGridData fileGridData = (CGridData) cacheGridData;
					if (fileGridData.items != null && fileGridData.items.size() > 0) {
						fileGridData.refresh();
						for (CGoods goods : (Vector<CGoods>) fileGridData.items) {
							if (goods != null) {
								instance.cacheGoods(goods.code, goods);
							}
						}
					}
					byte sortType = ((YMGridDataParam) param).getDirection();
					if (!((YMGridDataParam) param).isPaged()
							&& StockMarketType.isBondType((short) ((YMGridDataParam) param).getGroup())
							&& sortType != 0) {
						fileGridData.sortItems((short) sortType);
					}
					((YMGridDataParam) param).setSecondary(((YMGridDataParam) param).getValues());
					putGridParam((YMGridDataParam) param);
				}
				gridData = loadGridData(param);
			}
			bundle.putParcelable("griddata", gridData);
		} else if (param instanceof YMGridBigAmtDataParam) {
			CGridBigAmtData bigAmtData = new CGridBigAmtData();
			YMGridBigAmtDataParam gridBigAmtDataParam = (YMGridBigAmtDataParam) param;
			DataManager mDm = DataManager.getInstance();			
			// getGoods creates and caches any missing goods, so every nonzero id yields an item
			// and zero ids are skipped.
			int[] gridBigAmtIds = gridBigAmtDataParam.getBigAmounts();
			if (gridBigAmtIds != null) {
				for (int goodsId : gridBigAmtIds) {
					if (goodsId != 0) {
						CGoods goods = mDm.getGoods(goodsId);
						bigAmtData.items.add(goods);
					}
				}
			}
			// pageEnd and pageStart receive the big-amount count and type, not page positions.
			bigAmtData.pageEnd = gridBigAmtDataParam.getBigAmountCount();
			bigAmtData.pageStart = gridBigAmtDataParam.getBigAmountType();
			
			bigAmtData.ids = gridBigAmtDataParam.getBigAmounts();
			bundle.putParcelable("gridbigamtdata", bigAmtData);
		} else if (param instanceof YMCapitalDataParam) {
			// getCapitalData never returns null, so a capital entry is always added, empty on a
			// miss; getSyntheticData can return null, and the instanceof test then skips its
			// entry.
			CCapitalData capitalData = instance.getCapitalData(param.hashCode());

			if (capitalData instanceof CCapitalData) {
				bundle.putParcelable("capital", capitalData);
			}
		} else if (param instanceof YMSyntheticDataParam) {
			CSyntheticData syntheticData = instance.getSyntheticData(param.hashCode());
			if (syntheticData instanceof CSyntheticData) {
				bundle.putParcelable("syntheticdata", syntheticData);
			}
		} else if (param instanceof YMGoodsDataParam) {
			YMGoodsDataParam realParam = (YMGoodsDataParam) param;
			// A goods type of 0 returns a null bundle at once; otherwise it is used as the
			// goodsCache key.
			if (realParam.getGoodsType() == 0) {
				bundle = null;
			} else {
				// getCachedGoods does not create on a miss, so an unknown goods falls to the
				// file-only branch further down.
				CGoods g = instance.getCachedGoods(realParam.getGoodsType());
				if (g != null) {
					bundle.putParcelable("goods", g);

					// 财务数据特殊处理
					if (param.getDataType() == 21601) {
						CGoodsFinancialData financialData = g.getFinancialData();
						if (financialData != null && financialData.hasValues()) {
							param.setCached(g.isFlag1());
						}
					}
					// DPTJ数据特殊处理
					if (param.getDataType() == 21703) {
						CGoodsDPTJData dptjData = g.getDptjData();
						if (dptjData != null && dptjData.hasData()) {
							param.setCached(g.isFlag1());
						}
					}
					// 提示数据特殊处理
					if (param.getDataType() == 809) {
						CGoodsTipData tipData = g.getTipData();
						if (tipData != null
								&& tipData.matchesCode(((YMGoodsTipParam) param).tipCode)) {
							param.setCached(g.isFlag1());
						}
					}
					if (param.getDataType() == 21111) {
						param.setCached(g.isFlag1());
					}
					if (param.getDataType() == 21803) {
						param.setCached(g.isFlag8());
					}
					if (param.getDataType() == 21901) {
						param.setCached(g.isFlag4());
					}
					// 个股分笔
					if (param.getDataType() == 21505) {
						CGoodsBarData barData = g.getBarData();
						YMGoodsBargainParam bargainParam = (YMGoodsBargainParam) param;
						// 判断分笔起始位置是否与已有数据相符
						boolean discard = false;
						if (barData != null) {
							// The bargain data counts as cached only when the requested rows end
							// exactly at the stored total. For example, bargainLimit 40 plus bargainCount
							// 10 against total 50.
							discard = bargainParam.bargainLimit + bargainParam.bargainCount == barData.total;
						}
						// Cached needs both flag32 and an exact end-of-data match; with no bar
						// data, discard stays false and the request is never treated as cached.
						param.setCached(g.isFlag32() && discard);
					}
					// 个股分时数据
					if (param.getDataType() == 21315) {
						CGoodsMinuteData mData = g.getMinuteData();
						if (mData != null && mData.ready) {
							// In-memory minute data counts as cached only with flag2 set and at
							// least one minute stored.
							param.setCached(g.isFlag2() && mData.getMinuteCount() != 0);
						} else {
							// 没有内存缓存，进行落地缓存
							if (param.testCacheMode(1)) {
								Object cacheMinuteData = new FileCache(c,
										"home",
										DataUtils
												.isSdCardMounted()).get(param.buildCacheKey(),
										ObjectCodec.getInstance());
								if (cacheMinuteData != null) {
									mData = (CGoodsMinuteData) cacheMinuteData;
									if (mData != null) {
										// File-restored minute data has its count reset to 0, and
										// its goods replaces g in the bundle and in goodsCache
										// with its flags cleared. The minutedata entry is written
										// even when both memory and file gave nothing.
										mData.count = 0;
										CGoods cachedGoods = mData.getGoods();
										if (cachedGoods != null) {
											bundle.putParcelable("goods", cachedGoods);
											cachedGoods.clearFlags();
											instance.cacheGoods(cachedGoods.code, cachedGoods);
											g = cachedGoods;
										}
									}
								}
							}
						}
						bundle.putParcelable("minutedata", mData);
					}
					// 分时和分笔数据
					if (param.getDataType() == 25101) {
						// getGridAndMinuteData reports not ready on a first lookup, since it has
						// just inserted an empty entry; that is what sends the request to the file
						// fallback.
						CGridAndMinuteData gridAndMinuteData = instance
								.getGridAndMinuteData(param.hashCode());
						if (gridAndMinuteData != null
								&& gridAndMinuteData.getReady()) {
							param.setCached(gridAndMinuteData.flag);
						} else {
							if (param.testCacheMode(1)) {
								Object cacheGridAndMinuteData = new FileCache(c,
										"home",
										DataUtils
												.isSdCardMounted()).get(param.buildCacheKey(),
										ObjectCodec.getInstance());
								if (cacheGridAndMinuteData != null) {
									gridAndMinuteData = (CGridAndMinuteData) cacheGridAndMinuteData;
									if (gridAndMinuteData != null
											&& gridAndMinuteData.getMinuteData() != null) {
										gridAndMinuteData.getMinuteData().count = 0;
										CGoods cachedGoods = gridAndMinuteData.getMinuteData().getGoods();
										if (cachedGoods != null) {
											bundle.putParcelable("goods", cachedGoods);
											cachedGoods.clearFlags();
											gridAndMinuteData.flag = false;
											instance.cacheGoods(cachedGoods.code, cachedGoods);
											g = cachedGoods;
										}
									}
									// The file copy, with its flag cleared, replaces the empty
									// entry under the same param hashCode, so the next request
									// finds it ready.
									instance.putGridAndMinuteData(
											param.hashCode(),
											gridAndMinuteData);
								}
							}
						}

						bundle.putParcelable("gridchart", gridAndMinuteData);
					}
					// K线数据
					if (param.getDataType() == 21217) {
						// Protocol 21217 is always paired with a YMGoodsPicHisParam. The K-line
						// data counts as cached only if it was updated, its indicator is ready and
						// it holds at least picCount bars. For example, 100 bars against picCount
						// 120 forces a refetch.
						YMGoodsPicHisParam picHisParam = (YMGoodsPicHisParam) realParam;
						// K-line data is looked up per type, period and scale.
						CGoodsKLineData kLineData = g.getKLineData(
								(short) picHisParam.picType, picHisParam.picPeriod,
								picHisParam.picScale);
						if (kLineData != null) {
							boolean isReady = kLineData.subIndData2 != null ? kLineData.subIndData2
									.isReady() : false;
							boolean discard = kLineData.getDayCount() < picHisParam.picCount;
							param.setCached(g.isFlag64() && isReady
									&& !discard);
						} else {
							// On a miss, a fresh uncached K-line object is returned with its
							// indicator types preset from fixed values and from picScale.
							kLineData = new CGoodsKLineData();
							if (kLineData.mainIndData != null) {
								kLineData.mainIndData.type = 2;
							}
							if (kLineData.subIndData != null) {
								kLineData.subIndData.type = 1;
							}
							if (kLineData.subIndData2 != null) {
								kLineData.subIndData2.type = picHisParam.picScale;
							}
						}
						bundle.putParcelable("klinedata", kLineData);
					}
					// 资讯标题
					if (param.getDataType() == 909
							|| param.getDataType() == DataPackage.packType) {
						// titleWidth serves as the status key into the goods' info data; cached is
						// set from flag1 only when there are items and status is neither 500 nor
						// 102.
						short status = ((YMGoodsInfoTitleParam) param).titleWidth;
						CGoodsInfoData goodsInfoTitle = g.getInfo(status);
						if (goodsInfoTitle != null) {
							if (goodsInfoTitle.hasItems()) {
								if (status != 500
										&& status != 102) {
									param.setCached(g.isFlag1());
								}
							}
							// The status is written back onto the data so the receiver knows which
							// request it answers.
							goodsInfoTitle.status = status;
							bundle.putParcelable("infotitle", goodsInfoTitle);
						}
					}
					if (param.getDataType() == 1005
							&& param instanceof YMGoodsInfoTextParam) {
						YMGoodsInfoTextParam paramTemp = (YMGoodsInfoTextParam) param;
						if (paramTemp.goodsInfo != null)
							bundle.putParcelable("infotext", paramTemp.goodsInfo);
					}
				} else {
					// Goods not in memory can be recovered only for types 21315 and 25101, and
					// only from the file cache; every other case returns a null bundle.
					if (param.getDataType() == 21315) {
						if (param.testCacheMode(1)) {
							// 没有内存缓存，进行落地缓存
							Object cacheGoodsMinuteData = new FileCache(c,
									"home",
									DataUtils.isSdCardMounted()).get(param.buildCacheKey(),
									ObjectCodec.getInstance());
							if (cacheGoodsMinuteData != null) {
								CGoodsMinuteData mData = (CGoodsMinuteData) cacheGoodsMinuteData;
								g = mData.getGoods();
								// The restored goods is cleared of flags and put into goodsCache,
								// so later requests for this id find it in memory.
								if (g != null && mData != null) {
									bundle.putParcelable("goods", g);
									g.clearFlags();
									instance.cacheGoods(g.code, g);
									bundle.putParcelable("minutedata", mData);
								} else {
									bundle = null;
								}
							} else {
								bundle = null;
							}
						} else {
							bundle = null;
						}
					} else {
						if (param.getDataType() == 25101) {
							if (param.testCacheMode(1)) {
								Object cacheGridAndMinuteData = new FileCache(
										c, "home",
										DataUtils.isSdCardMounted()).get(param
										.buildCacheKey(), ObjectCodec.getInstance());
								if (cacheGridAndMinuteData != null) {
									CGridAndMinuteData mData = (CGridAndMinuteData) cacheGridAndMinuteData;

									if (mData.getMinuteData() != null) {
										g = mData.getMinuteData().getGoods();
									}

									if (g != null && mData != null) {
										bundle.putParcelable("goods", g);
										g.clearFlags();
										// The flag on the restored data is cleared here too, but
										// unlike the branch above, the data is not stored in
										// gridAndMinuteCache.
										mData.flag = false;
										instance.cacheGoods(g.code, g);
										bundle.putParcelable("gridchart", mData);
									} else {
										bundle = null;
									}
								} else {
									bundle = null;
								}
							} else {
								bundle = null;
							}
						} else {
							bundle = null;
						}
					}
				}
			}
		} else if (param instanceof YMLoginDataParam) {
			// A present login result is saved to "EStockPreferences" along with the user, then
			// clearAll empties the quote caches; userInfo, optionalStockInfo and objectCache are
			// kept.
			CUserInfo user = instance.userInfo;
			if (user.loginResult == null) {
				bundle = null;
			} else {
				bundle.putParcelable("login", user.loginResult);
				bundle.putParcelable("userinfo", user);
				StorageUtils.getInstance().saveToPrefs(
						"EStockPreferences", user);
				clearAll();
			}
		} else if (param instanceof YMBrokerDataParam) {
			// takeObject removes the list, so a repeat request returns null until a new list is
			// stored. A stored object of another type yields an empty bundle.
			Object brokerList = instance.takeObject(param.hashCode());
			if (brokerList == null) {
				bundle = null;
			} else {
				if (brokerList instanceof CBrokerListData) {
					bundle.putParcelable("brokerlist", (CBrokerListData) brokerList);
				}
			}
		} else if (param instanceof YMDataParam) {
			Object o = null;
			if (param.getDataType() == 2003) {
				CUserInfo userInfo = instance.userInfo;
				if (userInfo.pointsData == null) {
					bundle = null;
				} else {
					bundle.putParcelable("userpoints", userInfo.pointsData);
				}
			} else {
				// A missing remark returns null before takeObject runs, so any stored object for
				// this param stays in objectCache.
				if (param.getDataType() == 1305) {
					CUserInfo user = instance.userInfo;
					if (user.remark == null) {
						return null;
					}
					bundle.putString("maturitydate", user.remark);
				}

				// Consumes the stored object for this param's hashCode, whatever the data type.
				o = instance.takeObject(param.hashCode());

				if (param.getDataType() == 3007) {// 自选股编辑
					// With loginType 0, the stored object is replaced by the local optional stock
					// list, the update is applied to it, its label gets the "成功" suffix, and
					// caching is turned off for the param. In every case the list is then saved to
					// preferences.
					if (instance.userInfo.loginType == 0) {
						CUserOptionalStockInfo stockInfo = instance.optionalStockInfo;
						o = stockInfo;
						CUserOptionalStockInfo.Update update = ((YMUpdateZXGParam) param)
								.getUpdate();
						stockInfo.pendingUpdate = update;
						stockInfo.applyUpdate(stockInfo.pendingUpdate);
						update.updateName = update.getActionLabel() + "成功";
						param.disableCache();
					}
					if (o != null && o instanceof Parcelable)
						bundle.putParcelable("updatezxg", (Parcelable) o);
					StorageUtils.getInstance().saveToPrefs(
							"EStockPreferences",
							optionalStockInfo);
				}
				// A type-3007 request with loginType 0 always reaches the else branch, because o
				// is then the optional stock list.
				if (o == null) {
					bundle = null;
				} else {
					// The entry key follows the data type or param class; these checks are
					// independent, so one object can be placed under more than one key.
					if (param.getDataType() == 2803) {
						bundle.putParcelable("changepwdmsg", (Parcelable) o);
					}
					if (param.getDataType() == 1205) {
						bundle.putParcelable("yearcardmsg", (Parcelable) o);
					}
					if (param instanceof YMMemoInfoParam) {
						bundle.putParcelable("memoinfomsg", (Parcelable) o);
					}
					if (param.getDataType() == 2101) {
						bundle.putParcelable("changeawardmsg", (Parcelable) o);
					}
					if (param.getDataType() == 1903) {
						bundle.putParcelable("recommendmsg", (Parcelable) o);
					}
					if (param.getDataType() == 2907) {
						if (o instanceof Parcelable)
							bundle.putParcelable("downloadzxg", (Parcelable) o);
						StorageUtils.getInstance().saveToPrefs(
								"EStockPreferences",
								optionalStockInfo);
					}
				}
			}
		}
		return bundle;
	}
	
	/**
	 * 查找股票缓存，没有则新建并缓存
	 */
	public final CGoods getGoods(int goodsId) {
		// A miss creates a blank goods and caches it, so later lookups by the same nonzero id
		// share it.
		CGoods goods = getCachedGoods(goodsId);
		if (goods == null) {
			goods = new CGoods(goodsId,"");
			cacheGoods(goodsId, goods);
		}
		return goods;
	}
	
	/**
	 * 资金流向 缓存
	 */
	public final void putCapitalData(int key, CCapitalData capitalData) {
		// Key is the param hashCode that buildBundle later passes to getCapitalData; a second put
		// with the same key overwrites.
		if (capitalCache != null) {
			capitalCache.put(key, capitalData);
		}
	}

	public final void putGridAndMinuteData(int key,
			CGridAndMinuteData gridAndMinuteData) {
		gridAndMinuteCache.put(key, gridAndMinuteData);
	}

	/**
	 * 多股合一缓存
	 */
	public final void putSyntheticData(int key, CSyntheticData SyntheticData) {
		if (syntheticCache != null) {
			syntheticCache.put(key, SyntheticData);
		}
	}
	
	/**
	 * 缓存obj对象
	 */
	public final void putObject(int id, Object obj) {
		// A second put with the same id replaces an object not yet taken.
		objectCache.put(id, obj);
	}
	
	public final void setUserInfo(CUserInfo info) {
		userInfo = info;
	}
	
	public final void trackGoodsParam(YMDataParam param) {
		if (param instanceof YMGoodsDataParam) {
			// Below 100 entries, older params for the same goods are dropped and the new one is
			// appended, so the newest is last. At 100, the oldest is evicted and, unless it is the
			// same goods as the new param, its goods' day data is cleared. Either way the list
			// stays at most 100 long.
			if (recentGoodsParams.size() < 100) {
				for (int i = 0; i < recentGoodsParams.size(); i++) {
					YMGoodsDataParam tempParam = (YMGoodsDataParam) recentGoodsParams
							.get(i);
					if (tempParam
							.isSameGoods((YMGoodsDataParam) param)) {
						recentGoodsParams.remove(tempParam);
					}
				}
				recentGoodsParams.add((YMGoodsDataParam) param);
			} else {
				YMGoodsDataParam first = (YMGoodsDataParam) recentGoodsParams
						.remove(0);
				if (first != null) {
					if (!first
							.isSameGoods((YMGoodsDataParam) param)) {
						// getGoods creates a blank goods if the evicted one is no longer cached,
						// so this call never returns null.
						CGoods recycleGoods = instance.getGoods(first
								.getGoodsType());
						recycleGoods.clearDayData();
					}
				}
				recentGoodsParams.add((YMGoodsDataParam) param);
			}
		}
	}
	/**
	 * 刷新缓存
	 * 
	 * @param resetDayData
	 *            是否重置日线并清空各类缓存
	 * @param hq
	 *            行情时间
	 */
	public final void refreshCache(boolean resetDayData, int hq) {
		int size = goodsCache.size();
		for (int i = 0; i < size; i++) {
			CGoods goods = (CGoods) goodsCache.valueAt(i);
			// 重置日线
			CDayData dayData = goods.getDayData();
			if (dayData != null && resetDayData) {
				dayData.clear();
			}
			// Since && binds tighter than ||, opening data is refreshed either when hq lies
			// strictly between 90000 and 91500 or whenever resetDayData is true.
			if (hq > 90000 && hq < 91500 || resetDayData) {
				goods.refreshOpening();
			}
			if (resetDayData) {
				goods.clearFlags();
			}
			// Runs for every cached goods, with or without a reset.
			goods.applyTradeTime(hq);
		}

		// A reset empties the param, grid-and-minute, capital and synthetic caches but keeps
		// goodsCache entries, whose day data and flags were cleared above.
		if (resetDayData) {
			// 清空查询参数缓存
			clearGridParams();
			//清空分时缓存
			clearGridAndMinuteCache();
			clearCapitalCache();
			clearSyntheticCache();
		}
	}
	
	
	/**
	 * 分时数据和分笔数据摘要
	 */
	public final CGridAndMinuteData getGridAndMinuteData(int id) {
		// The ready flag says whether the entry existed before this call; a second call for the
		// same id reports ready even if nothing filled the entry in between.
		CGridAndMinuteData gridAndMinuteData = (CGridAndMinuteData) gridAndMinuteCache
				.get(id);
		if (gridAndMinuteData == null) {
			gridAndMinuteData = new CGridAndMinuteData();
			instance.putGridAndMinuteData(id, gridAndMinuteData);
			gridAndMinuteData.setReady(false);
		} else {
			gridAndMinuteData.setReady(true);
		}
		return gridAndMinuteData;
	}
	
	public final CUserInfo getUserInfo() {
		return userInfo;
	}
	
	public final CUserOptionalStockInfo getOptionalStockInfo() {
		return optionalStockInfo;
	}
	
	public final void removeGridAndMinuteData(int id) {
		gridAndMinuteCache.remove(id);
	}
	
	public final Object peekObject(int id) {
		return objectCache.get(id);
	}
	
	/**
	 * Empties the quote caches and the recent-param list; objectCache, userInfo and
	 * optionalStockInfo are left as they are.
	 */
	public final void clearAll() {
		goodsCache.clear();
		clearGridParams();
		if (recentGoodsParams != null) {
			recentGoodsParams.clear();
		}
		clearGridAndMinuteCache();
		clearCapitalCache();
		clearSyntheticCache();
	}
	
	public final void releaseDayData() {
		// Unlike refreshCache, which calls clear on the day data, this calls release on it and
		// keeps everything else.
		int size = goodsCache.size();
		CDayData dayData;
		CGoods goods;
		for (int i = 0; i < size; i++) {
			goods = (CGoods) goodsCache.valueAt(i);
			if (goods != null) {
				dayData = goods.getDayData();
				if (dayData != null) {
					dayData.release();
				}
			}
		}
	}
	
	/**
	 * 获取 资金流向 缓存
	 */
	public final CCapitalData getCapitalData(int viewId) {
		// A miss returns a new empty object that is not stored, so each miss gives a separate
		// instance.
		CCapitalData ccd = (CCapitalData) capitalCache.get(viewId);
		if (ccd == null)
			ccd = new CCapitalData();
		return ccd;
	}
	
	/**
	 * 获取 多股合一缓存
	 */
	public final CSyntheticData getSyntheticData(int viewId) {
		CSyntheticData SyntheticData = (CSyntheticData) syntheticCache.get(viewId);
		return SyntheticData;
	}
	
	public final Object takeObject(int id) {
		// Removes only on a hit, so a miss leaves objectCache unchanged.
		Object o = peekObject(id);
		if (o != null) {
			objectCache.remove(id);
		}
		return o;
	}
	
}

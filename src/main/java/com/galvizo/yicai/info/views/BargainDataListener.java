/*
 * Takes a loaded Bundle, builds a TradeRecord for each bar of the goods' bar data inside a fresh
 * TradeListResponse, and attaches that to a new TradeListRequest stored in the owner's dataLoader.
 * The request is then passed to the owner's onHttpResponse. Each successful load replaces both
 * currentQuote and dataLoader on the owning CBlockBargain.
 */
package com.galvizo.yicai.info.views;

import android.os.Bundle;

import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.CGoodsBar;
import com.galvizo.http.data.quote.CGoodsBarData;
import com.galvizo.http.data.quote.DateUtil;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.protocol.TradeListRequest;
import com.galvizo.protocol.TradeListResponse;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.TradeRecord;
import com.galvizo.yicai.info.modules.DataResultHandler;
import com.galvizo.yicai.info.util.GoodsInfoConverter;

import java.util.Vector;

/**
 * 分笔数据监听回调类
 * 
 */
final class BargainDataListener implements DataResultHandler {
    final CBlockBargain owner;
    
    BargainDataListener(CBlockBargain v) {
        owner = v;
    }

    @Override
    public void onDataLoaded(YMDataParam arg0, Bundle data) {
        // 分笔查询
        final CGoods goods = data.getParcelable("goods");
        // A missing goods parcelable ends the callback and leaves the owner unchanged.
        if (goods != null) {
            // currentQuote is set first because its code is read below for the incremental flag.
            owner.currentQuote = GoodsInfoConverter.toGoodsInfo(goods, 0);
            data.setClassLoader(StockQuote.class.getClassLoader());
            final CGoodsBarData stockData = goods.getBarData();

                owner.dataLoader = new TradeListRequest();
                TradeListRequest httpTask = owner.dataLoader;
                final int code = owner.currentQuote.code;
                TradeListResponse newUnit = new TradeListResponse();
                httpTask.setData(newUnit);
                    Vector<TradeRecord> vector = new Vector<>();
                    for (int i = 0; i < stockData.bars.size(); ++i) {
                        // Most fields copy across by their matching getter, except that the bar's
                        // amount goes to timestamp, its turnover to extra, and its flag to kind.
                        CGoodsBar bar = (CGoodsBar) stockData.bars.get(i);
                        TradeRecord tradeRecord = new TradeRecord();
                        tradeRecord.setKind(bar.getFlag());
                        tradeRecord.setTimestamp(bar.getAmount());
                        tradeRecord.setExtra(bar.getTurnover());
                        tradeRecord.setPrice(bar.getPrice());
                        tradeRecord.setTime(bar.getTime());
                        tradeRecord.setTradeNum(bar.getTradeNum());
                        tradeRecord.setVolume(bar.getVolumeCount());
                        vector.add(tradeRecord);
                    }
                    newUnit.setItems(vector);
                    
                    // The quote code is widened to long for this check.
                    newUnit.setIncremental(DateUtil.isSpecialCode400((long) code));
                    // Position and total are copied from the bar data's index and total.
                    newUnit.setPosition(stockData.index);
                    newUnit.setTotal(stockData.total);
                    // The owner receives the same request object that is now held in dataLoader.
                    owner.onHttpResponse(owner.dataLoader);
        }
    }

    @Override
    public boolean onLoadFailed() {
        
        // Failures are not handled here and report false.
        return false;
    }

}

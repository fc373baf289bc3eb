/*
 * Turns a loaded Bundle of K-line data into a KlineDataParser result for the owning CBlockPicHis.
 * Data for a goods code other than the owner's current quote is dropped. Each day value becomes a
 * StockRecord that carries the three indicator arrays found at the same day index. The records are
 * wrapped in a MovingAverageIndicator model, the parser is given the stock and computes its
 * ranges, and a new OrderRequest holding the parser goes to the owner's onHttpResponse.
 */
package com.galvizo.yicai.info.views;

import android.os.Bundle;

import com.galvizo.http.data.quote.CDayData.CDay;
import com.galvizo.http.data.quote.CDayData.CDayInd;
import com.galvizo.http.data.quote.CDayData.CDayValue;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.CGoodsKLineData;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.protocol.KlineDataParser;
import com.galvizo.protocol.OrderRequest;
import com.galvizo.yicai.data.MovingAverageIndicator;
import com.galvizo.yicai.data.StockRecord;
import com.galvizo.yicai.info.modules.DataResultHandler;
import com.galvizo.yicai.info.util.GoodsInfoConverter;

import java.util.Vector;

/**
 * K线图历史查询回调函数类
 * 
 */
final class PicHisKLineCallback implements DataResultHandler {
    final CBlockPicHis owner;

    PicHisKLineCallback(CBlockPicHis v) {
        owner = v;
    }

    @Override
    public void onDataLoaded(YMDataParam paramCtx, Bundle data) {
        data.setClassLoader(CGoods.class.getClassLoader());
        final CGoods newGoods = data.getParcelable("goods");
        // Matching on code stops data for another stock from replacing the current quote;
        // owner.currentQuote must already be set.
        if (newGoods != null && newGoods.code == owner.currentQuote.code) {
            owner.currentQuote = GoodsInfoConverter.toGoodsInfo(newGoods, 0);
            data.getBoolean("iscache");
            // K线查询
            owner.httpTask = new OrderRequest();
            OrderRequest httpTask = owner.httpTask;
            httpTask.setQuote(owner.currentQuote);
            data.setClassLoader(CGoodsKLineData.class.getClassLoader());
            final CGoodsKLineData httpData = data.getParcelable("klinedata");
            // Without the K-line data or its main indicator data nothing is delivered, although
            // currentQuote and httpTask have already been replaced.
            if (httpData != null && httpData.mainIndData != null) {
                final KlineDataParser httpLoader = new KlineDataParser();
                httpTask.setData(httpLoader);

                Vector<StockRecord> stockRecords = new Vector<>();
                // Index i reads dayData and all three indicator lists, so subIndData and
                // subIndData2 must be present and each indicator list must be at least as long as
                // dayData.
                for (int i = 0; i < httpData.dayData.size(); ++i) {
                    CDay dayItem = (CDay) httpData.dayData.get(i);
                    // Every day item is cast to CDayValue, so dayData must hold only that type.
                    CDayValue dayValue = (CDayValue) dayItem;
                    StockRecord stockRecord = new StockRecord();
                    stockRecord.bs = dayValue.direction;
                    stockRecord.close = dayValue.close;
                    stockRecord.open = dayValue.priceOpen;
                    stockRecord.high = dayValue.priceHigh;
                    stockRecord.low = dayValue.priceLow;
                    stockRecord.time = dayValue.date;
                    CDayInd mainind = (CDayInd) httpData.mainIndData.indDayList.get(i);
                    CDayInd vmavgInd = (CDayInd) httpData.subIndData.indDayList.get(i);
                    CDayInd dowups = (CDayInd) httpData.subIndData2.indDayList.get(i);
                    // As KlineDataParser fills a record: the indicator (set picScale) in highs,
                    // the volume and its averages (set 2) in lows, the close's averages (set 1)
                    // in marks.
                    stockRecord.highs = dowups.values;
                    stockRecord.lows = vmavgInd.values;
                    // total, count and timestamp hold array lengths. For example, 3 indicator
                    // values give total 3.
                    stockRecord.total = stockRecord.highs.length;
                    // 将long数组转换为int数组
                    long[] dataArray = mainind.values;
                    // The cast keeps only the low 32 bits, so values outside the int range change.
                    // For example, 4294967297 becomes 1.
                    int[] marks = new int[dataArray.length];
                    for (int j = 0; j < dataArray.length; ++j) {
                        marks[j] = (int) dataArray[j];
                    }
                    stockRecord.marks = marks;
                    stockRecord.count = stockRecord.marks.length;
                    stockRecord.timestamp = stockRecord.lows.length;
                    stockRecords.add(stockRecord);
                }
                httpLoader.setItems(stockRecords);

                MovingAverageIndicator dataModel = new MovingAverageIndicator();
                dataModel.setLineWidth((short) 2);
                dataModel.setSeries(stockRecords);
				httpLoader.setDataModel(dataModel);
                // The parser has its items and model before resetCycle, setStock and computeRanges
                // are called on it.
                httpLoader.resetCycle();
                ((KlineDataParser)owner.httpTask.getResult()).setStock(owner.currentQuote);
                ((KlineDataParser)owner.httpTask.getResult()).computeRanges();
                // The owner is notified only when the parser still reports items after these
                // calls.
                if (((KlineDataParser)owner.httpTask.getResult()).getItems() != null) {
                    owner.onHttpResponse(owner.httpTask);
                }
            }
        }
    }

    @Override
    public boolean onLoadFailed() {
        
        // Failures are ignored and report false.
        return false;
    }

}

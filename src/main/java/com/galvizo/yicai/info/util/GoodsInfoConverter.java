package com.galvizo.yicai.info.util;

import com.galvizo.protocol.GoodsRequest;
import com.galvizo.protocol.MinuteData;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.CGoodsMinute;
import com.galvizo.http.data.quote.CGoodsMinuteData;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.minute.MinuteRecord;

import java.util.Vector;

public final class GoodsInfoConverter {

    public static StockQuote toGoodsInfo(CGoods goods, int tradeCount) {
        StockQuote info = new StockQuote();
        if (goods != null) {
            info.ordersAtAsk = goods.ordersAtAsk;
            info.tradeStatus = goods.tradeStatus;
            info.askState = goods.askState;
            info.dealState = goods.dealState;
            info.bidState = goods.bidState;
            info.totalMarketValue = goods.totalMarketValue;
            info.sampleAveragePrice = goods.sampleAveragePrice;
            info.averageCapitalBase = goods.averageCapitalBase;
            info.sampleCount = goods.sampleCount;
            info.staticPeRatio = goods.staticPeRatio;
            info.holdingRatio = goods.holdingRatio;
            info.prevSettlement = goods.prevSettlement;
            info.settlementPrice = goods.settlementPrice;
            info.paused = goods.paused;
            info.ready = goods.ready;
            info.sequenceNo = goods.sequenceNo;
            info.dayBuy = goods.dayBuy;
            info.fiveDayNetBuy = goods.fiveDayNetBuy;
            info.currentHolding = goods.currentHolding;
            info.basis = goods.basis;
            info.basisPercent = goods.basisPercent;
            info.lastTimestamp = goods.lastTimestamp;
            info.holdingVolume = goods.holdingVolume;
            info.dailyIncrease = goods.dailyIncrease;
            info.largeOrderRatio = goods.largeOrderRatio;
            info.consecutiveBuy = goods.consecutiveBuy;
            info.tenDayIncrease = goods.tenDayIncrease;
            info.twentyDayIncrease = goods.twentyDayIncrease;
            info.prevClose = goods.prevClose;
            info.fiveDayBase = goods.fiveDayBase;
            info.sessionCounter = goods.sessionCounter;
            info.sessionFlag = goods.sessionFlag;
            info.tradeCount = tradeCount;
            info.earningsPerShare = goods.earningsPerShare;
            info.bigOrderCount = goods.bigOrderCount;
            info.turnoverAmount = goods.turnoverAmount;
            info.downSpeed = goods.downSpeed;
            info.sharesCount = goods.sharesCount;
            info.openAmount = goods.openAmount;
            info.neutralSpeed = goods.neutralSpeed;
            info.code = goods.code;
            info.high = goods.high;
            info.cachedTurnover = goods.cachedTurnover;
            info.cachedTurnover5 = goods.cachedTurnover5;
            info.cachedAvgTime = goods.cachedAvgTime;
            info.low = goods.low;
            info.floatMarketValue = goods.floatMarketValue;
            info.open = goods.open;
            info.price = goods.price;
            info.referencePrice = goods.referencePrice;
            info.unitSize = goods.unitSize;
            info.limitDown = goods.limitDown;
            info.limitUp = goods.limitUp;
            info.upSpeed = goods.upSpeed;
            info.realFlow = goods.realFlow;
            info.peRatio = goods.peRatio;
            info.time = goods.time;
            info.bidVolume = goods.bidVolume;
            info.amplitude = goods.amplitude;
            info.dayValues = goods.dayValues;
            info.slotRecords = goods.slotRecords;
            info.category = goods.category;
            info.name = goods.name;
            info.abbreviation = goods.abbreviation;
            info.alias = goods.alias;
            info.askTotal = goods.askTotal;
            info.bidTotal = goods.bidTotal;
            info.totalAmount = goods.totalAmount;
            info.averageVolume = goods.averageVolume;
            info.currentHand = goods.currentHand;
            info.floatShares = goods.floatShares;
            info.innerVolume = goods.innerVolume;
            info.extraVolume = goods.extraVolume;
            info.totalVolume = goods.totalVolume;
            info.noneLabel = goods.noneLabel;
        }
        return info;
    }

    public static void fillMinuteData(GoodsRequest req, CGoodsMinuteData data) {
        MinuteData minuteData = new MinuteData();
        req.setMinuteData(minuteData);
        minuteData.setQuote(toGoodsInfo(data.getGoods(), data.count));
        minuteData.setPriceRange(data.getPriceRange());
        minuteData.setPriceLevels(data.getPriceLevels());
        minuteData.setVolumeRange(data.getVolumeRange());
        minuteData.setVolumeRange(data.getGoods().getVolumeRange());
        minuteData.setChartMode(data.chartMode);
        minuteData.setIndicatorRange(data.getIndicatorRange());
        Vector minuteSrc = data.getMinutes();
        Vector<MinuteRecord> minuteDst = new Vector<>();
        for (int i = 0; i < minuteSrc.size(); i++) {
            MinuteRecord record = new MinuteRecord();
            CGoodsMinute srcMinute = (CGoodsMinute) minuteSrc.get(i);
            record.sampleValues = srcMinute.sampleValues;
            record.amount = srcMinute.amount;
            record.volume = srcMinute.volume;
            record.avgPrice = srcMinute.avgPrice;
            record.price = srcMinute.price;
            record.strongValue = srcMinute.strongValue;
            record.time = srcMinute.time;
            minuteDst.add(record);
        }
        minuteData.setRecords(minuteDst);
    }
}

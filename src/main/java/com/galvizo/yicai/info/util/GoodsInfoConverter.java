/*
 * Converts quote protocol objects into app models. toGoodsInfo copies each CGoods field into a new
 * StockQuote one by one, and fillMinuteData builds a MinuteData from CGoodsMinuteData, quote plus
 * one MinuteRecord per minute entry, and attaches it to a GoodsRequest.
 */
package com.galvizo.yicai.info.util;

import com.galvizo.protocol.GoodsRequest;
import com.galvizo.protocol.MinuteData;
import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.CGoodsMinute;
import com.galvizo.http.data.quote.CGoodsMinuteData;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.minute.MinuteRecord;

import java.util.Vector;

public final class GoodsInfoConverter {

    /**
     * A null goods yields a StockQuote left at its defaults rather than null; tradeCount is set
     * only when goods is non-null.
     */
    public static StockQuote toGoodsInfo(CGoods goods, int tradeCount) {
        StockQuote info = new StockQuote();
        if (goods != null) {
            info.ordersAtAsk = goods.v94;
            info.tradeStatus = goods.statusByte;
            info.askState = goods.firstExtraByte;
            info.dealState = goods.secondExtraByte;
            info.bidState = goods.thirdExtraByte;
            info.totalMarketValue = goods.v993;
            info.sampleAveragePrice = goods.v991;
            info.averageCapitalBase = goods.v992;
            info.sampleCount = goods.v990;
            info.staticPeRatio = goods.v995;
            info.holdingRatio = goods.v994;
            info.prevSettlement = goods.v16;
            info.settlementPrice = goods.v15;
            info.paused = goods.paused;
            info.ready = goods.firstExtraFlag;
            info.sequenceNo = goods.lastAmount;
            info.dayBuy = goods.v20;
            info.fiveDayNetBuy = goods.v21;
            info.currentHolding = goods.v12;
            info.basis = goods.v17;
            info.basisPercent = goods.v18;
            info.lastTimestamp = goods.timestamp;
            info.holdingVolume = goods.v14;
            info.dayBuyVolume = goods.v13;
            info.basisRate = goods.v19;
            info.largeOrderRatio = goods.v26;
            info.consecutiveBuy = goods.v22;
            info.tenDayIncrease = goods.v24;
            info.twentyDayIncrease = goods.v25;
            // Two fields cross over here: goods.close becomes prevClose and goods.prevClose
            // becomes fiveDayBase, so keep this pairing when editing either.
            info.prevClose = goods.close;
            info.fiveDayBase = goods.prevClose;
            info.tradeCount = tradeCount;
            info.earningsPerShare = goods.v1001;
            info.bigOrderCount = goods.v203;
            info.turnoverAmount = goods.amVolume;
            info.downSpeed = goods.v98;
            info.sharesCount = goods.v201;
            info.openAmount = goods.kVolume;
            info.neutralSpeed = goods.v99;
            info.code = goods.code;
            info.high = goods.high;
            info.cachedTurnover = goods.cached91;
            info.cachedTurnover5 = goods.cached92;
            info.cachedAvgTime = goods.cached40;
            info.low = goods.low;
            info.floatMarketValue = goods.ext29;
            info.open = goods.open;
            info.price = goods.price;
            info.referencePrice = goods.avgPrice;
            info.unitSize = goods.precision;
            info.limitDown = goods.lowLimit;
            info.limitUp = goods.highLimit;
            info.upSpeed = goods.v97;
            info.realFlow = goods.ext1007;
            info.peRatio = goods.ext30;
            info.time = goods.timeCode;
            info.bidVolume = goods.rank;
            info.amplitude = goods.cached46;
            info.dayValues = goods.prices;
            info.slotRecords = goods.volumes;
            info.category = goods.subType;
            info.name = goods.name;
            info.abbreviation = goods.shortName;
            info.alias = goods.extraText;
            info.askTotal = goods.secondExtraVolume;
            info.bidTotal = goods.firstExtraVolume;
            info.totalAmount = goods.amount;
            info.averageVolume = goods.openVolume;
            // v27 is wrapped in a new XInt32 rather than assigned directly, because currentHand
            // takes that type.
            info.currentHand = new XInt32(goods.v27);
            info.floatShares = goods.baseVolume;
            info.innerVolume = goods.outVolume;
            info.extraVolume = goods.extraVolume;
            info.totalVolume = goods.volume;
            info.noneLabel = goods.rating;
        }
        return info;
    }

    /**
     * data must be non-null, because its goods, count, ranges and minute list are read without
     * checks.
     */
    public static void fillMinuteData(GoodsRequest req, CGoodsMinuteData data) {
        MinuteData minuteData = new MinuteData();
        req.setData(minuteData);
        minuteData.setQuote(toGoodsInfo(data.getGoods(), data.count));
        minuteData.setPriceRange(data.getPriceRange());
        minuteData.setPriceLevels(data.getPriceLevels());
        // The ranges map crosswise: the amount range goes to setVolumeRange and the volume range
        // goes to setIndicatorRange.
        minuteData.setVolumeRange(data.getAmountRange());
        minuteData.setChartMode(data.type);
        minuteData.setIndicatorRange(data.getVolumeRange());
        // The raw Vector is cast element by element, so any element that is not a CGoodsMinute
        // throws ClassCastException.
        Vector minuteSrc = data.getMinutes();
        Vector<MinuteRecord> minuteDst = new Vector<>();
        for (int i = 0; i < minuteSrc.size(); i++) {
            MinuteRecord record = new MinuteRecord();
            CGoodsMinute srcMinute = (CGoodsMinute) minuteSrc.get(i);
            record.values = srcMinute.sampleValues;
            record.amount = srcMinute.amount;
            record.volume = srcMinute.volume;
            record.avePrice = srcMinute.avgPrice;
            record.price = srcMinute.price;
            // The minute's strongValue is stored in the record's count field; an empty minute list
            // produces an empty record Vector.
            record.count = srcMinute.strongValue;
            record.time = srcMinute.time;
            minuteDst.add(record);
        }
        minuteData.setRecords(minuteDst);
    }
}

/*
 * Base parameters for most single-stock queries. The stock code stored in goodsType is added to
 * the cache key and the parcel after the YMDataParam fields. shouldUseCache is final, so every
 * subclass shares its trade-time cache rule.
 */
package com.galvizo.http.pack.param.quote;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.galvizo.http.data.DataUtils;
import com.galvizo.http.data.quote.StockMarketType;
import com.galvizo.http.pack.param.YMDataParam;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * 描述：大多数个股数据查询参数的基类
 *
 */
public class YMGoodsDataParam extends YMDataParam {
    /**
     * 股票代码
     */
    protected int goodsType = 0;

    public YMGoodsDataParam(int dataType, int stockCode) {
        super(dataType);
        goodsType = stockCode;
    }
    
    public final int getGoodsType() {
        return goodsType;
    }
    
    public final boolean isSameGoods(YMGoodsDataParam param) {
        // Two params match only when both the code and the data type are equal; a null argument
        // gives false.
        return param != null && goodsType == param.goodsType && dataType == param.dataType;
    }
    
    public final void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }
    
    /**
     * 
     * 描述：判断行情数据缓存周期
     * @return
     * boolean
     */
    @Override
    @SuppressLint("SimpleDateFormat")
	public final boolean shouldUseCache() {
        // A disabled cache is never used, and without forceRefresh it is used unless setCached(true). A
        // forced refresh uses the cache only outside the stock's trading hours on a weekday. Any
        // exception leaves the result false.
        if (!cacheEnabled) {
            return false;
        }
        if (!forceRefresh) {
            return !cached;
        }
        boolean shouldUseCache = false;
        try {
            Date now = new Date();
            // The current time becomes an HHmmss integer; for example, 14:05:09 gives 140509.
            int time = Integer.parseInt(new SimpleDateFormat("HHmmss").format(now));
            // 非交易时间的请求可以使用缓存
            shouldUseCache = DataUtils.isOutOfTradeTimeForCode(time, goodsType, StockMarketType.getMarketType(goodsType));
            int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            if(week == Calendar.SATURDAY || week == Calendar.SUNDAY) {
                shouldUseCache = false;
            }
        } catch (Exception e) {
        }
        return shouldUseCache;
    }

    /**
     * 子类需要重写该方法以生成合适的hash_key
     */
    @Override
    public String buildCacheKey() {
        // The code is appended to the base key, so super key "K" with code 600000 gives "K600000".
        return super.buildCacheKey() + goodsType;
    }

    ////////////////////   序列化
    protected YMGoodsDataParam(Parcel in) {
        super(in);
        // Subclasses read their own fields after this value, in the order their writeToParcel
        // writes them.
        goodsType = in.readInt();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(goodsType);
    }
    
    public static final Parcelable.Creator CREATOR = new YMGoodsDataParamCreator();
}

/*
 * Converts a loaded goods parcel into an OrderCountRequest and stores both the converted quote and
 * the request on the block. The request's StockDataState carries the order count data. The request
 * is then handed to the block's onHttpResponse; no stock code check is made.
 */
package com.galvizo.yicai.info.views;

import android.os.Bundle;

import com.galvizo.protocol.StockDataState;
import com.galvizo.protocol.OrderCountRequest;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.CGoodsOrderCountData;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.info.modules.DataResultHandler;
import com.galvizo.yicai.info.util.GoodsInfoConverter;

final class OrderCountDataListener implements DataResultHandler
{
	final CBlockOrderCount orderCount;
	
	OrderCountDataListener(CBlockOrderCount orderCount)
	{
		this.orderCount = orderCount;
	}
	
	public final void onDataLoaded(YMDataParam params, Bundle result)
	{
		result.setClassLoader(StockQuote.class.getClassLoader());
		CGoods stock = result.getParcelable("goods");
		if (stock != null)
		{
			// currentQuote is overwritten before the null check, so a null conversion also clears
			// it.
			orderCount.currentQuote = GoodsInfoConverter.toGoodsInfo(stock, 0);
			if (orderCount.currentQuote != null)
			{
				// 初始化数据
				
				CGoodsOrderCountData orderCountData = stock.getOrderCountData();
				orderCount.response = new OrderCountRequest();
				
				StockDataState state = new StockDataState();
				orderCount.response.setData(state);
				state.setStock(orderCount.currentQuote);
				
				// The generic setters are reused: buy and sell order counts go into prices and
				// volumes, amounts into timestamp and offset, and counts into seq and flags. The
				// block must read them back by the same mapping.
				state.setPrices(orderCountData.buyOrderCounts);
				state.setVolumes(orderCountData.sellOrderCounts);
				state.setTimestamp(orderCountData.buyAmount);
				state.setOffset(orderCountData.sellAmount);
				state.setSeq(orderCountData.buyCount);
				state.setFlags(orderCountData.sellCount);
				
				orderCount.onHttpResponse(orderCount.response);
			}
		}
	}
	
	/**
	 * A failed load is ignored and reports false.
	 */
	public final boolean onLoadFailed()
	{
		return false;
	}
}

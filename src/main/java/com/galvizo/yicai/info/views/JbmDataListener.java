/*
 * Turns a loaded goods parcel into a StockSnapshotRequest. The request holds an IndicatorResponse
 * filled with the financial values, the remark and the converted stock, and is passed to the
 * block's onHttpResponse. Parcels for any stock other than the block's current quote are ignored.
 */
package com.galvizo.yicai.info.views;

import android.os.Bundle;

import com.galvizo.protocol.IndicatorResponse;
import com.galvizo.protocol.StockSnapshotRequest;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.CGoodsFinancialData;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.info.modules.DataResultHandler;
import com.galvizo.yicai.info.util.GoodsInfoConverter;

final class JbmDataListener implements DataResultHandler
{
	final CBlockJBM jbm;
	
	JbmDataListener(CBlockJBM jbm)
	{
		this.jbm = jbm;
	}
	
	public final void onDataLoaded(YMDataParam params, Bundle result)
	{
		// The class loader is set before getParcelable so the custom parcelable in the bundle can
		// be unmarshalled.
		result.setClassLoader(StockQuote.class.getClassLoader());
		CGoods stock = result.getParcelable("goods");
		if (stock != null && stock.code == jbm.currentQuote.code)
		{
			// 初始化数据
			
			CGoodsFinancialData cgfd = stock.getFinancialData();
			// The request is stored on the block before it is filled and then handed back to the
			// same block.
			jbm.dataRequest = new StockSnapshotRequest();
			
			IndicatorResponse stockInfo = new IndicatorResponse();
			jbm.dataRequest.setData(stockInfo);
			
			stockInfo.setValues(cgfd.values);
			stockInfo.setText(cgfd.remark);
			
			stockInfo.setStock(GoodsInfoConverter.toGoodsInfo(stock, 0));
			
			jbm.onHttpResponse(jbm.dataRequest);
		}
	}
	
	/**
	 * A failed load takes no action and reports false.
	 */
	public final boolean onLoadFailed()
	{
		return false;
	}
}

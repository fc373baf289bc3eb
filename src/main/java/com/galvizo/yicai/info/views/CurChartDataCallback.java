/*
 * Receives loaded minute data for CBlockCurChart. onDataLoaded reads the "goods" parcelable and
 * ignores results whose code differs from the chart's current quote. Otherwise it reads
 * "minutedata", computes its ranges and converts non-empty data into a new GoodsRequest. That
 * request is stored in chart.quoteData and passed to chart.onHttpResponse.
 */
package com.galvizo.yicai.info.views;

import android.os.Bundle;

import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.CGoodsMinuteData;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.protocol.GoodsRequest;
import com.galvizo.yicai.info.modules.DataResultHandler;
import com.galvizo.yicai.info.util.GoodsInfoConverter;

final class CurChartDataCallback implements DataResultHandler {
	final CBlockCurChart chart; // Encloser instance.
	
	CurChartDataCallback(CBlockCurChart chart) {
		this.chart = chart;
	}

	public boolean onLoadFailed() {
		return false;
	}
	
	public void onDataLoaded(YMDataParam param, Bundle parcel) {
		CGoodsMinuteData minuteData = null;
		CGoods goods = null;
	
		// The class loader is set before each getParcelable so the bundle can unmarshal the app's
		// own Parcelable types.
		parcel.setClassLoader(CGoods.class.getClassLoader());
		goods = parcel.getParcelable("goods");
		if (null != goods && goods.code == chart.getCurrentQuote().code) // Make sure only data for the current selected stock is applied.
		{
			parcel.setClassLoader(CGoodsMinuteData.class.getClassLoader());
			minuteData = parcel.getParcelable("minutedata");
		
			if (minuteData != null) {
				minuteData.computeRanges(goods);
			}
		
			// An empty or missing minute list leaves chart.quoteData as it was.
			if(minuteData!=null&&minuteData.minutes!=null&&minuteData.minutes.size()>0){
				chart.quoteData = new GoodsRequest();
				minuteData.setGoods(goods);
				GoodsInfoConverter.fillMinuteData(chart.quoteData, minuteData);
				chart.onHttpResponse(chart.quoteData);
			}
		}
	}

}

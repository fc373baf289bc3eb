/*
 * Takes goods data of type 21111 for the pager's current stock and updates the pager's loaded flag
 * and quote. It then asks an MDianJingQuote host to refresh and sends message 0, so the pager
 * updates its price texts on its handler. On failure it only asks the host to refresh.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.yicai.info.modules.DataResultHandler;
import com.galvizo.yicai.info.modules.MDianJingQuote;
import com.galvizo.yicai.info.util.GoodsInfoConverter;

final class PagerDataListener implements DataResultHandler
{
	final CBlockPager pager;
	
	PagerDataListener(CBlockPager pager)
	{
		this.pager = pager;
	}
	
	public final void onDataLoaded(YMDataParam params, Bundle result)
	{
		if (params.getDataType() == 21111)
		{
			result.setClassLoader(CGoods.class.getClassLoader());
			
			CGoods goods = (CGoods) result.getParcelable("goods");

			// Results for any other stock code are dropped and leave the shown quote untouched.
			if (goods != null && goods.code == pager.currentQuote.code)
			{
				// loaded is true only when the goods parcel is not empty.
				pager.loaded = !goods.isEmpty();
				pager.currentQuote = GoodsInfoConverter.toGoodsInfo(goods, 0);
				
				Context ctx = pager.getContext();
				if (ctx instanceof MDianJingQuote)
					((MDianJingQuote)ctx).refreshData();
				
				Message msg = new Message();
				msg.what = 0;
				pager.uiHandler.sendMessage(msg);//通知界面刷新价格显示
			}
		}
		
	}
	
	public final boolean onLoadFailed()
	{
		Context ctx = pager.getContext();
		if (ctx instanceof MDianJingQuote)
			((MDianJingQuote) ctx).refreshData();
		return false;
	}
}

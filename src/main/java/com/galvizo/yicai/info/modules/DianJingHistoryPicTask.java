/*
 * Runnable that fills the history chart inside a refresh list view for one StockItem. It sets the
 * chart's scale from the screen width, its title from the item's formatted zbText date and its
 * labels from the item's trends. It then asks MDianJing for the picture history of the item's
 * scCode.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.StockItem;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.util.CommonUtils;
import com.galvizo.yicai.info.views.CBlockPicHis;
import com.galvizo.yicai.info.views.VRefreshListView;

import java.util.List;

final class DianJingHistoryPicTask implements Runnable {

	DianJingHistoryPicTask(MDianJing mDianJing,
			VRefreshListView refreshListView, List goods, int index) {
		this.owner = mDianJing;
		this.view = refreshListView;
		this.goods = goods;
		this.position = index;
		
	}

	final MDianJing owner;
	final VRefreshListView view;
	final List goods;
	final int position;

	@Override
	public void run() {
		CBlockPicHis blockPicHis = (CBlockPicHis) this.view
				.findViewById(R.id.zdgg_pic_his);
		// The width is divided by 120 before the float cast, so a width of 720 gives a scale of 6.
		float scale = (float) (this.owner.getScreenWidth() / 120);
		blockPicHis.setScale(scale);

		if (blockPicHis != null)
			scale = blockPicHis.getScale();

		StockItem stockItem = (StockItem) this.goods.get(this.position);
		int scCode = stockItem.getScCode();
		blockPicHis.setTitle(CommonUtils.formatDate(stockItem.getInfo().getZbText(),
				MBaseModule.secondDateFormat, MBaseModule.emptyValue));
		blockPicHis.setLabels(stockItem.getInfo().getTrends());

			
		// The chart's current scale is passed along, and the result and error handlers are named
		// by the two strings.
		this.owner.requestPicHistory(new StockQuote(scCode, ""),
				"onZDGGPicHisRes", "onZDGGPicHisResError",
				AppConfig.refreshLimit, scale);

	}
}
